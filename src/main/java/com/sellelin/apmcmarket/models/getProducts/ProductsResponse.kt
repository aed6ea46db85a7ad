/*
 * Groups lists of categories, grades and products with a message into one Serializable value.
 */
package com.sellelin.apmcmarket.models.getProducts

import java.io.Serializable

data class ProductsResponse(
    val categories: List<Category>,
    val grades: List<Grade>,
    val products: List<Product>,
    val message: String
) : Serializable
