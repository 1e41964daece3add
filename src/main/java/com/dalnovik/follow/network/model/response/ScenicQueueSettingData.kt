/*
 * Response model whose defaults let missing JSON keys decode as false or null instead of failing.
 */
package com.dalnovik.follow.network.model.response

import kotlinx.serialization.Serializable

@Serializable
data class ScenicQueueSettingData(
    val exists: Boolean = false,
    val setting: ScenicQueueSettingItem? = null,
    val time: String? = null
)
