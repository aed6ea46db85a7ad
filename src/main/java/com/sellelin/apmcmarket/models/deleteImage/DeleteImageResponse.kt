/*
 * Wraps one Data payload with the message and status strings of a response.
 */
package com.sellelin.apmcmarket.models.deleteImage

data class DeleteImageResponse(
    val data: Data,
    val message: String,
    val status: String
)
