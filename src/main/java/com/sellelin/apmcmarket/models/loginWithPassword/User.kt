/*
 * Immutable holder of account fields, with Int ids and plain string timestamps and contact
 * details.
 */
package com.sellelin.apmcmarket.models.loginWithPassword

/**
 * The Any-typed fields are non-null but accept a value of any type.
 */
data class User(
    val created_at: String,
    val device_type: String,
    val email: String,
    val email_verified_at: Any,
    val id: Int,
    val mobile_no: String,
    val name: String,
    val otp: Any,
    val otp_expires_at: Any,
    val role_id: Int,
    val role_name: String,
    val updated_at: String,
    val wrong_login_attempt: Any
)
