package com.sellelin.apmcmarket.repository

import com.sellelin.apmcmarket.api.ApiClient
import com.sellelin.apmcmarket.models.getProducts.ProductsResponse
import com.sellelin.apmcmarket.models.productBulkPriceUpdate.BulkUpdateResponse
import com.sellelin.apmcmarket.utils.common.Constants
import com.sellelin.apmcmarket.utils.errorHandling.SafeApiRequest
import java.io.IOException

class ProductsRepository: SafeApiRequest() {

    @Throws(IOException::class)
    suspend fun getProducts(text: String): ProductsResponse {
        return apiRequest {
            // Constants.headersWithToken is read each time this block runs, not once per
            // repository.
            ApiClient.apiService.getroducts(Constants.headersWithToken, text)
        }
    }

    @Throws(IOException::class)
    suspend fun updatePrices(text: String):BulkUpdateResponse{
        return apiRequest {
            ApiClient.apiService.bulkUpdate(Constants.headersWithToken, text)
        }
    }

}
