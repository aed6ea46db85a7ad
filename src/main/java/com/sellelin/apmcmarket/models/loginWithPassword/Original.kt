/*
 * Immutable single-field holder wrapping one status string, nested inside Data.
 */
package com.sellelin.apmcmarket.models.loginWithPassword

data class Original(
    val status: String
)
