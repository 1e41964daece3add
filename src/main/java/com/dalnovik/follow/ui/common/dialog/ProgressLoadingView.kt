/*
 * Draws the content and, while loading, covers it with a dimmed full-screen layer. The layer holds
 * a white card with the LottieLoading animation and, when progress is positive, a percentage.
 */
package com.dalnovik.follow.ui.common.dialog

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dalnovik.follow.component.loading.LottieLoading
import com.dalnovik.follow.theme.TextColor333

/** The content, covered while isLoading by a spinner that shows the progress percentage once above 0. */
@Composable
fun ProgressLoadingView(progress: Int, isLoading: Boolean, content: @Composable () -> Unit) {
    Box(Modifier.fillMaxSize()) {
        // The content is drawn first so that the overlay sits above it in the Box.
        content()
        if (isLoading) {
            // The overlay is clickable with no indication and an empty handler, so taps stop there
            // instead of reaching the content underneath.
            Box(
                Modifier
                    .fillMaxSize()
                    .background(Color.Black.copy(alpha = .2f))
                    .clickable(remember { MutableInteractionSource() }, null) {},
                contentAlignment = Alignment.Center,
            ) {
                Column(
                    Modifier.background(Color.White, RoundedCornerShape(15.dp)).padding(12.dp),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    LottieLoading()
                    // At progress 0 only the animation shows. The number is not clamped, so 120
                    // prints "120%".
                    if (progress > 0) Text("$progress%", color = TextColor333, fontSize = 14.sp)
                }
            }
        }
    }
}
