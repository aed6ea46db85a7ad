/*
 * Wraps a list of ProductHistory entries under a single product_history field.
 */
package com.sellelin.apmcmarket.models.productHistory

data class ProductHistoryResponse(
    val product_history: List<ProductHistory>
)
