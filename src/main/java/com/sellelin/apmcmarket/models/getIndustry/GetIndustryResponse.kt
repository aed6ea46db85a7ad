/*
 * Holds a list of industry Data entries plus status and error strings.
 */
package com.sellelin.apmcmarket.models.getIndustry

data class GetIndustryResponse(
    val data: List<Data>,
    val status: String,
    val error: String
)
