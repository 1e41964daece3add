/*
 * Describes a locally chosen video: its file, name, byte size and optional duration.
 */
package com.dalnovik.follow.ui.dronedock.remote.delivery

data class DroneLocalFilm(
    // 选择标识。
    val selectionId: String,
    // 本地视频文件。
    val file: java.io.File,
    val name: String,
    val size: Long,
    val durationMillis: Long?,
)
