/*
 * For each signing certificate, this hashes the package name and certificate string with SHA-256.
 * It keeps the first 9 bytes, Base64-encodes them and cuts the result to 11 characters.
 */
package com.sellelin.apmcmarket.utils.sms

import android.content.Context
import android.content.ContextWrapper
import android.content.pm.PackageManager
import android.util.Base64
import java.nio.charset.StandardCharsets
import java.security.MessageDigest

/**
 * Computes the 11-character hash the SMS Retriever API expects at the end of the OTP message,
 * one per signing certificate of this app.
 */
class AppSignatureHashHelper(context: Context) : ContextWrapper(context) {

    val appSignatures: ArrayList<String>
        get() {
            val hashes = ArrayList<String>()
            val signatures = packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures
            // A null signatures array yields an empty list rather than an exception.
            for (signature in signatures ?: emptyArray()) {
                hashes.add(hash(packageName, signature.toCharsString()))
            }
            return hashes
        }

    private fun hash(packageName: String, signature: String): String {
        val digest = MessageDigest.getInstance("SHA-256")
        digest.update("$packageName $signature".toByteArray(StandardCharsets.UTF_8))
        // 9 bytes are 72 bits, which Base64 turns into exactly 12 characters with no padding;
        // substring then keeps the first 11.
        val bytes = digest.digest().copyOfRange(0, 9)
        return Base64.encodeToString(bytes, Base64.NO_PADDING or Base64.NO_WRAP).substring(0, 11)
    }
}
