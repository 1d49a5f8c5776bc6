/*
 * Sealed outcome: success with optional data, or failure holding an exception or just a message.
 */
package com.syvanex.model

sealed class Result<out T> {

    data class Success<out T>(val data: T? = null) : Result<T>()
    data class Error(val exception: Exception) : Result<Nothing>()
    data class ErrorMessage(val message: String) : Result<Nothing>()
    /**
     * ErrorMessage prints its bare text, with no wrapper.
     */
    override fun toString(): String {
        return when (this) {
            is Success<*> -> "Success[data=$data]"
            is Error -> "Error[exception=$exception]"
            is ErrorMessage -> message
        }
    }
}
