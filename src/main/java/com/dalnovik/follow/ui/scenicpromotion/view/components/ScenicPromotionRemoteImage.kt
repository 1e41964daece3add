/*
 * Shows an image loaded from a URL with Coil, cropped by default, with a 300 ms crossfade over a
 * light blue-grey box. When the URL is blank or loading fails, centred placeholder text appears
 * instead. The failure flag is remembered per URL, so a new URL gets a fresh attempt while a
 * failed one keeps showing the text.
 */
package com.dalnovik.follow.ui.scenicpromotion.view.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.sp

import coil.compose.AsyncImage
import coil.request.ImageRequest

@Composable
fun ScenicPromotionRemoteImage(
    url: String,
    contentDescription: String?,
    modifier: Modifier = Modifier,
    scale: ContentScale = ContentScale.Crop,
    emptyText: String = "暂无封面",
) {
    // The image request builder needs an Android Context, which is read from the composition.
    val context = LocalContext.current
    // Reset for every new URL; set once loading fails so the placeholder text shows instead.
    var loadFailed by remember(url) { mutableStateOf(false) }
    Box(
        modifier = modifier.background(Color(0xFFDDE6F1)),
        contentAlignment = Alignment.Center,
    ) {
        // Once onError sets the flag, AsyncImage leaves the composition, so a failed URL is not
        // retried until url changes.
        if (url.isNotBlank() && !loadFailed) {
            AsyncImage(
                model = ImageRequest.Builder(context)
                    .data(url)
                    .crossfade(300)
                    .build(),
                contentDescription = contentDescription,
                modifier = Modifier.fillMaxSize(),
                contentScale = scale,
                onError = { loadFailed = true },
            )
        } else {
            Text(text = emptyText, fontSize = 11.sp, color = Color(0xFF8195AB))
        }
    }
}
