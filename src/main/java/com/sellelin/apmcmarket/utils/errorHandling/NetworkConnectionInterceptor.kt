/*
 * OkHttp interceptor that stops every request before it is sent when Constants reports no network,
 * throwing NoInternetException; otherwise the request proceeds unchanged.
 */
package com.sellelin.apmcmarket.utils.errorHandling

import android.content.Context
import com.sellelin.apmcmarket.utils.common.Constants
import okhttp3.Interceptor
import okhttp3.Response

class NetworkConnectionInterceptor(context: Context) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        if (!Constants.isNetworkAvailable()) {
            throw NoInternetException(Constants.NO_INTERNET)
        }
        return chain.proceed(chain.request())
    }
}
