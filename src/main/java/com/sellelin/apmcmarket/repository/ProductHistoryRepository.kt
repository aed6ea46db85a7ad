/*
 * Requests one product's history by id through apiRequest and returns the parsed response. It
 * sends getHeadersWithToken, unlike the auth calls, which use headers without a token.
 */
package com.sellelin.apmcmarket.repository

import com.sellelin.apmcmarket.api.ApiClient
import com.sellelin.apmcmarket.models.productHistory.ProductHistoryResponse
import com.sellelin.apmcmarket.utils.common.Constants
import com.sellelin.apmcmarket.utils.errorHandling.SafeApiRequest

class ProductHistoryRepository() : SafeApiRequest() {
    suspend fun getProductHistory(productId:String): ProductHistoryResponse {
        return apiRequest {
            ApiClient.apiService.productHistory(Constants.getHeadersWithToken(),productId)
        }

    }
}
