/*
 * Immutable holder for token strings plus nested Headers and Original objects.
 */
package com.sellelin.apmcmarket.models.loginWithPassword

data class Data(
    val exception: Any,
    val headers: Headers,
    val original: Original,
    val access_token: String,
    val token_type: String,
    val expires_at: String
)
