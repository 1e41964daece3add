/*
 * Decoded page of project items with a total; absent fields become an empty list or zero.
 */
package com.dalnovik.follow.network.model.response

import kotlinx.serialization.Serializable

@Serializable
data class ProjectListData(
    val list: List<ProjectItem> = emptyList(),
    val total: Int = 0,
)
