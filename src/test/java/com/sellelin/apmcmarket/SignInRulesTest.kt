/*
 * Checks the sign-in rules below the screens. It runs AuthViewModel's success and error branches
 * on a real AuthRepository, checks that AuthRepository.apiRequest turns a failed reply into
 * ApiException, and checks how the login screen reacts with no network. Each test starts from
 * AppHost.start. The view-model checks use AppHost.waitUntil on each LiveData rather than reading
 * it right after the call returns.
 */
package com.sellelin.apmcmarket

import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.view.View
import com.preference.PowerPreference
import com.sellelin.apmcmarket.repository.AuthRepository
import com.sellelin.apmcmarket.ui.activities.login.AuthViewModel
import com.sellelin.apmcmarket.utils.common.Constants
import com.sellelin.apmcmarket.utils.errorHandling.ApiException
import com.sellelin.apmcmarket.utils.errorHandling.Resource
import kotlinx.coroutines.runBlocking
import okhttp3.MediaType
import okhttp3.ResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkInfo
import retrofit2.Response

/** The rules the sign-in jobs rest on: the view model's branches, failed replies, no network. */
@RunWith(RobolectricTestRunner::class)
class SignInRulesTest {

    @Before
    fun setUp() = AppHost.start()

    @Test
    fun viewModelPostsSuccessWithSessionOrTheServersMessage() {
        val viewModel = AuthViewModel(AuthRepository())
        // These credentials match MarketBackend's seeded admin, whose role_id is 1. The next
        // assertion shows that the login also stores role_id as a string in PowerPreference's
        // default file.
        runBlocking { viewModel.login("admin@example.com", "admin123") }
        AppHost.waitUntil("login") { viewModel.loginResponse.value is Resource.Success }
        assertEquals(1, viewModel.loginResponse.value!!.data!!.user.role_id)
        assertEquals("1", PowerPreference.getDefaultFile().getString("role_id"))
        // The expected message is the one MarketBackend's getloginOTP gives when the mobile number
        // is not ten digits, and 12345 has five.
        runBlocking { viewModel.loginWithOtp("12345") }
        AppHost.waitUntil("OTP error") { viewModel.otpResonse.value is Resource.Error }
        assertEquals("Invalid mobile number", viewModel.otpResonse.value!!.message)
        // 9000000002 belongs to the seeded customer, so the backend answers with its
        // duplicate-mobile message, which reaches Resource.Error unchanged.
        runBlocking { viewModel.register("", "secret1", "Ravi", "secret1", "9000000002") }
        AppHost.waitUntil("register error") { viewModel.registerResponse.value is Resource.Error }
        assertEquals("Mobile number already registered", viewModel.registerResponse.value!!.message)
    }

    @Test
    fun failedReplyThrowsApiExceptionWithTheServersMessage() {
        // A 401 in the backend's JSON error shape. The assertion below expects the message field
        // to become the exception's message.
        val body = ResponseBody.create(MediaType.parse("application/json"), """{"status":"error","message":"Unauthenticated."}""")
        val e = assertThrows(ApiException::class.java) {
            runBlocking<Any> { AuthRepository().apiRequest { Response.error<Any>(401, body) } }
        }
        assertEquals("Unauthenticated.", e.message)
    }

    @Test
    fun offlineRequestShowsNoInternet() {
        val auth = AppHost.loginScreen()
        val connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
        // The shadowed ConnectivityManager now reports a disconnected Wi-Fi network as the active
        // one. The click below must then end in the Constants.NO_INTERNET toast.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
            ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED))
        AppHost.type(auth.findViewById(R.id.et_contact_number), "9000000002")
        auth.findViewById<View>(R.id.btn_otp).performClick()
        AppHost.waitForToast(Constants.NO_INTERNET)
    }
}
