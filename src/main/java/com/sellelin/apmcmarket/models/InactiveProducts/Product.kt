/*
 * Flat value record for one product, with snake_case field names. Prices, price difference,
 * timestamps and the active and seasonal flags are all Strings, so callers must parse them before
 * doing arithmetic or boolean checks.
 */
package com.sellelin.apmcmarket.models.InactiveProducts

data class Product(
    val category_id: Int,
    val created_at: String,
    val created_by: Int,
    val description: String,
    val file_path: String,
    val grade_id: Int,
    val id: Int,
    val is_active: String,
    val is_seasonal: String,
    val name: String,
    val previous_price: String,
    val price: String,
    val price_difference: String,
    val product_category: String,
    val product_grade: String,
    val unit: String,
    val updated_at: String,
    val updated_by: Int
)
