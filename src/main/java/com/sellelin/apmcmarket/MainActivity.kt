/*
 * Sets up the main screen: binds activity_main, loads a remote image into imageView6 with Picasso,
 * showing square_logo while loading or on failure, asks for SMS permission, then registers a
 * Reviever for the SMS-received broadcast with this activity as its callback. Values handed back
 * through setOtp appear as a toast.
 */
package com.sellelin.apmcmarket

import android.content.IntentFilter
import android.os.Bundle
import android.provider.Telephony
import androidx.databinding.DataBindingUtil
import com.sellelin.apmcmarket.databinding.ActivityMainBinding
import com.sellelin.apmcmarket.utils.application.BaseActivity
import com.sellelin.apmcmarket.utils.common.Reviever
import com.squareup.picasso.Picasso

class MainActivity : BaseActivity(), Reviever.onSMSRecieved {
    private lateinit var binding: ActivityMainBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = DataBindingUtil.setContentView(this, R.layout.activity_main)
        Picasso.get()
            .load("https://images.unsplash.com/photo-1548681528-6a5c45b66b42?ixlib=rb-1.2.1&ixid=eyJhcHBfaWQiOjEyMDd9&auto=format&fit=crop&w=634&q=80")
            .error(R.drawable.square_logo)
            .placeholder(R.drawable.square_logo)
            .into(binding.imageView6);
        requestSmsPermission()
        registerReceiver(Reviever(this), IntentFilter(Telephony.Sms.Intents.SMS_RECEIVED_ACTION))
    }

    override fun setOtp(otp: String?) {
        // A null otp becomes an empty string, so toast always gets a non-null value.
        toast(otp ?: "")
    }
}
