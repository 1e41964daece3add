package com.dalnovik.follow.component.loading

import androidx.compose.runtime.mutableStateOf

object GlobalLoadingManager {
    val isLoading = mutableStateOf(false)
    /**
     * Publishing through ownership writes isLoading, so Compose observers see the change.
     */
    val ownership = LoadingOwnership { isLoading.value = it }

    // Registers a new loading owner; the returned function releases it again.
    fun acquire(): AutoCloseable {
        val ownership = ownership
        synchronized(ownership) {
            // A fresh token per call lets each release remove only its own entry, even when
            // acquire runs several times.
            val token = Any()
            ownership.owners.add(token)
            ownership.publish()
            return AutoCloseable { ownership.release(token) }
        }
    }
}
