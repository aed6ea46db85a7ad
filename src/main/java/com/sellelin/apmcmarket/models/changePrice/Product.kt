/*
 * Immutable record linking an integer product id to a unit, with the price held as a string.
 */
package com.sellelin.apmcmarket.models.changePrice

data class Product(
    val product_id: Int,
    val unit: String,
    val product_price: String
)
