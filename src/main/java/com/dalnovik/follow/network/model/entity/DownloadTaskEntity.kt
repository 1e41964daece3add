/*
 * Describes one download as a row of the Room table DownloadTask, keyed by id, and as a
 * kotlinx-serializable value.
 */
package com.dalnovik.follow.network.model.entity

import androidx.room.Entity
import androidx.room.PrimaryKey
import kotlinx.serialization.Serializable

/**
 * Both timestamps default to the moment of construction, so copy() keeps the old updatedAt unless
 * a new value is passed.
 */
@Serializable
@Entity(tableName = "DownloadTask")
data class DownloadTaskEntity(
    @PrimaryKey
    val id: String,
    val fileUrl: String,
    val fileName: String,
    val fileType: Int,
    val targetPath: String,
    val status: DownloadStatus = DownloadStatus.PENDING,
    val progress: Int = 0,
    val downloadedSize: Long = 0,
    val totalSize: Long = 0,
    val createdAt: Long = System.currentTimeMillis(),
    val updatedAt: Long = System.currentTimeMillis()
)
