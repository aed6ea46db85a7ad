/*
 * Stores the application context in a static field and initialises PowerPreference at startup;
 * appContext is lateinit, so reading it before onCreate runs throws.
 */
package com.sellelin.apmcmarket.utils.application

import android.app.Application
import android.content.Context
import com.preference.PowerPreference

class MyApplication : Application() {

    companion object {
        lateinit var appContext: Context
    }

    override fun onCreate() {
        super.onCreate()
        appContext = applicationContext
        PowerPreference.init(this)
    }
}
