/*
 * Plain class rather than data class, so equality is by reference; its product list can be
 * reassigned.
 */
package com.sellelin.apmcmarket.models.changePrice

class BulkProducts(
    var products: List<Product>
)
