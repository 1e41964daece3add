/*
 * Pairs an integer width and height as a kotlinx.serialization data class.
 */
package com.dalnovik.follow.network.model.request

import kotlinx.serialization.Serializable

@Serializable
data class FileSize(
    val width: Int,
    val height: Int
)
