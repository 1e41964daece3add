/*
 * Captures the arguments for one toggle row and, when invoked during composition, renders
 * DroneTaskToggleItem with them, so the row can be handed around as a callable object.
 */
package com.dalnovik.follow.ui.dronedock.remote.task

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector

class DroneTaskPresentationLambda19(
    private val title: String,
    private val onClick: () -> Unit,
    private val checked: Boolean,
    private val alpha: Float,
    private val activeIcon: ImageVector,
    private val activeTint: Color,
    private val inactiveTint: Color,
    private val gainDarkBackground: Int,
    private val gainDarkBorder: Boolean,
    private val gainLightBorder: Color,
) {
    @Composable
    operator fun invoke() {
        // Named arguments bind each captured value to the parameter of the same name, so
        // reordering this class's constructor cannot swap values; the gain fields' types must
        // still match what DroneTaskToggleItem declares.
        DroneTaskToggleItem(
            title = title,
            onClick = onClick,
            checked = checked,
            alpha = alpha,
            activeIcon = activeIcon,
            activeTint = activeTint,
            inactiveTint = inactiveTint,
            gainDarkBackground = gainDarkBackground,
            gainDarkBorder = gainDarkBorder,
            gainLightBorder = gainLightBorder,
        )
    }
}
