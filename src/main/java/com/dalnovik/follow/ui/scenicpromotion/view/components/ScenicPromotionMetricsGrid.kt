/*
 * Shows three equal-width cards side by side, one each for the waiting-people count, the estimated
 * wait and the average wait taken from a queue-info object. Each card has a tinted icon with a
 * title on top and a large colored value with its unit below. A null info object, or a null field
 * within it, shows "--" in place of the number. Every dp and sp size is multiplied by one scale
 * factor, so the whole grid grows or shrinks together.
 */
package com.dalnovik.follow.ui.scenicpromotion.view.components

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AccessTime
import androidx.compose.material.icons.filled.Groups
import androidx.compose.material.icons.filled.Timelapse
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dalnovik.follow.ui.scenicpromotion.data.ScenicPromotionQueueInfo

/**
 * Card background and accent colors. Each metric gets its own accent, used for its icon tint, the
 * icon's circle and its value text.
 */
private val CardSurface = Color(0xFFFFFFFF)
private val AccentBlue = Color(0xFF4F8CFF)
private val MetricOrange = Color(0xFFFF7A1A)
private val MetricGreen = Color(0xFF20C435)
private val BodyBlue = Color(0xFF64748B)

/**
 * With scale 0.3 the floor of 0.5 applies, so the corner radius becomes 9dp and the value font
 * becomes 19sp. With scale 2 they become 36dp and 76sp.
 */
@Composable
fun ScenicPromotionMetricsGrid(
    info: ScenicPromotionQueueInfo?,
    modifier: Modifier = Modifier,
    scale: Float = 1f,
) {
    // Keep every size readable even when the caller shrinks the grid a lot
    val safeScale = scale.coerceAtLeast(0.5f)
    // The order of this list sets the left-to-right order of the cards. Each value is the field's
    // toString(), or "--" when the field or info is null, so a null info gives three "--" cards.
    val metrics = listOf(
        PromotionMetric("当前排队人数", info?.waitingPeople?.toString() ?: "--", "人", AccentBlue, Icons.Default.Groups),
        PromotionMetric("预计等待时间", info?.estimatedMinutes?.toString() ?: "--", "分钟", MetricOrange, Icons.Default.AccessTime),
        PromotionMetric("平均等待时长", info?.averageMinutes?.toString() ?: "--", "分钟", MetricGreen, Icons.Default.Timelapse)
    )

    // Spacing between cards scales too, so the gaps stay in step with the card sizes.
    Row(
        modifier = modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(8.dp * safeScale),
        verticalAlignment = Alignment.Top
    ) {
        // With weight(1f) on every card, the three cards split the row width evenly whatever their
        // contents. Shadow comes before clip so the shadow is drawn outside the clipped shape. The
        // border is applied after the background so it draws over it. Padding comes last, so it
        // insets only the card's contents.
        metrics.forEach { metric ->
            Column(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxHeight()
                    .shadow(8.dp * safeScale, RoundedCornerShape(18.dp * safeScale))
                    .clip(RoundedCornerShape(18.dp * safeScale))
                    .background(CardSurface)
                    .border(
                        width = 1.dp * safeScale,
                        color = Color.White.copy(alpha = 0.95f),
                        shape = RoundedCornerShape(18.dp * safeScale)
                    )
                    .padding(horizontal = 8.dp * safeScale, vertical = 10.dp * safeScale),
                verticalArrangement = Arrangement.SpaceBetween,
                horizontalAlignment = Alignment.Start
            ) {
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(4.dp * safeScale)
                ) {
                    // The icon sits in a circle of the metric's own color at 12% alpha, which
                    // keeps the badge matched to the value color.
                    Box(
                        modifier = Modifier
                            .size(26.dp * safeScale)
                            .clip(CircleShape)
                            .background(metric.color.copy(alpha = 0.12f)),
                        contentAlignment = Alignment.Center
                    ) {
                        Icon(
                            imageVector = metric.icon,
                            contentDescription = null,
                            modifier = Modifier.size(16.dp * safeScale),
                            tint = metric.color
                        )
                    }
                    // maxLines = 1 keeps every title on one line, so the top rows line up across
                    // cards of equal width.
                    Text(
                        text = metric.title,
                        color = BodyBlue,
                        fontSize = 11.sp * safeScale,
                        fontWeight = FontWeight.SemiBold,
                        maxLines = 1
                    )
                }

                // Only this value row is centered in the card; the title row above keeps start
                // alignment. SpaceBetween pushes the value row to the bottom of the card.
                Row(
                    modifier = Modifier.align(Alignment.CenterHorizontally),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Bottom
                ) {
                    Text(
                        text = metric.value,
                        color = metric.color,
                        fontSize = 38.sp * safeScale,
                        fontWeight = FontWeight.ExtraBold,
                        lineHeight = 40.sp * safeScale
                    )
                    // The rows use bottom alignment, so the bottom padding lifts the small unit
                    // text up from the baseline of the large number.
                    Text(
                        text = metric.unit,
                        modifier = Modifier.padding(start = 3.dp * safeScale, bottom = 5.dp * safeScale),
                        color = Color(0xFF17233A),
                        fontSize = 13.sp * safeScale
                    )
                }
            }
        }
    }
}

/**
 * Holds what one card shows. The value is already a display string, so "--" and numbers are
 * handled the same way.
 */
private data class PromotionMetric(
    val title: String,
    val value: String,
    val unit: String,
    val color: Color,
    val icon: ImageVector,
)
