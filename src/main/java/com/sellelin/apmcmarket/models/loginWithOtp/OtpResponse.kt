/*
 * Pairs one loginWithOtp Data record with status and message strings.
 */
package com.sellelin.apmcmarket.models.loginWithOtp

data class OtpResponse(
    val data: Data,
    val status: String,
    val message: String,
)
