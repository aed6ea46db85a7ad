/*
 * Pairs one login Data record with a status string.
 */
package com.sellelin.apmcmarket.models.login

data class LoginResponse(
    val data: Data,
    val status: String
)
