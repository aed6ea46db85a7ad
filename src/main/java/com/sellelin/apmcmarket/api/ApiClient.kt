/*
 * Builds one shared ApiService lazily. The first read of apiService forces retrofitBuilder, which
 * sets up OkHttp with 300-second connect and read timeouts, a Stetho network interceptor and a
 * NetworkConnectionInterceptor, plus a lenient Gson converter rooted at BASE_URL.
 */
package com.sellelin.apmcmarket.api

import com.facebook.stetho.okhttp3.StethoInterceptor
import com.google.gson.GsonBuilder
import com.sellelin.apmcmarket.utils.application.MyApplication
import com.sellelin.apmcmarket.utils.errorHandling.NetworkConnectionInterceptor
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class ApiClient {

    companion object {

        const val BASE_URL = "https://api-server.example/apmc-market/public/api/"
        const val IMG_URL = "https://api-server.example/apmc-market/public/uploads/"

        /**
         * Both lazies use Kotlin's default synchronized mode, so concurrent first callers share
         * one instance. MyApplication.appContext is read only on that first access, not when the
         * class loads.
         */
        val apiService: ApiService by lazy {

                retrofitBuilder.build()
                    .create(ApiService::class.java)

        }



        /**
         * Holds a builder rather than a built Retrofit; build() runs once, inside apiService's
         * lazy.
         */
        private val retrofitBuilder: Retrofit.Builder by lazy {

            val okHttpClient = OkHttpClient.Builder()
                .connectTimeout(300, TimeUnit.SECONDS)
                .readTimeout(300, TimeUnit.SECONDS)

                .addNetworkInterceptor(StethoInterceptor())
                .addInterceptor(NetworkConnectionInterceptor(MyApplication.appContext))
                .build()

            val gson = GsonBuilder()
                .setLenient()
                .create()



            Retrofit.Builder()
                .baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .client(okHttpClient)
        }
    }
}
