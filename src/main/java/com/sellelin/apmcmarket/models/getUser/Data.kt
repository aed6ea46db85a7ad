/*
 * Holds one user's record: id, name, contact number and integer ask and give values.
 */
package com.sellelin.apmcmarket.models.getUser

data class Data(
    val ask: Int,
    val give: Int,
    val id: Int,
    val name: String,
    val contact_no: String
)
