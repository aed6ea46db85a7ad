/*
 * Runs the app as a user would, from the launcher intent through splash, language choice and
 * password login to the customer's home, then checks that the home screen has a name and
 * categories. Each screen passes through shot, which settles the main looper and writes a PNG only
 * when native graphics mode is set. The test still runs and asserts without that mode.
 */
package com.sellelin.apmcmarket

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.sellelin.apmcmarket.ui.activities.home.HomeActivity
import com.sellelin.apmcmarket.ui.activities.language.LanguageSelectActivity
import com.sellelin.apmcmarket.ui.activities.login.AuthActivity
import java.io.File
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The start command (README): starts the backend replacement, launches the app from its launcher
 * activity, lets the splash pass, picks English, logs in as the seed's customer and writes a
 * screenshot of each screen to target/screenshots/ when Robolectric's native graphics are on
 * (-Drobolectric.graphicsMode=NATIVE, where they load). Not part of the default test run (README).
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class LaunchApp {
    /**
     * The system property screenshots.dir overrides the default output folder.
     */
    private val dir = File(System.getProperty("screenshots.dir", "target/screenshots"))

    @Test
    fun launch() {
        AppHost.start()
        val app = RuntimeEnvironment.getApplication()
        // The launcher activity is taken from the package manager and built by class name, so the
        // test starts from whatever the manifest marks as launcher.
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val splash = Robolectric.buildActivity(Class.forName(launch.component!!.className).asSubclass(Activity::class.java), launch).setup().get()
        shot(splash, "01-splash")
        // Three seconds of looper time are run before AuthActivity is expected as the next started
        // activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        val auth = AppHost.next(splash, AuthActivity::class.java)
        // AuthActivity hands over to language selection first, and choosing English returns to a
        // new AuthActivity for login.
        val language = AppHost.next(auth, LanguageSelectActivity::class.java)
        shot(language, "02-language")
        language.binding.tvEnglish.performClick()
        val login = AppHost.next(language, AuthActivity::class.java)
        shot(login, "03-login")
        // Switches the login form to email and password before typing the seed customer's
        // credentials.
        login.findViewById<TextView>(R.id.tv_login_with_password).performClick()
        AppHost.type(login.findViewById(R.id.et_contact_number), "customer@example.com")
        AppHost.type(login.findViewById(R.id.et_password), "customer123")
        login.findViewById<TextView>(R.id.btn_login).performClick()
        val home = AppHost.next(login, HomeActivity::class.java)
        AppHost.waitUntil("the product list") { (home.findViewById<RecyclerView>(R.id.rv_items).adapter?.itemCount ?: 0) > 0 }
        shot(home, "04-home")
        // Only the first word of the header is compared, so anything after the name is ignored.
        assertEquals("Customer", home.findViewById<TextView>(R.id.tv_name).text.toString().substringBefore(' '))
        assertTrue(home.findViewById<RecyclerView>(R.id.rv_category).adapter!!.itemCount > 0)
    }

    private fun shot(activity: Activity, name: String) {
        // Idling first runs pending layout and posted work so the window is drawn in its settled
        // state.
        shadowOf(Looper.getMainLooper()).idle()
        val view = activity.window.decorView
        if (System.getProperty("robolectric.graphicsMode") != "NATIVE") return
        try {
            // createBitmap rejects a zero width or height, so an unlaid view still gets a 1 by 1
            // bitmap. At 360 by 640 dp with xhdpi's factor of 2 the bitmap is 720 by 1280 pixels.
            val bitmap = Bitmap.createBitmap(view.width.coerceAtLeast(1), view.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
            view.draw(Canvas(bitmap))
            dir.mkdirs()
            File(dir, "$name.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("screenshot: ${File(dir, "$name.png")}")
        } catch (e: Throwable) {
            println("no screenshot of $name: $e")
        }
    }
}
