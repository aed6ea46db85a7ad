/*
 * Result wrapper: Success carries data, Error a message, and Loading and RESET carry neither,
 * leaving both null.
 */
package com.sellelin.apmcmarket.utils.errorHandling

abstract class Resource<T>(val data: T? = null, val message: String? = null) {
    class Success<T>(data: T) : Resource<T>(data)
    class Error<T>(message: String?) : Resource<T>(message = message)
    class Loading<T> : Resource<T>()
    class RESET<T> : Resource<T>()
}
