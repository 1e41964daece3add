/*
 * Holds one display row: an icon, a title and a value.
 */
package com.dalnovik.follow.ui.deregistration

import androidx.compose.ui.graphics.vector.ImageVector

data class SheetItem(
    val icon: ImageVector,
    val title: String,
    val value: String,
)
