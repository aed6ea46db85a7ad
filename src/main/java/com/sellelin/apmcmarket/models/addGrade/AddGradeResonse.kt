/*
 * Immutable value type pairing a message string with a status string, both non-null, compared
 * field by field.
 */
package com.sellelin.apmcmarket.models.addGrade

data class AddGradeResonse(
    val message: String,
    val status: String
)
