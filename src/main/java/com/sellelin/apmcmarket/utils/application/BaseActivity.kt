/*
 * Base activity that sets up preferences, applies the stored language and makes the window
 * full-screen with no title bar. It then gives thin wrappers over PowerPreference's default file,
 * the shared progress dialog and toasts in Constants, and the request headers. Subclasses must
 * call super.onCreate before using these helpers, because it initialises PowerPreference and
 * bContext. Toasts and dialogs share the single dialog slot in Constants, so every toast first
 * dismisses any open progress dialog.
 */
package com.sellelin.apmcmarket.utils.application

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.os.Bundle
import android.view.Window
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.sellelin.apmcmarket.utils.common.Constants
import com.sellelin.apmcmarket.utils.common.Toaster
import com.preference.PowerPreference
import java.util.HashMap
import java.util.Locale

abstract class BaseActivity : AppCompatActivity() {

    lateinit var bContext: Context
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        bContext = this
        // PowerPreference must be initialised before loadLocate, which reads the "lang" key from
        // it.
        PowerPreference.init(baseContext)
        loadLocate()
        // Window features must be requested before any content is added, so subclasses have to
        // call super.onCreate before setContentView or Android throws.
        requestWindowFeature(
            Window.FEATURE_NO_TITLE
        );
        getWindow().setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        );
    }


    /**
     * The system dialog appears only if RECEIVE_SMS is not yet granted. The answer comes back to
     * onRequestPermissionsResult with request code 1, which this class does not override.
     */
    fun requestSmsPermission() { // get actual permission state
        val permission = ContextCompat.checkSelfPermission(
            this,
            Manifest.permission.RECEIVE_SMS
        );
        if (permission != PackageManager.PERMISSION_GRANTED) {
            // permission is not granted, ask for it
            ActivityCompat.requestPermissions(
                this,
                arrayOf(Manifest.permission.RECEIVE_SMS),
                1
            );
        }
    }

    

    /**
     * The explicit "" default means a missing key reads as an empty string.
     */
    fun getString(key: String): String {
        return PowerPreference.getDefaultFile().getString(key, "")
    }

    fun getInt(key: String): Int {
        return PowerPreference.getDefaultFile().getInt(key)
    }


    fun setString(key: String, value: String) {
        PowerPreference.getDefaultFile().setString(key, value)
    }

    fun setInt(key: String, value: Int) {
        PowerPreference.getDefaultFile().setInt(key, value)
    }


    fun setBoolean(key: String, value: Boolean) {
        PowerPreference.getDefaultFile().setBoolean(key, value)
    }


    fun getBoolean(key: String): Boolean {
        return PowerPreference.getDefaultFile().getBoolean(key)
    }

    /**
     * Reads the same "isLogin" key that setBoolean("isLogin", ...) would write.
     */
    fun isLoggedin(): Boolean {
        return PowerPreference.getDefaultFile().getBoolean("isLogin")
    }

    /**
     * Clears every stored value, including the token used by the headers and the "lang" key read
     * on the next onCreate.
     */
    fun clearPref() {
        PowerPreference.clearAllData()
    }


    /**
     * No dispatcher switch happens here, unlike Constants.showToast, so callers must already be on
     * the main thread.
     */
    suspend fun showToast(message: String) {
        Constants.dismiss()
        toast(message)

    }

    /**
     * Constants keeps only the most recently shown dialog, so dissmissDialog and toast can close
     * only that one.
     */
    fun dialog(title: String, msg: String) {
        Constants.showProgressDialog(bContext, title, msg)

    }


    fun dissmissDialog() {
        Constants.dismiss()
    }


    fun toast(message: String) {
        Constants.dismiss()
        Toaster.show(baseContext, message)
    }

    /**
     * Returns the same token-bearing map as headerWithToken.
     */
    fun headers(): HashMap<String, String> {
        return Constants.getHeadersWithToken()

    }

    fun headerWithToken(): HashMap<String, String> {
        return Constants.getHeadersWithToken()
    }

    private fun loadLocate() {
        val language = PowerPreference.getDefaultFile().getString("lang")
        setLocate(language)
    }

    /**
     * Sets the JVM default locale and the base context's resource configuration, then saves the
     * choice. Only resources loaded after this call use the new language; views already inflated
     * keep their text.
     */
    fun setLocate(language: String?) {
        val locale = Locale(language)
        Locale.setDefault(locale)
        val config = Configuration()
        config.locale = locale
        baseContext.resources.updateConfiguration(config, baseContext.resources.displayMetrics)
        PowerPreference.getDefaultFile().setString("lang", language)
    }

}
