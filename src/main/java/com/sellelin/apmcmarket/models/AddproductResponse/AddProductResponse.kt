/*
 * Holds the message and status strings of an add-product reply.
 */
package com.sellelin.apmcmarket.models.AddproductResponse

data class AddProductResponse(
    val message: String,
    val status: String
)
