/*
 * Runs a Retrofit call and returns its body only for a 2xx status with a non-null body; anything
 * else throws ApiException.
 */
package com.sellelin.apmcmarket.utils.errorHandling

import org.json.JSONException
import org.json.JSONObject
import retrofit2.Response

abstract class SafeApiRequest {

    suspend fun <T : Any> apiRequest(call: suspend () -> Response<T>): T {
        val response = call.invoke()
        val body = response.body()
        if (response.isSuccessful && body != null) {
            return body
        }
        var message = response.message().ifEmpty { "Error code: ${response.code()}" }
        val error = response.errorBody()?.string()
        if (!error.isNullOrEmpty()) {
            try {
                // For example, a 404 whose body is {"message":"x"} throws "x"; a body that is not
                // JSON keeps "Error code: 404" when the status text is empty.
                message = JSONObject(error).optString("message", message)
            } catch (e: JSONException) {
            }
        }
        throw ApiException(message)
    }
}
