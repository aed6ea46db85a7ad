/*
 * Runs the sign-in screen: password login, login by a one-time code sent by SMS, and a separate
 * sign-up form, all backed by AuthViewModel. Button handlers check the text fields and then call
 * the view model on the IO dispatcher. Results come back through three LiveData streams observed
 * in onCreate; these show or dismiss a progress dialog, show errors as toasts and, on success,
 * open a home screen chosen by the stored role. The reply to a code request is kept in otpRes and
 * decides whether a later code check goes through verifyDetails (full registration) or
 * sendToVerifyOtp (code only). An SMS receiver registered at start can fill in the code and then
 * runs the same checks as the code login button.
 */
package com.sellelin.apmcmarket.ui.activities.login

import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.sellelin.apmcmarket.R
import com.sellelin.apmcmarket.databinding.ActivityLoginBinding
import com.sellelin.apmcmarket.models.loginWithOtp.OtpResponse
import com.sellelin.apmcmarket.repository.AuthRepository
import com.sellelin.apmcmarket.ui.activities.adminHome.AdminHomeActivity
import com.sellelin.apmcmarket.ui.activities.home.HomeActivity
import com.sellelin.apmcmarket.ui.activities.language.LanguageSelectActivity
import com.sellelin.apmcmarket.utils.application.BaseActivity
import com.sellelin.apmcmarket.utils.common.Constants
import com.sellelin.apmcmarket.utils.errorHandling.Resource
import com.sellelin.apmcmarket.utils.sms.AppSignatureHashHelper
import com.sellelin.apmcmarket.utils.sms.SMSReceiver
import com.preference.PowerPreference
import java.util.regex.Pattern
import kotlinx.android.synthetic.main.activity_login.*
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Acts as its own SMSReceiver.OTPReceiveListener, so the receiver built in startSMSListener
 * reports back into onOTPReceived and the two empty callbacks below.
 */
class AuthActivity : BaseActivity(), SMSReceiver.OTPReceiveListener {

    private lateinit var viewModel: AuthViewModel
    private lateinit var binding: ActivityLoginBinding
    private val emailPattern = "^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,4}$"
    /**
     * Tells the mode toggle what to show next. True means the next tap switches to the OTP view;
     * setOtpView clears it and setPasswordView sets it.
     */
    private var isOtp = true
    /**
     * Last successful reply to a code request. Its data.register flag routes a later code check to
     * registration or to a plain code check.
     */
    private var otpRes: OtpResponse? = null
    private var email:String? = null
    /**
     * Non-null only while the receiver is registered; code that unregisters it also sets it to
     * null so it is not unregistered twice.
     */
    private var smsReceiver: SMSReceiver? = null
    private val TAG = AuthActivity::class.java.simpleName
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // An already logged-in user is forwarded at once, but the rest of onCreate still runs.
        if (PowerPreference.getDefaultFile().getBoolean("isLogin")) {
            sendToActivity()
        }
        if (PowerPreference.getDefaultFile().getString("lang") == "") {
            startActivity(Intent(bContext, LanguageSelectActivity::class.java).apply {
                flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
            })
        }
        // Must come before any view access below, since the synthetic view references need the
        // inflated layout.
        binding = DataBindingUtil.setContentView(this,R.layout.activity_login)


        val appSignatureHashHelper = AppSignatureHashHelper(this)
        // Logs the app signature hash used by the SMS Retriever API
        Log.i(TAG, "HashKey: " + appSignatureHashHelper.appSignatures[0])

        // The listener starts before setOtpView, so an incoming code can be caught from the first
        // moment the screen opens.
        startSMSListener()
        // Starts in OTP mode, which leaves isOtp false so the first tap on the toggle shows the
        // password view.
        setOtpView()





        val factory = AuthViewModelProvider(AuthRepository())
        viewModel = ViewModelProvider(this,factory).get(AuthViewModel::class.java)

        btn_otp.setOnClickListener {
            validateContactNumber()
        }

        btn_login.setOnClickListener {
            validateData()
        }

        tv_login_with_password.setOnClickListener {
            // isOtp holds the mode to switch to, not the current one, so each tap flips between
            // the two views.
            if (isOtp){
                // set otp ui
                setOtpView()
            }
            else{
                // set password view ui
                setPasswordView()
            }
        }

        // Sign-in and sign-up are two panels in one layout; only one is visible at a time.
        tv_signup.setOnClickListener {
            sign_in_dialog.visibility = View.GONE
            signup_dialog.visibility = View.VISIBLE
        }

        signup_tv_signin.setOnClickListener {
            sign_in_dialog.visibility = View.VISIBLE
            signup_dialog.visibility = View.GONE
        }

        signup_btn_register.setOnClickListener {
            validateRegisterData()
        }

        // The three observers follow one pattern: Loading shows the progress dialog, and both
        // Success and Error dismiss it.
        viewModel.registerResponse.observe(this, Observer { res ->
            when(res){
                is Resource.Success ->{
                    dissmissDialog()
                    sendToActivity()
                }
                is Resource.Error ->{
                    dissmissDialog()
                    res.message?.let {
                        toast(it)
                    }
                    // Clears the view model's result after an error, so the same error is not
                    // delivered again on the next observation.
                    viewModel.resetData()
                }

                is Resource.Loading ->{
                    Constants.showProgressDialog(bContext, getString(R.string.please_wait), getString(
                        R.string.loading))
                }
            }
        })

        // Besides the dialog, this stream also drives the code field: shown while a request is
        // loading and hidden again on error.
        viewModel.otpResonse.observe(this, Observer { res->
            when(res){
                is Resource.Success ->{
                    dissmissDialog()
                    res.data?.let {
                        handleResponse(it)
                    }
                }
                is Resource.Error ->{
                    dissmissDialog()
                    res.message?.let {
                        toast(it)
                    }
                    viewModel.resetData()
                    editTextOTP.visibility = View.GONE
                }

                is Resource.Loading ->{
                    Constants.showProgressDialog(bContext, getString(R.string.please_wait), getString(
                        R.string.loading))
                    editTextOTP.visibility = View.VISIBLE
                }
            }
        })

        viewModel.loginResponse.observe(this,Observer { res->
            when(res){
                is Resource.Success ->{
                    dissmissDialog()
                    sendToActivity()
                }

                is Resource.Error ->{
                    dissmissDialog()
                    res.message?.let {
                        toast(it)
                    }
                    viewModel.resetData()
                }

                is Resource.Loading ->{
                    Constants.showProgressDialog(bContext, getString(R.string.please_wait), getString(
                        R.string.loading))
                }
            }
        })


        signup_et_email.addTextChangedListener(object :TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                // Marks the field after every edit until the whole text matches emailPattern; it
                // only sets an error and never blocks the register button.
                if (!emailMatcher(s!!)){
                    signup_et_email.error = getString(R.string.valid_email)
                }
            }

        })

        signup_et_contact.addTextChangedListener(object :TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                val conatct = signup_et_contact.text.toString()
                // Flags any number shorter than 10 characters after trimming, for example "98765",
                // and moves focus back to this field.
                if (conatct.trim().length < 10){
                    signup_et_contact.error = getString(R.string.contact_number_msg)
                    signup_et_contact.requestFocus()
                }
            }

        })

        signup_et_cpassword.addTextChangedListener(object :TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                // Both passwords are trimmed before comparing, so "abc123 " and "abc123" count as
                // equal.
                val password = signup_et_password.text.toString().trim()
                if (password.isEmpty()){
                    signup_et_password.error = getString(R.string.enter_passwrd_first)
                }
                else{
                    val cpassword = signup_et_cpassword.text.toString().trim()
                    if (cpassword != password){
                        signup_et_cpassword.error = getString(R.string.paswrd_not_matched)
                        signup_et_cpassword.requestFocus()
                    }
                }
            }

        })
        btn_login_with_otp.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {

                val mobileno = et_contact_number.text.toString().trim()
                val otp = et_otp.text.toString().trim()
                // The number must be exactly 10 characters and the code exactly 6; the first
                // failing check sets the error and stops.
                if (mobileno.length !=10){
                    et_contact_number.error = "Number should be in 10 digits"
                    et_contact_number.requestFocus()
                }else if (otp.length != 6){
                    et_otp.error = "Otp should be 6 digits"
                    et_otp.requestFocus()
                }else if (otpRes?.data?.register == true) {
                    verifyDetails()
                }else {

                    // Runs on the main dispatcher; sendToVerifyOtp itself moves the network call
                    // to IO.
                    CoroutineScope(Dispatchers.Main).launch {
                        sendToVerifyOtp(mobileno,otp)
                    }
                }

            }
        })

    }




    /**
     * The listener is attached before the receiver is registered, so a broadcast arriving right
     * away already has a target. Any exception is printed and swallowed, and the screen carries on
     * without auto-fill.
     */
    private fun startSMSListener() {
        try {
            smsReceiver = SMSReceiver()
            smsReceiver!!.setOTPListener(this)
            val intentFilter = IntentFilter()
            intentFilter.addAction(SmsRetriever.SMS_RETRIEVED_ACTION)
            // The filter holds only SMS_RETRIEVED_ACTION, so the receiver gets only messages
            // delivered by the SMS Retriever API.
            this.registerReceiver(smsReceiver, intentFilter)
            val client = SmsRetriever.getClient(this)
            // Starting the retriever is asynchronous; both result listeners are empty, so success
            // or failure here changes nothing on screen.
            val task = client.startSmsRetriever()
            task.addOnSuccessListener {
                // API successfully started
            }
            task.addOnFailureListener {
                // Fail to start API
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }



    private fun handleResponse(res: OtpResponse) {
        // Only the exact status "success" counts; any other status shows the reply's message as a
        // toast and leaves otpRes unchanged.
        if (res.status == "success"){
            // Stored before the register branch, so the code login button and onOTPReceived both
            // see the new flag.
            otpRes = res
            btn_otp.text = "Resend OTP"
            btn_login_with_otp.visibility = View.VISIBLE
            // Loading, which also shows the field, is skipped when the reply is posted before it.
            editTextOTP.visibility = View.VISIBLE
            editTextOTP.requestFocus()
            // A number without an account registers through the OTP form.
            if (res.data.register) lifecycleScope.launch { registerWithOtp() }
        }else{
            toast(res.message)
        }
    }


    /**
     * Checks run in order and stop at the first empty or short field, so only one error shows at a
     * time. For example, a password "abc12" (5 characters) fails the six-character rule. Email is
     * not checked and is sent as typed, without trimming.
     */
    private fun verifyDetails() {
        val name = et_otp_name.text.toString().trim()
        val contactNumber = et_contact_number.text.toString().trim()
        val password = et_otp_password.text.toString().trim()
        val email = et_otp_email.text.toString()

        val otp = et_otp.text.toString()
        if (name.length == 0){
            et_otp_name.error = getString(R.string.enter_name)
            et_otp_name.requestFocus()

        }else if (contactNumber.length==0){
            et_contact_number.error = getString(R.string.enter_contact)
            et_contact_number.requestFocus()
        }
        else if (password.length == 0){
            et_otp_password.error = getString(R.string.enter_passwrd)
            et_otp_password.requestFocus()
        }
        else if (password.length < 6){
            et_otp_password.error = getString(R.string.passwrd_six_char)
            et_otp_password.requestFocus()
        }
        else if (otp.length == 0){
            et_otp.requestFocus()
            et_otp.error = getString(R.string.pls_enter_otp)
        }
        else{
            // Name, number, code, password and email all go to verifyOtp, unlike sendToVerifyOtp,
            // which passes only the number and code.
            lifecycleScope.launch(Dispatchers.IO) {
                viewModel.verifyOtp(name, contactNumber, otp, password, email)
            }
        }
    }

    /**
     * Switches to the main dispatcher because handleResponse launches it from a coroutine and it
     * changes views.
     */
    suspend fun registerWithOtp() {
        withContext(Dispatchers.Main) {
            dissmissDialog()
            editTextOTPName.visibility = View.VISIBLE
            editTextOTPEmail.visibility = View.VISIBLE
            editTextOtpPassword.visibility = View.VISIBLE
            btn_login_with_otp.visibility = View.VISIBLE
            btn_otp.text = getString(R.string.resendotp)
        }
    }

    /**
     * Dismisses the dialog on the main thread first, then runs verifyOtp on IO, with null for
     * name, password and email.
     */
    suspend fun sendToVerifyOtp(mobileno: String, otp: String){
        withContext(Dispatchers.Main) {
            dissmissDialog()
            withContext(Dispatchers.IO) {
                viewModel.verifyOtp(null, mobileno, otp, null, null)
            }
        }
    }

    private fun validateContactNumber() {
        var contact_number = et_contact_number.text.toString().trim()

        // Any number that is not exactly 10 characters after trimming is refused, and no request
        // is made.
        if (contact_number.length != 10){
            et_contact_number.error = getString(R.string.invalid_number)
        }else{
            callLoginWithOtpApi(contact_number)
        }
    }

    private fun callLoginWithOtpApi(contactNumber: String) {
        lifecycleScope.launch(Dispatchers.IO) {
            viewModel.loginWithOtp(contactNumber)
        }
    }

    /**
     * Hides the password field and login button and shows the "get OTP" button. The extra
     * registration fields are left as they were.
     */
    private fun setOtpView() {
        tv_login_with_password.text = getString(R.string.login_with_password)
        editTextTextPassword.visibility = View.GONE
        btn_login.visibility = View.GONE
        btn_otp.visibility = View.VISIBLE
        isOtp = false
        btn_otp.text = getString(R.string.get_otp)
    }

    /**
     * Hides every OTP-related view, including the registration fields that registerWithOtp may
     * have revealed.
     */
    private fun setPasswordView() {
        tv_login_with_password.text = getString(R.string.logonwithotp)
        editTextTextPassword.visibility = View.VISIBLE
        btn_login.visibility = View.VISIBLE
        btn_otp.visibility = View.GONE
        editTextOTPName.visibility = View.GONE
        editTextOTPEmail.visibility = View.GONE
        editTextOtpPassword.visibility = View.GONE
        editTextOTP.visibility = View.GONE
        btn_login_with_otp.visibility = View.GONE
        isOtp = true
    }


    private fun sendToActivity() {
        // A stored role_id of "3" opens HomeActivity; any other value opens AdminHomeActivity.
        // Both clear the task, so back does not return here.
        if (PowerPreference.getDefaultFile().getString("role_id") == "3"){
            startActivity(Intent(bContext, HomeActivity::class.java).apply {
                flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
            })
        }
        else{
            startActivity(Intent(bContext, AdminHomeActivity::class.java).apply {
                flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
            })
        }
    }



    private fun validateData() {
          // The field holds either an email or a phone number; its trimmed text goes to login
          // unchanged.
          val email = et_contact_number.text.toString().trim()

         val password = et_password.text.toString().trim()
        if (email.length == 0){
            et_contact_number.error = getString(R.string.entr_email_phone)
            et_contact_number.requestFocus()

        }else if (password.length == 0){
            et_password.error = getString(R.string.enter_passwrd)
            et_password.requestFocus()
        }else{
            lifecycleScope.launch(Dispatchers.IO) {
                viewModel.login(email, password)
            }
        }
    }

    private fun validateRegisterData() {
        val name = signup_et_name.text.toString().trim()

        val contactNumber = signup_et_contact.text.toString().trim()

        val password = signup_et_password.text.toString().trim()
        val cpassword = signup_et_cpassword.text.toString().trim()
        val email = signup_et_email.text.toString().trim()

        // Fields are checked top to bottom and stop at the first failure. Email is not among these
        // checks, so registration goes ahead with whatever the email field holds.
        if (name.length == 0){
            signup_et_name.error = getString(R.string.enter_name)
            signup_et_name.requestFocus()

        }else if (contactNumber.length==0){
            signup_et_contact.error = getString(R.string.enter_contact)
            signup_et_contact.requestFocus()
        }
        else if (password.length == 0){
            signup_et_password.error = getString(R.string.enter_passwrd)
            signup_et_password.requestFocus()
        }
        else if (password.length < 6){
            signup_et_password.error = getString(R.string.passwrd_six_char)
            signup_et_password.requestFocus()
        }

        else if (cpassword.length == 0){
            signup_et_cpassword.error = getString(R.string.confirm_pass)
            signup_et_cpassword.requestFocus()
        }
        else if (cpassword != password){
            signup_et_cpassword.error = getString(R.string.paswrd_not_matched)
            signup_et_cpassword.requestFocus()
        }
        else{
            lifecycleScope.launch(Dispatchers.IO) {
                // The confirm password is passed as well, after being checked equal to the
                // password.
                viewModel.register(email,password,name,cpassword,contactNumber)
            }
        }
    }

    private fun emailMatcher(editable: Editable): Boolean {
        // The pattern is compiled on every call, and matches() requires the whole text to fit, not
        // just a part of it.
        val pattern = Pattern.compile(emailPattern,Pattern.CASE_INSENSITIVE).matcher(editable)

        return pattern.matches()
    }

    override fun onOTPReceived(otp: String?) {
        // A null message, or one too short to hold the code, leaves nothing for the checks below to
        // accept.
        et_otp.setText(otp?.takeIf { it.length >= 32 }?.substring(26, 32)) // the OTP digits sit at positions 26 to 31 of the message
        // The receiver is dropped after the first message, so later SMS broadcasts are not
        // handled. Setting the field to null keeps onDestroy from unregistering it a second time.
        if (smsReceiver != null){
            unregisterReceiver(smsReceiver)
            smsReceiver = null
        }
        val mobileno = et_contact_number.text.toString().trim()
        val otp = et_otp.text.toString().trim()
        // Repeats the code login button's checks. For example, a 20-character message leaves the
        // field empty, so the length check fails with the six-digit error.
        if (mobileno.length !=10){
            et_contact_number.error = "Number should be in 10 digits"
            et_contact_number.requestFocus()
        }else if (otp.length != 6){
            et_otp.error = "Otp should be 6 digits"
            et_otp.requestFocus()
        }else if (otpRes?.data?.register == true) {
            verifyDetails()
        }else {

            CoroutineScope(Dispatchers.Main).launch {
                sendToVerifyOtp(mobileno,otp)
            }
        }
    }

    /**
     * Timeout and error callbacks leave the screen unchanged; the user can still type the code by
     * hand.
     */
    override fun onOTPTimeOut() {
    }

    override fun onOTPReceivedError(error: String?) {
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregisters only if onOTPReceived has not already done so.
        if (smsReceiver != null){
            unregisterReceiver(smsReceiver)
        }
    }



}
