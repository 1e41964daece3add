/*
 * Draws a media-mode switcher with a swipe hint beside it, and hands every tap back to the caller
 * through onSelectMode without storing any state of its own. The caller owns selectedMode and must
 * pass the new value back in for the highlight to move. Each size is multiplied by one scale
 * factor, so the whole toolbar shrinks or grows as a unit.
 */
package com.dalnovik.follow.ui.scenicpromotion.view.components

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Photo
import androidx.compose.material.icons.filled.PlayCircle
import androidx.compose.material.icons.filled.SwapHoriz
import androidx.compose.material3.Icon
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
import com.dalnovik.follow.ui.scenicpromotion.data.ScenicPromotionMediaMode

private val AccentBlue = Color(0xFF0080E8)
private val BodyBlue = Color(0xFF0F4E8C)
/**
 * The alpha byte is below FF, so the pill surface is slightly see-through white.
 */
private val CardSurface = Color(0xF5FFFFFF)
private val SubtitleBlue = Color(0xFF78A6D5)

// Toolbar with a pill-shaped row of media mode choices and a swipe hint.
@Composable
fun ScenicPromotionMediaToolbar(
    selectedMode: ScenicPromotionMediaMode,
    onSelectMode: (ScenicPromotionMediaMode) -> Unit,
    modifier: Modifier = Modifier,
    scale: Float = 1f
) {
    // Scale is floored at 0.5. For example, scale 0.3 becomes 0.5, which makes the pill 91.5dp
    // wide instead of 183dp. The 1dp border is not multiplied by this factor.
    val s = scale.coerceAtLeast(0.5f)

    // SpaceBetween pins the mode pill to the start and the hint to the end, with any leftover
    // width between them.
    Row(
        modifier = modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The pill takes a fixed width but fills the parent's height. The shadow comes before the
        // clip so it draws outside the clipped shape. RoundedCornerShape(50) means 50 percent,
        // which gives fully round ends.
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
            modifier = Modifier
                .width(183.dp * s)
                .fillMaxHeight()
                .shadow(elevation = 6.dp * s, shape = RoundedCornerShape(14.dp * s))
                .clip(RoundedCornerShape(50))
                .background(CardSurface)
                .border(1.dp, Color.White, RoundedCornerShape(50))
                .padding(2.dp * s)
        ) {
            // There is one segment per enum entry, in declaration order. Each segment has weight
            // 1f, so they share the inner width equally. With two entries at scale 1, each gets
            // (183 - 4) / 2 = 89.5dp.
            ScenicPromotionMediaMode.entries.forEach { mode ->
                val isSelected = mode == selectedMode
                val buttonBackground = if (isSelected) {
                    Brush.horizontalGradient(
                        listOf(
                            Color(0xFF1679FF),
                            Color(0xFF0064E8)
                        )
                    )
                } else {
                    // A transparent brush keeps both branches the same Brush type, so the
                    // background call below is identical for every segment.
                    Brush.horizontalGradient(listOf(Color.Transparent, Color.Transparent))
                }
                // The clip comes before background and clickable, so the fill and the ripple stay
                // inside the rounded segment. The clickable comes before padding, so the padded
                // area is also tappable. Tapping the segment that is already selected still calls
                // onSelectMode.
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(5.dp * s),
                    modifier = Modifier
                        .weight(1f)
                        .fillMaxHeight()
                        .clip(RoundedCornerShape(50))
                        .background(buttonBackground)
                        .clickable { onSelectMode(mode) }
                        .padding(horizontal = 8.dp * s)
                ) {
                    // VIDEO gets the play icon and every other mode gets the photo icon. The icon
                    // is decorative because the title text follows it.
                    Icon(
                        imageVector = if (mode == ScenicPromotionMediaMode.VIDEO) {
                            Icons.Filled.PlayCircle
                        } else {
                            Icons.Filled.Photo
                        },
                        contentDescription = null,
                        modifier = Modifier.size(15.dp * s),
                        tint = if (isSelected) Color.White else Color(0xFF1B4D91)
                    )
                    Text(
                        text = mode.title,
                        color = if (isSelected) Color.White else BodyBlue,
                        fontSize = 13.sp * s,
                        fontWeight = FontWeight.Bold
                    )
                }
            }
        }
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(5.dp * s),
            modifier = Modifier
        ) {
            Icon(
                imageVector = Icons.Filled.SwapHoriz,
                contentDescription = null,
                modifier = Modifier.size(20.dp * s),
                tint = AccentBlue
            )
            // maxLines keeps the hint on a single line when space is tight.
            Text(
                text = "左右滑动查看更多",
                color = SubtitleBlue,
                fontSize = 11.sp * s,
                fontWeight = FontWeight.Medium,
                maxLines = 1
            )
        }
    }
}
