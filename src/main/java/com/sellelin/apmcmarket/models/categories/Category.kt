/*
 * Immutable category record: integer id, name, creator and updater ids, and two timestamp fields
 * kept as strings.
 */
package com.sellelin.apmcmarket.models.categories

data class Category(
    val created_at: String,
    val created_by: Int,
    val id: Int,
    val name: String,
    val updated_at: String,
    val updated_by: Int
)
