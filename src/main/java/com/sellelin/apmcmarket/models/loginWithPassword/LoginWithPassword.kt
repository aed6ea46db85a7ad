/*
 * Top-level holder joining Data and User with status and nullable message.
 */
package com.sellelin.apmcmarket.models.loginWithPassword

data class LoginWithPassword(
    val `data`: Data,
    val status: String,
    val message: String?,
    val user: User
)
