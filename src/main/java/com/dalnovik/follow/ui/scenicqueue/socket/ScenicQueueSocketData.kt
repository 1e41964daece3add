/*
 * Gson fills this from the frame's data object. Absent fields keep their defaults: an empty action
 * and null params.
 */
package com.dalnovik.follow.ui.scenicqueue.socket

import com.google.gson.annotations.SerializedName

data class ScenicQueueSocketData(
    @SerializedName("action")
    val action: String = "",
    @SerializedName("params")
    val params: ScenicQueueSocketParams? = null
)
