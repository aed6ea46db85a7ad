/*
 * Wraps a registration reply: the user Data plus status and message.
 */
package com.sellelin.apmcmarket.models.register

data class RegisterResponse(
    val data: Data,
    val status: String,
    val message: String
)
