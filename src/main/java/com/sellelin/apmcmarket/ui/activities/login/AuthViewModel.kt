/*
 * Runs password login, OTP request, OTP verification and registration through AuthRepository and
 * publishes each outcome as a Resource state in LiveData for the UI to observe. Each public call
 * posts Loading, starts a new IO coroutine, calls the repository and passes the reply to a
 * handler. The handler turns a null reply into an Error, a status of exactly "success" into
 * Success, and any other status into an Error carrying the server message. Thrown exceptions also
 * become Error states. Login and OTP verification share one stream, which resetData clears.
 */
package com.sellelin.apmcmarket.ui.activities.login

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.sellelin.apmcmarket.models.loginWithOtp.OtpResponse
import com.sellelin.apmcmarket.models.loginWithPassword.LoginWithPassword
import com.sellelin.apmcmarket.models.register.RegisterResponse
import com.sellelin.apmcmarket.repository.AuthRepository
import com.sellelin.apmcmarket.utils.errorHandling.ApiException
import com.sellelin.apmcmarket.utils.errorHandling.NoInternetException
import com.sellelin.apmcmarket.utils.errorHandling.Resource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class AuthViewModel(private val authRepository: AuthRepository) : ViewModel() {

    /**
     * Written by both login and verifyOtp, so an observer cannot tell which call produced a given
     * state.
     */
    private var _loginResponse = MutableLiveData<Resource<LoginWithPassword>>()
    private var _registerResponse = MutableLiveData<Resource<RegisterResponse>>()
    private var _otpResonse = MutableLiveData<Resource<OtpResponse>>()

    /**
     * Read-only view of the backing field, so only this class can post states.
     */
    internal val loginResponse: LiveData<Resource<LoginWithPassword>>
        get() = _loginResponse

    internal val registerResponse: LiveData<Resource<RegisterResponse>>
        get() = _registerResponse
    internal val otpResonse: LiveData<Resource<OtpResponse>>
        get() = _otpResonse

    /**
     * The nullable name, password and email are passed straight to the repository. Success goes
     * through handleResponse, so verified users are saved exactly as password logins are.
     */
    suspend fun verifyOtp(name:String?,mobile_no:String,otp:String,password:String?,email:String?){
        // postValue hands values to the main thread asynchronously. If the reply is posted before
        // Loading is delivered, observers may only see the final state.
        _loginResponse.postValue(Resource.Loading())
        // The launch returns at once, so this function finishes before the repository call does;
        // results arrive only through LiveData.
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val response = authRepository.otpVerify(name,mobile_no,otp,password,email)
                handleResponse(response)
            }catch (e: ApiException) {
                _loginResponse.postValue(Resource.Error(e.message.toString()))
            }catch (e:  NoInternetException) {
                _loginResponse.postValue(Resource.Error(e.message.toString()))
            }catch (e: Exception) {
                _loginResponse.postValue(Resource.Error(e.message.toString()))
            }
        }
    }
    /**
     * Posts only to otpResonse, and never touches the login stream.
     */
    suspend fun loginWithOtp(mobile: String) {
        _otpResonse.postValue(Resource.Loading())
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val response = authRepository.otpLogin(mobile)
                handleOtpResponse(response)
            }catch (e: ApiException) {
                _otpResonse.postValue(Resource.Error(e.message.toString()))
            }catch (e:  NoInternetException) {
                _otpResonse.postValue(Resource.Error(e.message.toString()))
            }catch (e: Exception) {
                _otpResonse.postValue(Resource.Error(e.message.toString()))
            }
        }
    }
    /**
     * Unlike the other handlers, this saves nothing; on success it wraps the reply itself. A
     * status of "Success" with a capital S still counts as an error.
     */
    private fun handleOtpResponse(otpResponse: OtpResponse?) {
        if (otpResponse != null)
            if (otpResponse.status == "success") {
                val data = otpResponse
                _otpResonse.postValue(Resource.Success(data))
            } else {
                _otpResonse.postValue(Resource.Error(otpResponse.message))
            } else {
            _otpResonse.postValue(Resource.Error("No Response From Server"))
        }
    }

    /**
     * Resets only the login stream; the OTP and register streams keep their last state.
     */
    fun resetData(){
        _loginResponse.postValue(Resource.RESET())
    }
    suspend fun login(email: String, password: String) {
        _loginResponse.postValue(Resource.Loading())
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val response = authRepository.userLogin(email, password)
                handleResponse(response)
            }catch (e: ApiException) {
            _loginResponse.postValue(Resource.Error(e.message.toString()))
            }catch (e:  NoInternetException) {
                _loginResponse.postValue(Resource.Error(e.message.toString()))
            }catch (e: Exception) {
                _loginResponse.postValue(Resource.Error(e.message.toString()))
            }
        }
    }

    /**
     * cPassword is forwarded unchanged; nothing here compares it with password.
     */
    suspend fun register(email: String, password: String, name: String, cPassword: String,mobile:String) {
        _registerResponse.postValue(Resource.Loading())
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val response = authRepository.registeUser(email, password, name, cPassword,mobile)
                handleRegisterResponse(response)
            }catch (e: ApiException) {
                _registerResponse.postValue(Resource.Error(e.message.toString()))
            }catch (e:  NoInternetException) {
                _registerResponse.postValue(Resource.Error(e.message.toString()))
            }catch (e: Exception) {
                _registerResponse.postValue(Resource.Error(e.message.toString()))
            }
        }
    }
    /**
     * On success the Success state carries the value returned by saveRegisterData, not the raw
     * reply.
     */
    private fun handleRegisterResponse(registerResponse: RegisterResponse?) {
        if (registerResponse != null)
            if (registerResponse.status == "success") {
                val data = authRepository.saveRegisterData(registerResponse)
                _registerResponse.postValue(Resource.Success(data))
            } else {
                _registerResponse.postValue(Resource.Error(registerResponse.message))
            } else {
            _registerResponse.postValue(Resource.Error("No Response From Server"))
        }
    }


    /**
     * Shared by login and verifyOtp. A reply is saved through saveUserData only when status is
     * "success", and the saved result is what observers receive.
     */
    private fun handleResponse(loginResponse: LoginWithPassword?) {
        if (loginResponse != null)
            if (loginResponse.status == "success") {
                val data = authRepository.saveUserData(loginResponse)
                _loginResponse.postValue(Resource.Success(data))
            } else {
                _loginResponse.postValue(Resource.Error(loginResponse.message))
            } else {
            _loginResponse.postValue(Resource.Error("No Response From Server"))
        }
    }


}
