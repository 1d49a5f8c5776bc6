/*
 * Holds a server reply's status code, message and nullable payload.
 */
package com.data.response

import app.base.net.ApiException

data class ApiResponse<T>(
    val code: Int,
    val message: String,
    var data: T?
) {
    /**
     * Code 200 yields data, possibly null; any other code throws ApiException.
     */
    fun apiData(): T? {
        if (code == 200) {
            return data ?: null
        } else {
            throw ApiException(code, message)
        }
    }

    override fun toString(): String {
        return "ApiResponse(code=$code, message=$message, data=$data)"
    }
}
