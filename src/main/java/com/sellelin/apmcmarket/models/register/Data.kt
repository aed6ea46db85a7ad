/*
 * Carries the registered user's fields and token that saveRegisterData persists.
 */
package com.sellelin.apmcmarket.models.register

data class Data(
    val email: String,
    val mobile_no: String,
    val name: String,
    val token: String,
    val user_id: Int
)
