/*
 * Holds two fixed composable lambdas, each created once under its own key with tracking off, for
 * the media screens. One is empty row content for a slot that must be filled but should show
 * nothing. The other is a 22 dp back-arrow icon tinted MediaBlue, using the auto-mirrored arrow so
 * it flips in right-to-left layouts.
 */
package com.dalnovik.follow.ui.dronedock.remote.media

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.dalnovik.follow.ui.dronedock.media.MediaBlue

internal object ComposableSingletonsRemoteDroneMediaStyle {
    // Intentionally renders nothing.
    val lambda1: ComposableLambda = composableLambdaInstance(
        key = 394137786,
        tracked = false,
        block = @Composable fun RowScope.() {
        }
    )

    val lambda2: ComposableLambda = composableLambdaInstance(
        key = -1782587531,
        tracked = false,
        block = @Composable fun() {
            // The content description names the arrow as back for accessibility services.
            Icon(
                imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                contentDescription = "返回",
                modifier = Modifier.size(22.dp),
                tint = MediaBlue
            )
        }
    )
}
