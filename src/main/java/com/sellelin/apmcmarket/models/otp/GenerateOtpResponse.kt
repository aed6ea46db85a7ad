/*
 * Wraps the nested Data record together with a top-level status and message.
 */
package com.sellelin.apmcmarket.models.otp

data class GenerateOtpResponse(
    val `data`: Data,
    val status: String,
    val message: String
)
