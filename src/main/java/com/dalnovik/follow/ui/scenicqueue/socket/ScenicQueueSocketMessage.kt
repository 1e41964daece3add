/*
 * The client builds this by hand from the frame's code and its parsed data object.
 */
package com.dalnovik.follow.ui.scenicqueue.socket

import com.google.gson.annotations.SerializedName

data class ScenicQueueSocketMessage(
    @SerializedName("code")
    val code: Int = 0,
    @SerializedName("data")
    val data: ScenicQueueSocketData? = null
)
