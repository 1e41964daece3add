/*
 * Describes one auto-retouch attempt for a single album photo as a kotlinx.serialization data
 * class; only the first five fields must be supplied, because the rest have defaults.
 */
package com.dalnovik.follow.ui.travelalbum.model

import com.dalnovik.follow.network.model.entity.TravelAlbumAutoRetouchConfiguration
import kotlinx.serialization.Serializable

/**
 * A new record starts in state NONE, not submitted or deleted, with zero ids, an empty URL and no
 * error; kotlinx Json omits default-valued fields unless encodeDefaults is enabled.
 */
@Serializable
data class AutoRetouchRecord(
    val accountKey: String,
    val albumId: Int,
    val photoId: String,
    val configuration: TravelAlbumAutoRetouchConfiguration,
    val attemptId: String,
    val materialId: Int = 0,
    val remoteUrl: String = "",
    val state: AutoRetouchState = AutoRetouchState.NONE,
    val submissionStarted: Boolean = false,
    val batchId: Int = 0,
    val retryBatchId: Int = 0,
    val errorMessage: String? = null,
    val deleted: Boolean = false
)
