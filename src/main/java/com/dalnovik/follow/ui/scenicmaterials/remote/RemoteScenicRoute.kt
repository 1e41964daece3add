/*
 * A route, known by its numeric id and its display name.
 */
package com.dalnovik.follow.ui.scenicmaterials.remote

data class RemoteScenicRoute(
    val id: Int,
    val name: String,
)
