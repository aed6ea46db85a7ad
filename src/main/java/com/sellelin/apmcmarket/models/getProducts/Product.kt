/*
 * Holds one product's data; being Serializable lets instances go through Java object
 * serialization.
 */
package com.sellelin.apmcmarket.models.getProducts

import java.io.Serializable

/**
 * Only grade and categoryName are mutable and default to empty strings, so callers may omit them
 * and fill them in later.
 */
data class Product(

    val category_id: Int,
    var grade: String = "",
    var categoryName: String = "",
    val created_at: String,
    val created_by: Int,
    val description: String,
    val file_path: String,

    val grade_id: Int,
    val id: Int,
    val price_difference: String,
    val multiple_images: List<String>,
    val is_active: String,
    val previous_price: String,
    val is_seasonal: String,
    val name: String,
    val price: String,
    val unit: String,
    val updated_at: String,
    val updated_by: Int

):Serializable
