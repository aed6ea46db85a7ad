/*
 * Sends the login, OTP and registration requests to ApiClient.apiService and stores the resulting
 * session in the default PowerPreference file. Each suspend method wraps its call in the inherited
 * apiRequest and returns the parsed response without saving anything. A caller must then pass the
 * response to saveUserData or saveRegisterData. Both write isLogin and the same keys, so the last
 * one called defines the stored session.
 */
package com.sellelin.apmcmarket.repository

import com.sellelin.apmcmarket.api.ApiClient
import com.sellelin.apmcmarket.models.loginWithOtp.OtpResponse
import com.sellelin.apmcmarket.models.loginWithPassword.LoginWithPassword
import com.sellelin.apmcmarket.models.register.RegisterResponse
import com.sellelin.apmcmarket.utils.common.Constants
import com.sellelin.apmcmarket.utils.errorHandling.SafeApiRequest
import com.preference.PowerPreference

class AuthRepository() : SafeApiRequest() {
    /**
     * Password login that uses headers without a token; nothing is saved until saveUserData runs.
     */
    suspend fun userLogin(email: String, password: String): LoginWithPassword {
        return apiRequest {
            ApiClient.apiService.login(Constants.getHeadersWithoutToken(), email, password)
        }
    }

    /**
     * Copies the login user and access token over any earlier session and returns the same
     * response for chaining.
     */
    fun saveUserData(response: LoginWithPassword): LoginWithPassword {
        PowerPreference.getDefaultFile().setBoolean("isLogin", true)
        PowerPreference.getDefaultFile().setString("userid", response.user.id.toString())
        PowerPreference.getDefaultFile().setString("name", response.user.name)
        PowerPreference.getDefaultFile().setString("email", response.user.email)
        PowerPreference.getDefaultFile().setString("contact_no", response.user.mobile_no)
        PowerPreference.getDefaultFile().setString("role_id", response.user.role_id.toString())
        PowerPreference.getDefaultFile().setString("token", response.data.access_token)

        return response
    }

    /**
     * name, password and email are nullable and forwarded as given; the reply has the
     * LoginWithPassword shape, so saveUserData can store it.
     */
    suspend fun otpVerify(
        name: String?,
        mobile_no: String,
        otp: String,
        password: String?,
        email: String?
    ): LoginWithPassword {
        return apiRequest {
            ApiClient.apiService.verify(
                Constants.getHeadersWithoutToken(),
                name,
                mobile_no,
                otp,
                password,
                email
            )
        }
    }

    suspend fun otpLogin(mobile: String): OtpResponse {
        return apiRequest {
            ApiClient.apiService.getOtp(Constants.getHeadersWithoutToken(), mobile)
        }
    }

    /**
     * cPassword is forwarded as is; this method does not compare it with password.
     */
    suspend fun registeUser(
        email: String,
        password: String,
        name: String,
        cPassword: String,
        mobile: String
    ): RegisterResponse {
        return apiRequest {
            ApiClient.apiService.register(
                Constants.getHeadersWithoutToken(),
                email,
                password,
                name,
                cPassword,
                mobile
            )
        }
    }

    fun saveRegisterData(response: RegisterResponse): RegisterResponse {
        PowerPreference.getDefaultFile().setBoolean("isLogin", true)
        PowerPreference.getDefaultFile().setString("userid", response.data.user_id.toString())
        PowerPreference.getDefaultFile().setString("name", response.data.name)
        PowerPreference.getDefaultFile().setString("email", response.data.email)
        PowerPreference.getDefaultFile().setString("contact_no", response.data.mobile_no)
        // Registration Data has no role field, so role_id is fixed at "3", unlike login, which
        // stores user.role_id.
        PowerPreference.getDefaultFile().setString("role_id", "3")
        PowerPreference.getDefaultFile().setString("token", response.data.token)

        return response
    }
}
