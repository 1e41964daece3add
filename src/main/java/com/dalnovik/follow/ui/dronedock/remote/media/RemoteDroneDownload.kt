/*
 * Holds a download phase, with progress defaulting to zero and no error.
 */
package com.dalnovik.follow.ui.dronedock.remote.media

data class RemoteDroneDownload(
    val phase: RemoteDroneDownloadPhase,
    val progress: Float = 0f,
    val error: String? = null
)
