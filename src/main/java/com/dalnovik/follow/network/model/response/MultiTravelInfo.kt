/*
 * Serializable response pairing optional project info with a shooting list, empty when absent.
 */
package com.dalnovik.follow.network.model.response

import kotlinx.serialization.Serializable

@Serializable
data class MultiTravelInfo(
    val project_info: ProjectInfo? = null,
    val shooting_list: List<ShootingListItem> = emptyList()
)
