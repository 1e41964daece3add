/*
 * Serializable scenic spot id and name; decoding fails if either key is missing.
 */
package com.dalnovik.follow.network.model.entity

import kotlinx.serialization.Serializable

@Serializable
data class ScenicEntity(
    val id: String, // 景点id
    val name: String, // 景点名称
)
