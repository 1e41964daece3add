/*
 * Tracks one upload batch: its image indices, the current position and completion counts.
 */
package com.dalnovik.follow.ui.scenicselection.scenicapplication.viewmodel

data class UploadBatch(
    val id: Long,
    val indices: MutableList<Int>,
    var position: Int = 0,
    var totalCount: Int,
    var completedCount: Int = 0
)
