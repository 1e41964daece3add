/*
 * Holds a progress value and is called like a function to read it.
 */
package com.dalnovik.follow.ui.dronedock.remote.media

// Yields the value as is when raw, otherwise clamped to 0..1.
internal data class RemoteDroneMaterialsProgress(
    val value: Float,
    val raw: Boolean,
) {
    operator fun invoke(): Float {
        if (raw) {
            return value
        } else {
            // For example, 1.3 gives 1.0, and -0.2 gives 0.0.
            return value.coerceIn(0f, 1f)
        }
    }
}
