/*
 * Extends IOException, so callers that catch IOException also catch it.
 */
package com.sellelin.apmcmarket.utils.errorHandling

import java.io.IOException

class ApiException(message: String) : IOException(message)
