/*
 * Draws the header of the scenic promotion page: a title that shrinks to fit one line, a divider
 * with a mountain icon, a fixed subtitle and a tappable QR card in the top-right corner.
 * Everything sits in one fixed-height BoxWithConstraints, and children are placed by absolute
 * offsets from its top-left corner. The available width is split between the title area and the QR
 * card, and offsets, heights and font sizes are multiplied by a scale factor. The QR card loads
 * the remote image from qrCode when one is given and otherwise shows a bundled drawable.
 */
package com.dalnovik.follow.ui.scenicpromotion.view.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.dalnovik.follow.R
import com.dalnovik.follow.ui.scenicpromotion.data.ScenicPromotionBoard
import kotlin.ranges.coerceAtLeast

private val TitleBlue = Color(0xFF0366B8)
private val SubtitleBlue = Color(0xFF0366B8)
private val AccentBlue = Color(0xFF0074D9)

@Composable
fun ScenicPromotionHeader(
    board: ScenicPromotionBoard?,
    qrCode: String?,
    onQrTap: () -> Unit,
    modifier: Modifier = Modifier,
    scale: Float = 1f,
) {
    // propagateMinConstraints is false, so each child is measured with a zero minimum and keeps
    // its own width and height. The outer height of 153.dp is not multiplied by scale.
    BoxWithConstraints(
        modifier = modifier
            .fillMaxWidth()
            .height(153.dp),
        propagateMinConstraints = false,
    ) {
        // The scale has a floor of 0.5: a scale of 0.3 becomes 0.5, and larger values pass through
        // unchanged.
        val currentScale = scale.coerceAtLeast(0.5f)
        // The QR card takes about a quarter of the width; the title area gets the rest.
        val qrWidth = maxWidth * 0.245f
        // The card width follows the container, while the 14.dp gap follows the scale. At maxWidth
        // 400dp and scale 1, qrWidth is 98dp and titleWidth is 400 − 98 − 14 = 288dp.
        val titleWidth = maxWidth - qrWidth - 14.dp * currentScale

        // The title band is 48dp tall at scale 1, and its content is vertically centred and
        // left-aligned. Offset is applied after sizing, so it moves the band without changing its
        // size.
        Box(
            modifier = Modifier
                .width(titleWidth)
                .height((48 * currentScale).dp)
                .offset(x = (7 * currentScale).dp, y = (9 * currentScale).dp),
            contentAlignment = Alignment.CenterStart,
        ) {
            // A null board, a null name or a blank name all fall back to the default title. The
            // text starts at 30sp and is not given less than 18sp, both scaled.
            val title = board?.scenicName.orEmpty().ifBlank { "景区宣传页" }
            AutoSizeSingleLineText(
                text = title,
                initialFontSize = 30.sp * currentScale,
                minFontSize = 18.sp * currentScale,
                color = TitleBlue,
            )
        }

        // The divider row is 72% of the title width, about 207dp for a 288dp title width.
        Row(
            modifier = Modifier
                .offset(x = (10 * currentScale).dp, y = (61 * currentScale).dp)
                .width(titleWidth * 0.72f)
                .height((15 * currentScale).dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start,
        ) {
            // The two weight(1f) lines split the width left by the 24dp icon equally. The right
            // line uses the same colour with alpha 0x55, so it is fainter than the left one.
            Box(
                modifier = Modifier
                    .weight(1f)
                    .height((1 * currentScale).dp)
                    .background(Color(0xFF5599F6)),
            )
            Image(
                painter = painterResource(R.drawable.scenic_promotion_mountain_divider),
                contentDescription = null,
                modifier = Modifier.size((24 * currentScale).dp),
                colorFilter = ColorFilter.tint(Color(0xFF1679FF)),
            )
            Box(
                modifier = Modifier
                    .weight(1f)
                    .height((1 * currentScale).dp)
                    .background(Color(0x555599F6)),
            )
        }

        // The subtitle is one line with no width limit of its own, and it sits just under the
        // divider.
        Text(
            text = "实时查看打卡点排队信息",
            color = SubtitleBlue,
            fontSize = 14.sp * currentScale,
            fontWeight = FontWeight.Medium,
            maxLines = 1,
            modifier = Modifier.offset(x = (30 * currentScale).dp, y = (76 * currentScale).dp),
        )

        // The card is pinned to the top-right corner. The shadow is drawn before the clip so the
        // clip does not cut it off, and the padding is inside the white background. pointerInput
        // is keyed on onQrTap, so the tap detector restarts when a different callback is passed,
        // and a tap anywhere on the card calls it.
        Column(
            modifier = Modifier
                .align(Alignment.TopEnd)
                .width(qrWidth)
                .height((124 * currentScale).dp)
                .shadow(
                    elevation = (10 * currentScale).dp,
                    shape = RoundedCornerShape((16 * currentScale).dp),
                )
                .clip(RoundedCornerShape((16 * currentScale).dp))
                .background(Color.White)
                .padding(horizontal = (8 * currentScale).dp, vertical = (7 * currentScale).dp)
                .pointerInput(onQrTap) { detectTapGestures(onTap = { onQrTap() }) },
            verticalArrangement = Arrangement.spacedBy((3 * currentScale).dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // Only a null board or a null qrCodeTitle uses the default caption. Unlike the scenic
            // name, an empty title is kept as it is.
            val title = board?.qrCodeTitle ?: "扫码查看排队导览"
            // A non-blank qrCode string is given to Coil's AsyncImage as its model. A null or
            // blank string shows the bundled QR drawable at the same 78dp size.
            if (!qrCode.isNullOrBlank()) {
                AsyncImage(
                    model = qrCode,
                    contentDescription = title,
                    modifier = Modifier.size((78 * currentScale).dp),
                    contentScale = ContentScale.Fit,
                )
            } else {
                Image(
                    painter = painterResource(R.drawable.scenic_promotion_qr),
                    contentDescription = title,
                    modifier = Modifier.size((78 * currentScale).dp),
                )
            }
            Text(
                text = title,
                color = AccentBlue,
                fontSize = 9.sp * currentScale,
                fontWeight = FontWeight.SemiBold,
                maxLines = 1,
            )
        }
    }
}
