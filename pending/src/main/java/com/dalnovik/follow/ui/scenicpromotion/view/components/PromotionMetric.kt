/*
 * Bundles a metric's title, value and unit text with the Compose color and vector icon that go
 * with it.
 */
package com.dalnovik.follow.ui.scenicpromotion.view.components

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector

data class PromotionMetric(
    val title: String,
    val value: String,
    val unit: String,
    val color: Color,
    val icon: ImageVector
)
