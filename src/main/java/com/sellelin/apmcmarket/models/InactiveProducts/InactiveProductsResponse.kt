/*
 * Wraps a list of Product records in a single products field.
 */
package com.sellelin.apmcmarket.models.InactiveProducts

data class InactiveProductsResponse(
    val products: List<Product>
)
