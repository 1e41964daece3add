/*
 * Holds a remote film whose task, URL and cover may be absent.
 */
package com.dalnovik.follow.ui.dronedock.remote.media

data class RemoteDroneFilm(
    val id: Int,
    val taskId: Int?,
    val name: String,
    val url: String?,
    val cover: String?
)
