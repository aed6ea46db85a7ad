package com.sellelin.apmcmarket

import android.app.Activity
import android.content.pm.Signature
import android.os.Looper
import android.view.View
import android.widget.EditText
import com.squareup.picasso.PicassoProvider
import marketbackend.MarketBackend
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/**
 * The host's part in the tests: the backend replacement, the Picasso provider that no manifest
 * merger starts, a signed package, and time passing on the main thread.
 */
object AppHost {

    fun start() {
        MarketBackend.start()
        MarketBackend.reset()
        Robolectric.setupContentProvider(PicassoProvider::class.java)
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).signatures =
            arrayOf(Signature("3082"))
    }

    /** Lets the main looper run, with the app's IO threads going on, until [done] holds. */
    fun waitUntil(what: String = "condition", done: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            Thread.sleep(20)
        }
    }

    /** Starts, as the system would, the activity that [from] started last. */
    fun <T : Activity> next(from: Activity, type: Class<T>): T {
        var intent: android.content.Intent? = null
        waitUntil("an activity start") {
            intent = shadowOf(from).nextStartedActivity
            intent != null
        }
        check(intent!!.component!!.className == type.name) { "started ${intent!!.component}" }
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    fun waitForToast(text: String) = waitUntil("toast \"$text\"") { ShadowToast.getTextOfLatestToast() == text }

    fun type(view: View, text: String) = (view as EditText).setText(text)
}
