/*
 * Request body carrying only the integer id of the project to delete.
 */
package com.dalnovik.follow.network.model.request

import kotlinx.serialization.Serializable

@Serializable
data class ProjectDeleteRequest(
    val id: Int
)
