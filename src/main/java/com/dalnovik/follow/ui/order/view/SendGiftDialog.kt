/*
 * Shows a modal dialog where the user picks how many photos (0 to 20) and videos (0 to 5) to add
 * as a gift, then reports the two counts through a callback. Each count lives in its own
 * remembered state, seeded from the caller's initial values and clamped to its range. Each count
 * is changed by a circular minus or plus control whose click is disabled at the range edge. The
 * existing counts are only shown in the labels and play no part in the limits or in the confirmed
 * values. Confirming clamps both counts again and passes them to onConfirm; the dialog does not
 * close itself, so the caller must stop showing it.
 */
package com.dalnovik.follow.ui.order.view

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.dalnovik.follow.component.button.AppButton
import kotlin.ranges.coerceAtLeast
import kotlin.ranges.coerceAtMost
import kotlin.ranges.coerceIn

/**
 * The caller owns visibility: back press or an outside tap calls onDismiss, and the confirm button
 * only calls onConfirm, so both callbacks are expected to hide the dialog if it should close.
 */
@Composable
fun SendGiftDialog(
    onConfirm: (photoCount: Int, videoCount: Int) -> Unit = { photoNum, videoNum -> },
    onDismiss: () -> Unit = {},
    existingPhotoCount:Int,
    existingVideoCount:Int,
    initialPhotoCount: Int,
    initialVideoCount: Int
) {
    // remember has no keys, so the initial count is read only on first composition and later
    // changes to initialPhotoCount do not reset the picker. Out-of-range seeds are clamped, e.g.
    // 25 becomes 20 and -3 becomes 0.
    var photoNum by remember { mutableIntStateOf(initialPhotoCount.coerceIn(0, 20)) }
    // Same one-time seeding as photos, with the narrower 0..5 range, so an initial value of 7
    // starts at 5.
    var videoNum by remember { mutableIntStateOf(initialVideoCount.coerceIn(0, 5)) }
    

    // usePlatformDefaultWidth keeps the platform's dialog width, so fillMaxWidth below fills that
    // width rather than the whole screen.
    Dialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(usePlatformDefaultWidth = true),
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(Color.White, RoundedCornerShape(10.dp))
                .padding(horizontal = 15.dp, vertical = 24.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) {
                // The label interpolates existingPhotoCount for display only; the cap of 20 in the
                // text matches the enabled checks on the buttons.
                Text("修图张数(已有${existingPhotoCount}张,最多赠20张)", fontSize = 13.sp, color = Color(0xFF4B5563))
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start
                ) {
                    // The minus control is disabled at 0, so a single decrement never goes below
                    // zero without needing a clamp.
                    Box(
                        modifier = Modifier.size(25.dp)
                            .border(1.dp, Color(0xFFE5E7EB), CircleShape)
                            .clickable(enabled = photoNum > 0) {
                                photoNum = photoNum - 1
                            },
                        contentAlignment = Alignment.Center,
                    ) {
                        Text("-", color = Color(0xFFE5E7EB), fontSize = 15.sp, fontWeight = FontWeight.Bold)
                    }

                    Text(
                        text = photoNum.toString(),
                        color = Color.Black,
                        fontSize = 15.sp,
                        fontWeight = FontWeight.Medium,
                        modifier = Modifier.widthIn(min = 30.dp),
                        textAlign = TextAlign.Center
                    )

                    // The plus control is enabled only below 20, e.g. at 19 a tap gives 20 and the
                    // control then stops responding.
                    Box(
                        modifier = Modifier.size(25.dp)
                            .border(1.dp, Color(0xFFE5E7EB), CircleShape)
                            .clickable(enabled = photoNum < 20) {
                                photoNum = photoNum + 1
                            },
                        contentAlignment = Alignment.Center,
                    ) {
                        Text("+", color = Color(0xFFE5E7EB), fontSize = 15.sp, fontWeight = FontWeight.Bold)
                    }

                    Spacer(modifier = Modifier.width(5.dp))
                    Text("张", fontSize = 13.sp, color = Color(0xFF4B5563))
                }
            }

            Spacer(modifier = Modifier.height(18.dp))

            Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) {
                // The video row repeats the photo row's layout with a cap of 5 and the unit 个 in
                // place of 张.
                Text("视频数量(已有${existingVideoCount}个,最多赠5个)", fontSize = 13.sp, color = Color(0xFF4B5563))
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start
                ) {
                    Box(
                        modifier = Modifier.size(25.dp)
                            .border(1.dp, Color(0xFFE5E7EB), CircleShape)
                            .clickable(enabled = videoNum >= 1) {
                                // The click is enabled from 1 upward, and coerceAtLeast also
                                // floors the result at 0, so the count stays non-negative.
                                videoNum = (videoNum - 1).coerceAtLeast(0)
                            },
                        contentAlignment = Alignment.Center,
                    ) {
                        Text("-", color = Color(0xFFE5E7EB), fontSize = 15.sp, fontWeight = FontWeight.Bold)
                    }

                    Text(
                        text = videoNum.toString(),
                        color = Color.Black,
                        fontSize = 15.sp,
                        fontWeight = FontWeight.Medium,
                        modifier = Modifier.widthIn(min = 30.dp),
                        textAlign = TextAlign.Center
                    )

                    Box(
                        modifier = Modifier.size(25.dp)
                            .border(1.dp, Color(0xFFE5E7EB), CircleShape)
                            .clickable(enabled = videoNum <=4) {
                                // The click is enabled up to 4, so a tap at 4 gives 5;
                                // coerceAtMost additionally caps the result at 5.
                                videoNum = (videoNum + 1).coerceAtMost(5)
                            },
                        contentAlignment = Alignment.Center,
                    ) {
                        Text("+", color = Color(0xFFE5E7EB), fontSize = 15.sp, fontWeight = FontWeight.Bold)
                    }

                    Spacer(modifier = Modifier.width(5.dp))
                    Text("个", fontSize = 13.sp, color = Color(0xFF4B5563))
                }
            }

            Spacer(modifier = Modifier.height(24.dp))

            // onClick writes the clamped values back into state before calling onConfirm, so the
            // counts shown and the counts reported agree and always fall within 0..20 and 0..5.
            AppButton(
                text = "确定",
                fontSize = 15.sp,
                fontWeight = FontWeight.Medium,
                onClick = {
                    photoNum = photoNum.coerceIn(0, 20)
                    videoNum = videoNum.coerceIn(0, 5)
                    onConfirm(photoNum, videoNum)
                },
                modifier = Modifier.fillMaxWidth().height(40.dp),
            )
        }
    }
}

@Preview
@Composable
private fun SendGiftDialogPreview() {
    // The photo counter starts at 10 and the video counter at 5, so video plus is disabled;
    // existing counts only change the label text.
    SendGiftDialog(
        existingPhotoCount = 5,
        existingVideoCount = 20,
        initialPhotoCount = 10,
        initialVideoCount = 5
    )
}

@Preview
@Composable
private fun SendGiftDialogPreview1() {
    // A photo seed of 0 starts that counter at its floor, leaving photo minus disabled alongside
    // the disabled video plus.
    SendGiftDialog(
        existingPhotoCount = 5,
        existingVideoCount = 20,
        initialPhotoCount = 0,
        initialVideoCount = 5
    )
}
