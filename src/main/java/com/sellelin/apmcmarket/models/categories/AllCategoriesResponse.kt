/*
 * Immutable wrapper holding one list of Category values, compared by list contents.
 */
package com.sellelin.apmcmarket.models.categories

data class AllCategoriesResponse(
    val categories: List<Category>
)
