/*
 * Pairs a message and status string, the same shape as AddProductResponse.
 */
package com.sellelin.apmcmarket.models.InactiveProducts

data class ActiveProductResponse(
    val message: String,
    val status: String
)
