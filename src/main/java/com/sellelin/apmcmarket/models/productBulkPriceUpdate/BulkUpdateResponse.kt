/*
 * Carries the status, message, error and error detail texts from a bulk price update.
 */
package com.sellelin.apmcmarket.models.productBulkPriceUpdate

data class BulkUpdateResponse(
    val error: String,
    val error_details: String,
    val message: String,
    val status: String
)
