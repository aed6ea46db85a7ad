/*
 * Describes one product price entry, with its previous and current price and their difference all
 * kept as strings, plus a unit and creator and updater ids with timestamps.
 */
package com.sellelin.apmcmarket.models.productHistory

data class ProductHistory(
    val created_at: String,
    val created_by: Int,
    val id: Int,
    val previous_price: String,
    val price_difference: String,
    val product_id: Int,
    val product_price: String,
    val unit: String,
    val updated_at: String,
    val updated_by: Int
)
