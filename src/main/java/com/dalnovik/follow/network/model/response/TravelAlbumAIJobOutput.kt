/*
 * Holds one AI job output entry, a raw type string and count, each defaulting when absent from
 * JSON.
 */
package com.dalnovik.follow.network.model.response

import kotlinx.serialization.Serializable

@Serializable
data class TravelAlbumAIJobOutput(
    val type: String = "",
    val count: Int = 0
) {
    /**
     * Recomputed on every access; any unrecognized type string yields UNKNOWN.
     */
    val outputType: TravelAlbumAIJobOutputType
        get() = TravelAlbumAIJobOutputType.fromRaw(type)
}
