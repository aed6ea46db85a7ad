/*
 * Supplies the environment every UI test needs and the user actions the tests repeat. start must
 * come first in each test: it starts and resets the backend so the data always begins the same,
 * registers Picasso's provider and gives the package a signature. The other functions act as the
 * system or a user would. All waiting goes through waitUntil, which keeps running the main looper
 * while the app's background threads finish their requests. login chains loginScreen and next, so
 * any test reaches a home screen in one call.
 */
package com.sellelin.apmcmarket

import android.app.Activity
import android.content.DialogInterface
import android.content.pm.Signature
import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import com.jaredrummler.materialspinner.MaterialSpinner
import com.sellelin.apmcmarket.ui.activities.language.LanguageSelectActivity
import com.sellelin.apmcmarket.ui.activities.login.AuthActivity
import com.squareup.picasso.PicassoProvider
import marketbackend.MarketBackend
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/**
 * The host's part in the tests: the backend replacement, the Picasso provider that no manifest
 * merger starts, a signed package, and time passing on the main thread.
 */
object AppHost {

    fun start() {
        MarketBackend.start()
        // The reset follows start, so data left by an earlier test does not carry into this one.
        MarketBackend.reset()
        Robolectric.setupContentProvider(PicassoProvider::class.java)
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).signatures =
            arrayOf(Signature("3082"))
    }

    /** Lets the main looper run, with the app's IO threads going on, until [done] holds. */
    fun waitUntil(what: String = "condition", done: () -> Boolean) {
        // Each wait has a 20-second limit, and a timeout fails with the description of what was
        // awaited.
        val end = System.currentTimeMillis() + 20_000
        while (true) {
            // Idling runs every task posted to the main looper, such as callbacks from the app's
            // IO threads.
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            // The sleep gives background threads time to finish work that the next idle will pick
            // up.
            Thread.sleep(20)
        }
    }

    /** Starts, as the system would, the activity that [from] started last. */
    fun <T : Activity> next(from: Activity, type: Class<T>): T {
        var intent: android.content.Intent? = null
        waitUntil("an activity start") {
            // nextStartedActivity consumes the intent, so each started activity is returned only
            // once.
            intent = shadowOf(from).nextStartedActivity
            intent != null
        }
        // Fails with the started component's name when the app opened a different screen.
        check(intent!!.component!!.className == type.name) { "started ${intent!!.component}" }
        // setup takes the activity through create, start and resume, so its views exist.
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    /** Picks English on the first-run screen and opens the login screen, as a new user does. */
    fun loginScreen(): AuthActivity {
        val language = Robolectric.buildActivity(LanguageSelectActivity::class.java).setup().get()
        // English is picked so the screens show the English texts the tests expect.
        language.binding.tvEnglish.performClick()
        return next(language, AuthActivity::class.java)
    }

    /** Logs in with a password from the login screen and returns the home screen it opens. */
    fun <T : Activity> login(user: String, password: String, home: Class<T>): T {
        val auth = loginScreen()
        // Switches the form to password login before the fields are filled.
        auth.findViewById<View>(R.id.tv_login_with_password).performClick()
        type(auth.findViewById(R.id.et_contact_number), user)
        type(auth.findViewById(R.id.et_password), password)
        auth.findViewById<View>(R.id.btn_login).performClick()
        return next(auth, home)
    }

    /** Opens a home screen's menu with its [button] and taps [item] in it. */
    fun menu(home: Activity, button: Int, item: Int) {
        home.findViewById<View>(button).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(item).performClick()
    }

    /** Taps [button] of the alert dialog showing last; its handler runs on the main looper. */
    fun answer(button: Int = DialogInterface.BUTTON_POSITIVE) {
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(button).performClick()
        // Idles at once, so the button's handler has run when this returns.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Picks [text] in the spinner's drop-down list, as a user's tap does. */
    fun pick(spinner: MaterialSpinner, text: String) {
        val list = spinner.listView
        var position = -1
        waitUntil("\"$text\" in the spinner") {
            // Items can arrive after a network load, so the search is repeated on each poll, and
            // the first item whose text matches wins.
            position = (0 until list.adapter.count).firstOrNull { list.adapter.getItem(it).toString() == text } ?: -1
            position >= 0
        }
        // The click goes through the drop-down list, so it fires the same item listener a user's
        // tap would.
        list.performItemClick(null, position, position.toLong())
    }

    /**
     * Only the latest toast is compared, so an earlier toast with the same text can satisfy the
     * wait unless ShadowToast is reset first.
     */
    fun waitForToast(text: String) = waitUntil("toast \"$text\"") { ShadowToast.getTextOfLatestToast() == text }

    /**
     * Throws ClassCastException for a view that is not an EditText.
     */
    fun type(view: View, text: String) = (view as EditText).setText(text)
}
