package com.dalnovik.follow.network.result

sealed interface Result {
    /**
     * Data is typed Any?, so consumers must cast it, and null is a valid success.
     */
    data class Success(val data: Any?) : Result
    data class Error(val exception: Throwable) : Result
    data object Loading : Result
}
