/*
 * Holds the arguments for one action row and, when invoked during composition, hands them
 * unchanged to DroneTaskActionItem, so the row can be stored and passed around as a callable
 * object.
 */
package com.dalnovik.follow.ui.dronedock.remote.task

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector

class DroneTaskPresentationLambda16(
    private val modifier: Modifier,
    private val title: String,
    private val subtitle: String,
    private val icon: ImageVector,
    private val tint: Color,
    private val enabled: Boolean,
    private val loading: Boolean,
    private val danger: Boolean,
    private val onClick: () -> Unit,
) {
    @Composable
    operator fun invoke() {
        // Only callable from a composable context; each recomposition draws the item from the
        // values captured at construction, so new values need a new instance.
        DroneTaskActionItem(
            modifier = modifier,
            title = title,
            subtitle = subtitle,
            icon = icon,
            tint = tint,
            enabled = enabled,
            loading = loading,
            danger = danger,
            onClick = onClick,
        )
    }
}
