/*
 * Serializable category record whose mutable isSelected defaults to false, so callers may leave it
 * out.
 */
package com.sellelin.apmcmarket.models.getProducts

import java.io.Serializable

data class Category(
    var isSelected: Boolean = false,
    val created_at: String,
    val created_by: Int,
    val id: Int,
    val name: String,
    val updated_at: String,
    val updated_by: Int
):Serializable
