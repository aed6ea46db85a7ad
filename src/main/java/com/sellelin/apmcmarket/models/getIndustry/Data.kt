/*
 * Describes one industry entry: integer ask and give values, a name and a string id.
 */
package com.sellelin.apmcmarket.models.getIndustry

data class Data(
    val ask: Int,
    val give: Int,
    val industry_name: String,
    val industry_id:String
)
