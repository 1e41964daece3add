package com.dalnovik.follow.ui.scenicmaterials.remote

/** One-off events of the remote scenic materials view model for its screen. */
sealed interface RemoteScenicMaterialsMessage {
    /** The account, scenic or store changed: the model has stopped, and the screen closes its sheets. */
    data object Status : RemoteScenicMaterialsMessage
}
