/*
 * Holds the message, mobile number and register flag nested inside GenerateOtpResponse.
 */
package com.sellelin.apmcmarket.models.otp

data class Data(
    val message: String,
    val mobile_no: String,
    val register: Boolean
)
