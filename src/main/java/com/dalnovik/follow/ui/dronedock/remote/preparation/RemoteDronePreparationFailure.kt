package com.dalnovik.follow.ui.dronedock.remote.preparation

/**
 * Title and message describing a preparation failure, plus whether it requires filing.
 */
data class RemoteDronePreparationFailure(
    val title: String,
    val message: String,
    val requiresFiling: Boolean,
)
