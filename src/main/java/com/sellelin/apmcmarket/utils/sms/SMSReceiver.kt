/*
 * Receives SMS Retriever broadcasts and forwards the result to one registered listener: the
 * message text on success, a timeout call, or the status code's string for any other status.
 * Without a listener set, broadcasts are read and dropped.
 */
package com.sellelin.apmcmarket.utils.sms

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status

class SMSReceiver : BroadcastReceiver() {

    private var otpListener: OTPReceiveListener? = null

    fun setOTPListener(listener: OTPReceiveListener) {
        otpListener = listener
    }

    override fun onReceive(context: Context, intent: Intent) {
        if (SmsRetriever.SMS_RETRIEVED_ACTION == intent.action) {
            // A broadcast with no extras is ignored without notifying the listener.
            val extras = intent.extras ?: return
            // The status extra is cast directly, so a broadcast missing it throws here.
            val status = extras.get(SmsRetriever.EXTRA_STATUS) as Status
            when (status.statusCode) {
                CommonStatusCodes.SUCCESS ->
                    otpListener?.onOTPReceived(extras.getString(SmsRetriever.EXTRA_SMS_MESSAGE))
                CommonStatusCodes.TIMEOUT -> otpListener?.onOTPTimeOut()
                else -> otpListener?.onOTPReceivedError(CommonStatusCodes.getStatusCodeString(status.statusCode))
            }
        }
    }

    interface OTPReceiveListener {
        fun onOTPReceived(otp: String?)
        fun onOTPTimeOut()
        fun onOTPReceivedError(error: String?)
    }
}
