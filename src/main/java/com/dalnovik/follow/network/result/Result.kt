package com.dalnovik.follow.network.result

sealed interface Result<out T> {
    /**
     * Carries the upstream value with its type, so consumers read it without a cast.
     */
    data class Success<out T>(val data: T) : Result<T>
    data class Error(val exception: Throwable) : Result<Nothing>
    data object Loading : Result<Nothing>
}
