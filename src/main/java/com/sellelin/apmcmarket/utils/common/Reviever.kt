package com.sellelin.apmcmarket.utils.common

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.provider.Telephony
import android.widget.EditText

class Reviever(var listener: onSMSRecieved) : BroadcastReceiver() {
    private var editText: EditText? = null
    fun setEditText(editText: EditText?) {
        this.editText = editText
    }

    interface onSMSRecieved {
        fun setOtp(otp: String?)
    }

    override fun onReceive(context: Context, intent: Intent) {
        // Only bodies containing "APMC" and long enough to hold the OTP are used. The OTP is taken
        // as the six characters at indices 28 to 33.
        for (smsMessage in Telephony.Sms.Intents.getMessagesFromIntent(intent)) {
            val smsBody = smsMessage.messageBody
            if (smsBody.contains("APMC") && smsBody.length >= 34) {
                listener.setOtp(smsBody.substring(28, 34))
            }
        }
    }

}
