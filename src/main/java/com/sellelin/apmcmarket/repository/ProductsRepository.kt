package com.sellelin.apmcmarket.repository

import com.sellelin.apmcmarket.api.ApiClient
import com.sellelin.apmcmarket.models.getProducts.Grade
import com.sellelin.apmcmarket.models.getProducts.Product
import com.sellelin.apmcmarket.models.getProducts.ProductsResponse
import com.sellelin.apmcmarket.models.productBulkPriceUpdate.BulkUpdateResponse
import com.sellelin.apmcmarket.utils.common.Constants
import com.sellelin.apmcmarket.utils.errorHandling.SafeApiRequest
import java.io.IOException

class ProductsRepository: SafeApiRequest() {

    @Throws(IOException::class)
    suspend fun getProducts(text: String?): ProductsResponse {
        return apiRequest {
            // Constants.getHeadersWithToken() is read each time this block runs, not once per
            // repository.
            ApiClient.apiService.getroducts(Constants.getHeadersWithToken(), text)
        }
    }

    @Throws(IOException::class)
    suspend fun updatePrices(text: String):BulkUpdateResponse{
        return apiRequest {
            ApiClient.apiService.bulkUpdate(Constants.getHeadersWithToken(), text)
        }
    }

    /**
     * The grades used by the products of the given category, in the order of grades.
     */
    fun getGradeSelectable(catId: Int, products: List<Product>, grades: List<Grade>): MutableList<Grade> {
        val used = products.filter { it.category_id == catId }.map { it.grade_id }
        return grades.filter { it.id in used }.toMutableList()
    }

}
