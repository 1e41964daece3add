/*
 * Turns a flow into Loading, then one Success per value, and finally one Error if upstream throws.
 */
package com.dalnovik.follow.network.result

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onStart

fun <T> Flow<T>.asResult(): Flow<Result<T>> {
    return this
        .map<T, Result<T>> {
            Result.Success(it)
        }
        .onStart { emit(Result.Loading) }
        .catch {
            // The flow then ends, with no retry.
            emit(Result.Error(it))
        }
}
