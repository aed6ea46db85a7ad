/*
 * Holds an OTP reply: message, mobile number, integer otp and a register flag.
 */
package com.sellelin.apmcmarket.models.loginWithOtp

data class Data(
    val message: String,
    val mobile_no: String,
    val otp: Int,
    val register: Boolean,
)
