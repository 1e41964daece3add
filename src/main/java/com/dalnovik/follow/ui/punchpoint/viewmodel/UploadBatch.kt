/*
 * A batch id, its indices and mutable progress counters, with the same shape as EditUploadBatch.
 */
package com.dalnovik.follow.ui.punchpoint.viewmodel

data class UploadBatch(
    val id: Long,
    val indices: MutableList<Int>,
    var position: Int = 0,
    var totalCount: Int,
    var completedCount: Int = 0
)
