/*
 * Pairs an integer sort value with the label shown for it.
 */
package com.dalnovik.follow.ui.travelalbum.view

data class SortOption(
    val value: Int,
    val label: String,
)
