/*
 * Serializable record of an integer id and a name string.
 */
package com.dalnovik.follow.network.model.response

import kotlinx.serialization.Serializable

@Serializable
data class Auditor(
    val id: Int,
    val name: String
)
