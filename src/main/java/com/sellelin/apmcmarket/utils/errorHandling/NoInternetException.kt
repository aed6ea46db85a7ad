/*
 * Being an IOException lets it leave an OkHttp interceptor and reach the caller.
 */
package com.sellelin.apmcmarket.utils.errorHandling

import java.io.IOException

class NoInternetException(message: String) : IOException(message)
