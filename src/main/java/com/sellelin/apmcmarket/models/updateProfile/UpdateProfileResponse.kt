/*
 * Profile-update reply whose data field is a plain string, not an object.
 */
package com.sellelin.apmcmarket.models.updateProfile

data class UpdateProfileResponse(
    val `data`: String,
    val message: String,
    val status: String
)
