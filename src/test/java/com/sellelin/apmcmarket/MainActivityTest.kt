/*
 * Starts MainActivity with SMS receipt permitted, checks its logo placeholder, then broadcasts two
 * incoming SMS messages built as raw PDUs and waits for the six-digit code to appear as a toast.
 * deliverPdu builds each message in the format Android's SMS broadcast carries: the "pdus" extra
 * holds an array of byte arrays, and the "format" extra is "3gpp".
 */
package com.sellelin.apmcmarket

import android.Manifest
import android.content.Intent
import android.provider.Telephony
import android.widget.ImageView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** MainActivity: its picture placeholder, and the OTP toast from an incoming SMS (a short one is passed over). */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    @Test
    fun showsPlaceholderAndToastsTheOtpOfAnApmcSms() {
        AppHost.start()
        val app = RuntimeEnvironment.getApplication()
        // Granted before the activity is built, so the permission already holds when MainActivity
        // sets up.
        shadowOf(app).grantPermissions(Manifest.permission.RECEIVE_SMS)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val picture = main.findViewById<ImageView>(R.id.imageView6)
        assertEquals(R.drawable.square_logo, shadowOf(picture.drawable).createdFromResId)
        for (text in listOf("APMC code 1234", "<#> APMC verification code: 482913")) {
            app.sendBroadcast(Intent(Telephony.Sms.Intents.SMS_RECEIVED_ACTION)
                .putExtra("pdus", arrayOf<Any>(deliverPdu("9000000000", text)))
                .putExtra("format", "3gpp"))
        }
        AppHost.waitForToast("482913")
    }

    /** A GSM SMS-DELIVER PDU from a 10-digit national number, the text in UCS-2. */
    private fun deliverPdu(from: String, text: String): ByteArray {
        // Each pair of digits goes into one byte with the second digit in the high nibble: "90"
        // becomes 0x09. The number therefore needs an even digit count.
        val digits = from.chunked(2).map { (it[1].digitToInt() shl 4 or it[0].digitToInt()).toByte() }
        // UTF-16BE gives two bytes per character, so body.size is a byte count. The 34-character
        // second message is 68 bytes, within the single length byte.
        val body = text.toByteArray(Charsets.UTF_16BE)
        return byteArrayOf(0x00, 0x04, from.length.toByte(), 0x81.toByte()) + digits +
            byteArrayOf(0x00, 0x08, 0x52, 0x10, 0x10, 0x21, 0x43, 0x65, 0x00, body.size.toByte()) + body
    }
}
