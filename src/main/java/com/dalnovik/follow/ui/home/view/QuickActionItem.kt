/*
 * Describes one quick action; as a data class, equality also compares the onClick lambda.
 */
package com.dalnovik.follow.ui.home.view

internal data class QuickActionItem(
    val icon: Int,
    val label: String,
    val onClick: () -> Unit,
    val isActive: Boolean,
)
