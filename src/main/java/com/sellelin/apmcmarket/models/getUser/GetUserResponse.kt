/*
 * Wraps a list of getUser Data records with status and error strings.
 */
package com.sellelin.apmcmarket.models.getUser

data class GetUserResponse(
    val data: List<Data>,
    val status: String,
    val error: String,
)
