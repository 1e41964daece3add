/*
 * Shows one material file full screen on a black background, with a title bar and an optional
 * button below it. MaterialPreviewRoute reads the file type and URL from the view model's state
 * flows. It passes them to MaterialPreviewScreen, which turns the type into a video flag for
 * FilePreviewScreen. The route always passes an empty title, so the title bar falls back to its
 * default text. It also wires back navigation and the cover button to the view model.
 */
package com.dalnovik.follow.ui.material.view

import android.widget.VideoView
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.net.toUri
import coil.compose.AsyncImage
import com.dalnovik.follow.component.appbar.AppTitleBar
import com.dalnovik.follow.component.button.AppButton
import com.dalnovik.follow.ui.material.viewmodel.MaterialPreviewViewModel
import org.koin.androidx.compose.koinViewModel

@Composable
fun MaterialPreviewRoute(viewModel: MaterialPreviewViewModel = koinViewModel()) {
    // Both flows are collected as Compose state, so a new type or URL recomposes the screen. The
    // type is compared as text, so only a value whose toString() is "1" plays as video.
    val fileType by viewModel.materialFileType.collectAsState()
    val fileUrl by viewModel.materialFileUrl.collectAsState()
    MaterialPreviewScreen(fileType.toString(), fileUrl, "", viewModel::navigateBack, viewModel::onSettingCover)
}

/** A material file: fileType 1 is a video (as upload tasks number it), any other an image. */
@Composable
fun MaterialPreviewScreen(
    fileType: String,
    materialUrl: String,
    title: String,
    onBack: () -> Unit = {},
    onSettingCover: (() -> Unit)? = null,
) = FilePreviewScreen(fileType == "1", materialUrl, title, onBack, onSettingCover)

/** One file full screen, played when [isVideo]; [onSettingCover] adds the set-as-cover button. */
@Composable
fun FilePreviewScreen(isVideo: Boolean, url: String, title: String, onBack: () -> Unit, onSettingCover: (() -> Unit)? = null) {
    Scaffold(topBar = { AppTitleBar(title = title.ifEmpty { "预览" }, onBackClick = onBack) }, containerColor = Color.Black) { padding ->
        Column(Modifier.fillMaxSize().padding(padding)) {
            Box(Modifier.fillMaxWidth().weight(1f), contentAlignment = Alignment.Center) {
                if (isVideo) {
                    // The factory runs only when the view is created, so the URI is set once
                    // there. Playback starts when the player reports it is prepared, and onRelease
                    // stops it when the view leaves the composition.
                    AndroidView(
                        factory = { VideoView(it).apply { setVideoURI(url.toUri()); setOnPreparedListener { start() } } },
                        modifier = Modifier.fillMaxSize(),
                        onRelease = { it.stopPlayback() },
                    )
                } else {
                    // ContentScale.Fit shows the whole image inside the box, leaving black bars
                    // where the aspect ratios differ.
                    AsyncImage(url, contentDescription = null, modifier = Modifier.fillMaxSize(), contentScale = ContentScale.Fit)
                }
            }
            // Without a handler the button is left out, so the box above gets the full height.
            if (onSettingCover != null) {
                AppButton(Modifier.fillMaxWidth().padding(16.dp).height(48.dp), text = "设为封面", onClick = onSettingCover)
            }
        }
    }
}
