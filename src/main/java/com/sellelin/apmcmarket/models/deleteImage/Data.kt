/*
 * Carries the multiple_images string list nested inside DeleteImageResponse.
 */
package com.sellelin.apmcmarket.models.deleteImage

data class Data(
    val multiple_images: List<String>
)
