/*
 * Drives the sign-in flows end to end through Robolectric activities: launch and splash timing,
 * language choice, password and OTP login, registration and logout. Each test begins from
 * AppHost.start and moves between screens with AppHost.next, which takes the current activity and
 * the class expected next. Time is advanced with the main looper's idleFor instead of real waits.
 * The OTP tests read the issued code through MarketBackend.lastOtp and feed SMS text in through
 * deliverOtpSms, which broadcasts an SMS Retriever success intent.
 */
package com.sellelin.apmcmarket

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.animation.AlphaAnimation
import android.widget.EditText
import android.widget.TextView
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status
import com.preference.PowerPreference
import com.sellelin.apmcmarket.ui.activities.adminHome.AdminHomeActivity
import com.sellelin.apmcmarket.ui.activities.home.HomeActivity
import com.sellelin.apmcmarket.ui.activities.language.LanguageSelectActivity
import com.sellelin.apmcmarket.ui.activities.login.AuthActivity
import com.sellelin.apmcmarket.ui.activities.splashScreen.SplashScreenActivity
import java.time.Duration
import marketbackend.MarketBackend
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Start, first-run language and the sign-in jobs, each from the screen the app reaches. */
@RunWith(RobolectricTestRunner::class)
class StartAndSignInTest {

    @Before
    fun setUp() = AppHost.start()

    @Test
    fun launcherShowsSplashThenLanguageScreenThenStoredSessionsHome() {
        // launch() follows the package's launcher intent, so this starts whichever activity the
        // manifest marks as launcher, and the asserts expect the splash layout with a fading logo.
        val splash = launch()
        assertNotNull(splash.findViewById<View>(R.id.splash_dialog))
        assertTrue(splash.findViewById<View>(R.id.imageView).animation is AlphaAnimation)
        // Three seconds of looper time lets the splash's delayed step run. On this first run,
        // AuthActivity then passes on to LanguageSelectActivity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        val language = AppHost.next(AppHost.next(splash, AuthActivity::class.java), LanguageSelectActivity::class.java)
        language.binding.tvEnglish.performClick()
        val auth = AppHost.next(language, AuthActivity::class.java)
        auth.findViewById<View>(R.id.tv_login_with_password).performClick()
        AppHost.type(auth.findViewById(R.id.et_contact_number), "admin@example.com")
        AppHost.type(auth.findViewById(R.id.et_password), "admin123")
        auth.findViewById<View>(R.id.btn_login).performClick()
        // The seeded admin has role_id 1, so this login lands on AdminHomeActivity rather than
        // HomeActivity.
        AppHost.next(auth, AdminHomeActivity::class.java)

        // A second launch in the same test. The session stored by the login above now takes
        // AuthActivity straight to AdminHomeActivity, with no language screen.
        val again = launch()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        AppHost.next(AppHost.next(again, AuthActivity::class.java), AdminHomeActivity::class.java)
    }

    @Test
    fun splashLeftBeforeItsTimeOpensLoginWhenResumed() {
        val splash = Robolectric.buildActivity(SplashScreenActivity::class.java).setup()
        // The splash is paused one second in. The next three seconds would cover its delay, yet
        // nothing may start while it is paused.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        splash.pause()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertNull(shadowOf(splash.get()).nextStartedActivity)
        // After resuming, another three seconds must still bring AuthActivity, so leaving the
        // splash early postpones the move rather than dropping it.
        splash.resume()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        AppHost.next(splash.get(), AuthActivity::class.java)
    }

    @Test
    fun pickingHindiSavesItAndOpensLoginInHindi() {
        val language = Robolectric.buildActivity(LanguageSelectActivity::class.java).setup().get()
        language.binding.tvHindi.performClick()
        val auth = AppHost.next(language, AuthActivity::class.java)
        assertEquals("hi", PowerPreference.getDefaultFile().getString("lang"))
        // The Hindi label shows that the chosen locale was applied to AuthActivity's strings, not
        // only saved as lang.
        assertEquals("पासवर्ड से लॉगिन करें", auth.findViewById<TextView>(R.id.tv_login_with_password).text.toString())
    }

    @Test
    fun passwordLoginFlagsEmptyFieldsShowsServerMessageAndOpensHome() {
        val auth = AppHost.loginScreen()
        auth.findViewById<View>(R.id.tv_login_with_password).performClick()
        val contact = auth.findViewById<EditText>(R.id.et_contact_number)
        val password = auth.findViewById<EditText>(R.id.et_password)
        val login = auth.findViewById<View>(R.id.btn_login)
        // The fields are checked in order: an empty contact is flagged first, and the password is
        // flagged only once the contact is filled.
        login.performClick()
        assertEquals(auth.getString(R.string.entr_email_phone), contact.error)
        AppHost.type(contact, "9000000002")
        login.performClick()
        assertEquals(auth.getString(R.string.enter_passwrd), password.error)
        AppHost.type(password, "wrong1")
        login.performClick()
        AppHost.waitForToast("Invalid user name or password")
        // customer123 is the seeded customer's password, and that user has role 3, so this login
        // opens HomeActivity.
        AppHost.type(password, "customer123")
        login.performClick()
        AppHost.next(auth, HomeActivity::class.java)
    }

    @Test
    fun otpLoginFlagsShortNumberShowsServerMessageAndOpensHome() {
        val auth = AppHost.loginScreen()
        val contact = auth.findViewById<EditText>(R.id.et_contact_number)
        val getOtp = auth.findViewById<TextView>(R.id.btn_otp)
        // Eight digits are flagged with invalid_number at once, since the assertion runs right
        // after the click with no wait.
        AppHost.type(contact, "90000002")
        getOtp.performClick()
        assertEquals(auth.getString(R.string.invalid_number), contact.error)
        AppHost.type(contact, "9000000002")
        getOtp.performClick()
        // Waiting for the button text to change orders the SMS after the OTP request has been
        // answered, so the backend has already issued a code.
        AppHost.waitUntil("Resend OTP") { getOtp.text == "Resend OTP" }
        // The SMS code has only four digits. The test expects it to be put into et_otp and
        // rejected there for not having six, instead of logging in.
        deliverOtpSms("<#> Your code is 1234")
        AppHost.waitUntil("the short SMS passed over") { auth.findViewById<EditText>(R.id.et_otp).error == "Otp should be 6 digits" }
        val login = auth.findViewById<View>(R.id.btn_login_with_otp)
        assertEquals(View.VISIBLE, auth.findViewById<View>(R.id.editTextOTP).visibility)
        assertEquals(View.VISIBLE, login.visibility)
        // 000000 can never be the issued code, because MarketBackend draws codes from 100000 to
        // 999999, so the backend replies Invalid OTP.
        AppHost.type(auth.findViewById(R.id.et_otp), "000000")
        login.performClick()
        AppHost.waitForToast("Invalid OTP")
        // The code just issued for this number. MarketBackend removes it after a successful login,
        // so each code works once.
        AppHost.type(auth.findViewById(R.id.et_otp), MarketBackend.lastOtp())
        login.performClick()
        AppHost.next(auth, HomeActivity::class.java)
    }

    @Test
    fun otpSmsFillsTheFieldAndLogsIn() {
        val auth = AppHost.loginScreen()
        val getOtp = auth.findViewById<TextView>(R.id.btn_otp)
        AppHost.type(auth.findViewById(R.id.et_contact_number), "9000000002")
        getOtp.performClick()
        AppHost.waitUntil("Resend OTP") { getOtp.text == "Resend OTP" }
        // The default message carries the issued code. Nothing is clicked before the next line
        // expects HomeActivity, and the last assertion shows that et_otp was filled from the SMS.
        deliverOtpSms()
        AppHost.next(auth, HomeActivity::class.java)
        assertEquals(MarketBackend.lastOtp(), auth.findViewById<EditText>(R.id.et_otp).text.toString())
    }

    @Test
    fun newNumbersOtpOpensTheRegistrationFormThenSignsUp() {
        val auth = AppHost.loginScreen()
        // 9876543210 is not in the seed, so the OTP reply has register set to true, and the screen
        // must show the name, email and password fields.
        AppHost.type(auth.findViewById(R.id.et_contact_number), "9876543210")
        auth.findViewById<View>(R.id.btn_otp).performClick()
        val form = listOf(R.id.editTextOTPName, R.id.editTextOTPEmail, R.id.editTextOtpPassword).map { auth.findViewById<View>(it) }
        AppHost.waitUntil("the registration form") { form.all { it.visibility == View.VISIBLE } }
        val name = auth.findViewById<EditText>(R.id.et_otp_name)
        val verify = auth.findViewById<View>(R.id.btn_login_with_otp)
        deliverOtpSms()
        // The SMS code sets off a check that fails on the empty name. The error is then cleared so
        // that the manual click below can show it is set again.
        AppHost.waitUntil("the SMS's code checked with the form") { name.error == auth.getString(R.string.enter_name) }
        name.error = null
        verify.performClick()
        assertEquals(auth.getString(R.string.enter_name), name.error)
        AppHost.type(name, "Asha")
        AppHost.type(auth.findViewById(R.id.et_otp_email), "asha@example.com")
        AppHost.type(auth.findViewById(R.id.et_otp_password), "secret1")
        verify.performClick()
        val home = AppHost.next(auth, HomeActivity::class.java)
        assertEquals("Asha", home.findViewById<TextView>(R.id.tv_name).text.toString())
        // The new account gets role 3, the customer role, stored as the string role_id.
        assertEquals("3", PowerPreference.getDefaultFile().getString("role_id"))
        // Logs out through the menu, and AppHost.answer answers the confirmation. The final login
        // shows that the password entered in the OTP form was saved for this number.
        AppHost.menu(home, R.id.menu, R.id.tv_logout)
        AppHost.answer()
        AppHost.next(home, AuthActivity::class.java)
        AppHost.login("9876543210", "secret1", HomeActivity::class.java)
    }

    @Test
    fun registerFlagsEachFieldAndOpensHome() {
        val auth = AppHost.loginScreen()
        auth.findViewById<View>(R.id.tv_signup).performClick()
        val name = auth.findViewById<EditText>(R.id.signup_et_name)
        val password = auth.findViewById<EditText>(R.id.signup_et_password)
        val confirm = auth.findViewById<EditText>(R.id.signup_et_cpassword)
        val register = auth.findViewById<View>(R.id.signup_btn_register)
        // Checks the validation order: name, then password length, then whether the confirmation
        // matches. The confirmation is filled before the password, so with abc only the length
        // check can fire.
        register.performClick()
        assertEquals(auth.getString(R.string.enter_name), name.error)
        AppHost.type(name, "Ravi")
        AppHost.type(auth.findViewById(R.id.signup_et_contact), "9876543210")
        AppHost.type(confirm, "secret2")
        AppHost.type(password, "abc")
        register.performClick()
        // abc has three characters, under the six the rule asks for.
        assertEquals(auth.getString(R.string.passwrd_six_char), password.error)
        AppHost.type(password, "secret1")
        register.performClick()
        // secret1 and secret2 both pass the length check but differ, so now the mismatch is
        // flagged.
        assertEquals(auth.getString(R.string.paswrd_not_matched), confirm.error)
        AppHost.type(confirm, "secret1")
        register.performClick()
        val home = AppHost.next(auth, HomeActivity::class.java)
        assertEquals("Ravi", home.findViewById<TextView>(R.id.tv_name).text.toString())
    }

    /** The SMS Retriever's part: hands the app an SMS, by default the backend's last OTP message. */
    private fun deliverOtpSms(message: String = MarketBackend.lastOtpMessage()) = RuntimeEnvironment.getApplication().sendBroadcast(Intent(SmsRetriever.SMS_RETRIEVED_ACTION)
        .putExtra(SmsRetriever.EXTRA_STATUS, Status(CommonStatusCodes.SUCCESS))
        .putExtra(SmsRetriever.EXTRA_SMS_MESSAGE, message))

    /**
     * Builds whatever activity the launcher intent names and passes that intent to it, as a tap on
     * the app icon would.
     */
    private fun launch(): Activity {
        val app = RuntimeEnvironment.getApplication()
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        // The class is found by name because the launcher activity is known only from the package
        // manager's intent.
        val type = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
        return Robolectric.buildActivity(type, intent).setup().get()
    }
}
