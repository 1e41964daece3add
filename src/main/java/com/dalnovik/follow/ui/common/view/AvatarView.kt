/*
 * Shows a circular avatar that, when tapped, lets the user pick an image, passes it to a crop
 * activity and reports the cropped uri through onResult. A tap launches the picker, a non-null
 * pick starts the crop intent through the second launcher, and that launcher's result uri goes to
 * the caller. Without a url a tinted default icon is drawn; otherwise the image fills the circle,
 * with an optional dark hint overlay.
 */
package com.dalnovik.follow.ui.common.view

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.dalnovik.follow.R
import com.dalnovik.follow.ext.debounceClickable
import com.dalnovik.follow.theme.Primary

/**
 * Launcher callbacks are remembered by their keys, so new onResult, launcher or context values
 * rebuild them instead of keeping stale ones.
 */
@Composable
fun AvatarView(
    context: Context,
    url: String = "",
    onResult: (Uri) -> Unit = {},
    clickable: Boolean = true,
    showChangeHint: Boolean = false,
    size: Dp = 72.dp
) {
    // Receives the edited image and hands its uri to the caller
    val resultLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.StartActivityForResult(),
        onResult = remember(onResult) {
            { result ->
                result.data?.data?.let(onResult)
            }
        }
    )

    // Picks an image and forwards it to the crop step
    val pickImageLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.GetContent(),
        onResult = remember(resultLauncher, context) {
            { uri: Uri? ->
                if (uri != null) {
                    // A cancelled pick gives null and nothing happens; the read flag lets the crop
                    // activity open the picked content uri.
                    val intent = Intent("com.android.camera.action.CROP")
                        .setDataAndType(uri, "image/*")
                        .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    // If no activity handles the crop action, the pick is dropped silently and
                    // onResult never runs.
                    if (intent.resolveActivity(context.packageManager) != null) {
                        resultLauncher.launch(intent)
                    }
                }
            }
        }
    )

    // With clickable false the plain Modifier adds no click handling, so the avatar is display
    // only.
    val clickModifier = if (clickable) {
        Modifier.debounceClickable("avatar") {
            pickImageLauncher.launch("image/*")
        }
    } else Modifier

    // clip comes before background, so the fill and all children are drawn inside the circle.
    Box(
        modifier = Modifier
            .size(size)
            .clip(CircleShape)
            .background(Color(0xFFEFF6FF))
            .then(clickModifier),
        contentAlignment = Alignment.Center
    ) {
        // An empty url, the default, selects the icon; at 72.dp it is about 44.6dp (72 × 0.62).
        if (url.isEmpty()) {
            Icon(
                painter = painterResource(R.drawable.ic_user_info_avatar_default),
                contentDescription = null,
                modifier = Modifier.size(size * 0.62f),
                tint = Primary
            )
        } else {
            AsyncImage(
                model = url,
                contentDescription = null,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop
            )
        }
        // The hint needs both flags, so a non-clickable avatar never shows it.
        if (showChangeHint && clickable) {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(Color.Black.copy(alpha = 0.35f)),
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = "点击更换",
                    color = Color.White,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Medium
                )
            }
        }
    }
}
