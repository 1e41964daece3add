/*
 * Renders a modal card with a centered title and close icon, the album name, a square image area,
 * a scan hint and a full-width download button. The caller owns all state: it passes the image URL
 * and the qrLoading and saving flags, and the card only reports taps back through onDismiss and
 * onDownload. The qrLoading flag and the URL together decide what the image area shows. The URL
 * and both flags also decide whether the download button can be pressed.
 */
package com.dalnovik.follow.ui.travelalbum.view

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import coil.compose.SubcomposeAsyncImage
import com.dalnovik.follow.theme.Primary
import com.dalnovik.follow.theme.TextColor333
import com.dalnovik.follow.theme.TextColor666
import com.dalnovik.follow.theme.TextWhite

/**
 * Dialog showing an album's mini-program code with a button to download the image.
 */
@Composable
fun TravelAlbumCodeDialog(
    albumName: String,
    qrImageUrl: String,
    onDismiss: () -> Unit,
    onDownload: () -> Unit,
    qrLoading: Boolean = false,
    saving: Boolean = false
) {
    // Turning off usePlatformDefaultWidth lets the card's own fillMaxWidth(0.78f) set its width
    // instead of the platform dialog width; onDismissRequest reuses the same callback as the close
    // icon.
    Dialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(
            usePlatformDefaultWidth = false
        )
    ) {
        // Modifier order matters here: clip comes before background so the white fill takes the
        // rounded corners, and padding comes last so the inset sits inside the white area.
        Column(
            modifier = Modifier
                .fillMaxWidth(0.78f)
                .clip(RoundedCornerShape(16.dp))
                .background(Color.White)
                .padding(horizontal = 20.dp, vertical = 18.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // A full-width Box overlays both children, so the title stays centered on the card no
            // matter how wide the close icon is.
            Box(modifier = Modifier.fillMaxWidth()) {
                Text(
                    text = "相册码",
                    modifier = Modifier.align(Alignment.Center),
                    color = TextColor333,
                    fontSize = 18.sp,
                    fontWeight = FontWeight.Bold
                )
                // Clipping before clickable rounds the ripple to the 24dp circle, while the
                // padding after clickable shrinks the drawn glyph but keeps the full 24dp touch
                // area.
                Icon(
                    imageVector = Icons.Default.Close,
                    contentDescription = "关闭",
                    modifier = Modifier
                        .align(Alignment.CenterEnd)
                        .size(24.dp)
                        .clip(RoundedCornerShape(12.dp))
                        .clickable(onClick = onDismiss)
                        .padding(2.dp),
                    tint = TextColor666
                )
            }

            Spacer(Modifier.height(18.dp))

            // ifBlank also catches whitespace-only names, so "  " shows the fallback title just as
            // "" does.
            Text(
                text = albumName.ifBlank { "未命名相册" },
                color = TextColor333,
                fontSize = 18.sp,
                fontWeight = FontWeight.Medium
            )

            Spacer(Modifier.height(18.dp))

            // A fixed 190dp frame keeps the dialog the same height whether it shows a spinner, the
            // failure text or the image.
            Box(
                modifier = Modifier
                    .size(190.dp)
                    .clip(RoundedCornerShape(8.dp))
                    .background(Color.White),
                contentAlignment = Alignment.Center
            ) {
                // Branch order decides precedence: when qrLoading is true the spinner shows even
                // if the URL is still blank, and the failure text appears only once loading has
                // ended with a blank URL.
                when {
                    qrLoading -> {
                        CircularProgressIndicator(
                            modifier = Modifier.size(28.dp),
                            color = Primary,
                            strokeWidth = 2.dp
                        )
                    }

                    qrImageUrl.isBlank() -> {
                        Text(
                            text = "小程序码获取失败",
                            color = TextColor666,
                            fontSize = 13.sp
                        )
                    }

                    else -> {
                        // Coil's SubcomposeAsyncImage draws its own loading and error slots, so a
                        // non-blank URL that fails to load shows the same spinner and failure text
                        // as the outer branches.
                        SubcomposeAsyncImage(
                            model = qrImageUrl,
                            contentDescription = "相册小程序码",
                            modifier = Modifier.size(190.dp),
                            loading = {
                                CircularProgressIndicator(
                                    modifier = Modifier.size(28.dp),
                                    color = Primary,
                                    strokeWidth = 2.dp
                                )
                            },
                            error = {
                                Text(
                                    text = "小程序码获取失败",
                                    color = TextColor666,
                                    fontSize = 13.sp
                                )
                            },
                            contentScale = ContentScale.Fit
                        )
                    }
                }
            }

            Spacer(Modifier.height(18.dp))

            // The hint box uses the same 8dp shape for clip and border so the 35%-alpha outline
            // follows the 6%-alpha tinted fill exactly.
            Box(
                modifier = Modifier
                    .clip(RoundedCornerShape(8.dp))
                    .background(Primary.copy(alpha = 0.06f))
                    .border(1.dp, Primary.copy(alpha = 0.35f), RoundedCornerShape(8.dp))
                    .padding(horizontal = 16.dp, vertical = 8.dp)
            ) {
                // Only the middle span gets the Primary color and medium weight; the text before
                // and after it keeps the TextColor666 set on the Text.
                Text(
                    text = buildAnnotatedString {
                        append("微信")
                        withStyle(SpanStyle(color = Primary, fontWeight = FontWeight.Medium)) {
                            append("扫一扫")
                        }
                        append("，查看下载照片")
                    },
                    color = TextColor666,
                    fontSize = 13.sp
                )
            }

            Spacer(Modifier.height(20.dp))

            // All three conditions must hold for the button to be enabled: for example, a
            // non-blank URL with qrLoading false and saving true still disables it, which blocks a
            // second download while one is saving.
            Button(
                onClick = onDownload,
                modifier = Modifier
                    .fillMaxWidth()
                    .height(46.dp),
                enabled = qrImageUrl.isNotBlank() && !saving && !qrLoading,
                shape = RoundedCornerShape(23.dp),
                colors = ButtonDefaults.buttonColors(containerColor = Primary)
            ) {
                // The label depends only on saving, so while qrLoading disables the button it
                // still shows the normal download text.
                Text(
                    text = if (saving) "保存中..." else "下载图片",
                    color = TextWhite,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Medium
                )
            }
        }
    }
}
