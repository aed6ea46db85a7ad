/*
 * Serializable grade record holding id, name and created and updated fields, all read-only.
 */
package com.sellelin.apmcmarket.models.getProducts

import java.io.Serializable

data class Grade(
    val created_at: String,
    val created_by: Int,
    val id: Int,
    val name: String,
    val updated_at: String,
    val updated_by: Int
):Serializable
