/*
 * Names a route that material groups reference through their route id.
 */
package com.dalnovik.follow.ui.scenicmaterials.data

data class ScenicMaterialRoute(
    val id: String,
    val name: String
)
