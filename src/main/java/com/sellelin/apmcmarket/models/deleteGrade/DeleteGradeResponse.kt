/*
 * Immutable value of four non-null strings: error, error details, message and status, compared
 * field by field.
 */
package com.sellelin.apmcmarket.models.deleteGrade

data class DeleteGradeResponse(
    val error: String,
    val error_details: String,
    val message: String,
    val status: String
)
