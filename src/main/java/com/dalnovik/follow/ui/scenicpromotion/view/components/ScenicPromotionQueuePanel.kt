/*
 * Shows a queue-status card built from an optional ScenicPromotionQueueInfo, split into three
 * areas: the next number, a highlighted current-number column and the shooting duration, with thin
 * dividers between them. When info is null, each value falls back to "--". The clamped factor s
 * multiplies every dp and sp value, so the whole card resizes in proportion. The row weights 1 :
 * 1.08 : 1 make the middle column slightly wider than the two side blocks.
 */
package com.dalnovik.follow.ui.scenicpromotion.view.components

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CameraAlt
import androidx.compose.material.icons.filled.Groups
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dalnovik.follow.ui.scenicpromotion.data.ScenicPromotionQueueInfo

// The board palette of ScenicPromotionQueueStatusBlock.kt, which this panel shares.
private val AccentBlue = Color(0xFF0868E8)
private val CardSurface = Color(0xFFF9FBFE)
private val Purple = Color(0xFF6946E8)

// Queue panel: next number, current call number and shooting duration, all sizes scaled by `scale`
// (never below 0.5).
@Composable
fun ScenicPromotionQueuePanel(
    info: ScenicPromotionQueueInfo?,
    modifier: Modifier = Modifier,
    scale: Float = 1f
) {
    // The clamp keeps the panel from shrinking too far. For example, scale 0.3 becomes 0.5, while
    // scale 2 gives 40dp corners and 16dp padding.
    val s = scale.coerceAtLeast(0.5f)
    // Modifier order matters here. The shadow comes before clip so it is not cut off. Clip comes
    // before background so the fill follows the rounded corners. The border draws over the fill,
    // and the final padding insets only the content.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .shadow(
                elevation = (10 * s).dp,
                shape = RoundedCornerShape((20 * s).dp)
            )
            .clip(RoundedCornerShape((20 * s).dp))
            .background(CardSurface)
            .border((1 * s).dp, Color.White.copy(alpha = 0.95f), RoundedCornerShape((20 * s).dp))
            .padding((8 * s).dp),
        contentAlignment = Alignment.TopStart
    ) {
        // fillMaxSize fills the card inside its 8*s padding, so the card's height comes from the
        // caller's modifier.
        Row(
            modifier = Modifier.fillMaxSize(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // This block takes weight 1 of the row's total 3.08, which is about 32% of the width
            // left after the fixed-width dividers.
            QueueStatusBlock(
                icon = Icons.Default.CameraAlt,
                queueText = "下一位",
                waitingText = info?.nextNumber ?: "--",
                tint = AccentBlue,
                modifier = Modifier.weight(1f),
                scale = s
            )

            // The divider is 1*s wide and 62*s tall. Its colour has alpha 0x1F, about 12%, so it
            // shows as a faint line.
            Box(
                modifier = Modifier
                    .width((1 * s).dp)
                    .height((62 * s).dp)
                    .background(Color(0x1F42658C))
            )

            // The first padding comes before clip, so it leaves a gap between the gradient and the
            // dividers. The second padding comes after the background and insets the text
            // vertically inside the gradient. SpaceBetween pushes the label to the top, the number
            // to the bottom and the bar to the middle.
            Column(
                modifier = Modifier
                    .weight(1.08f)
                    .fillMaxHeight()
                    .padding(horizontal = (8 * s).dp, vertical = 0.dp)
                    .clip(RoundedCornerShape((16 * s).dp))
                    .background(
                        Brush.verticalGradient(
                            listOf(Color(0xFFF1F6FF), Color(0xFFE8F1FF))
                        )
                    )
                    .padding(horizontal = 0.dp, vertical = (12 * s).dp),
                verticalArrangement = Arrangement.SpaceBetween,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Multiplying sp by the Float s scales the text with the card, so at s = 0.5 this
                // label is 7.5sp.
                Text(
                    text = "当前叫号",
                    color = AccentBlue,
                    fontSize = 15.sp * s,
                    fontWeight = FontWeight.ExtraBold
                )

                // CircleShape clips this 24*s by 3*s bar into a pill with rounded ends.
                Box(
                    modifier = Modifier
                        .width((24 * s).dp)
                        .height((3 * s).dp)
                        .clip(CircleShape)
                        .background(Color(0xFF64A2F3))
                )

                // The line height stays 2sp above the 30sp font at any scale, because both are
                // multiplied by s.
                Text(
                    text = info?.currentNumber ?: "--",
                    color = Color(0xFF174B91),
                    fontSize = 30.sp * s,
                    fontWeight = FontWeight.ExtraBold,
                    lineHeight = 32.sp * s
                )
            }

            // This matches the left divider, so the middle column is framed evenly.
            Box(
                modifier = Modifier
                    .width((1 * s).dp)
                    .height((62 * s).dp)
                    .background(Color(0x1F42658C))
            )

            // This mirrors the left block's layout and weight but uses the purple tint.
            QueueStatusBlock(
                icon = Icons.Default.Groups,
                queueText = "拍摄用时",
                waitingText = info?.shootingDuration ?: "--",
                tint = Purple,
                modifier = Modifier.weight(1f),
                scale = s
            )
        }
    }
}
