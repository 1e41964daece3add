/*
 * Five serializable download states, which kotlinx.serialization encodes by their constant names.
 */
package com.dalnovik.follow.network.model.entity

import kotlinx.serialization.Serializable

@Serializable
enum class DownloadStatus {
    PENDING,
    DOWNLOADING,
    PAUSED,
    FAILED,
    COMPLETED
}
