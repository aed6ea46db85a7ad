/*
 * Holds a login result's user id, name, email, contact number, token, message and group id.
 */
package com.sellelin.apmcmarket.models.login

data class Data(
    val contact_no: String,
    val email: String,
    val name: String,
    val token: String,
    val user_id: Int,
    val message: String,
    val group_id: String
)
