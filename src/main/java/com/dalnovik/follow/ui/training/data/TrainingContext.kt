package com.dalnovik.follow.ui.training.data

import kotlinx.serialization.Serializable

/**
 * Stores the host parameters that won't be changed during the whole training process.
 * 存储整个培训过程中不会改变的主机参数。
 *
 */
@Serializable data class TrainingContext(
    val accountScope: String,
    val scenicId: Int,
    val storeId: Int
)
