package com.dalnovik.follow.ui.dronedock.remote.home

import kotlinx.serialization.json.JsonObject

data class RemoteDronePayCode(
    val projectId: Int,
    val price: String,
    val imageUrl: String,
    val raw: JsonObject,
) {
    /**
     * Empty companion gives extension functions a `RemoteDronePayCode.` receiver.
     */
    companion object
}
