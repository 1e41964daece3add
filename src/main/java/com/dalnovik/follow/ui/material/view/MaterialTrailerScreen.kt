/*
 * Shows the last of the view model's preview files full screen, as a video player or an image, and
 * lets the user discard the files or confirm them as material. The route takes the view model from
 * the previous back-stack entry, so the preview list is the one the calling screen filled. System
 * back, the title-bar return and the cancel button all call clearPreviewFiles before leaving.
 * Confirm runs confirmMaterialPreviewFiles in a coroutine, then pops the screen and shows a toast.
 * VideoPreview owns an ExoPlayer that it creates once and releases when it leaves composition.
 */
package com.dalnovik.follow.ui.material.view

import android.content.Context
import android.net.Uri
import androidx.activity.OnBackPressedCallback
import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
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
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.media3.common.MediaItem
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView
import androidx.navigation.NavHostController
import coil.compose.AsyncImage
import com.hjq.toast.Toaster
import com.dalnovik.follow.component.appbar.AppTitleBar
import com.dalnovik.follow.component.button.AppButton
import com.dalnovik.follow.ui.material.viewmodel.MaterialDetailsViewModel
import kotlinx.coroutines.launch
import org.koin.compose.viewmodel.koinViewModel

/**
 * previousBackStackEntry!! throws if this destination is the first on the back stack, so the route
 * must be opened on top of the screen that owns the shared view model.
 */
@Composable
fun MaterialTrailerRoute(
    navController: NavHostController,
    viewModel: MaterialDetailsViewModel = koinViewModel(
        viewModelStoreOwner = navController.previousBackStackEntry!!
    )
) {
    // viewModel::navigateBack becomes onBack, which only the title bar's return action calls.
    MaterialTrailerScreen(viewModel, navController, viewModel::navigateBack)
}

@Composable
fun MaterialTrailerScreen(
    viewModel: MaterialDetailsViewModel,
    navController: NavHostController,
    onBack: () -> Unit = {},
) {
    // This is null when no dispatcher owner is provided; the callback is then created but never
    // registered.
    val backDispatcher = LocalOnBackPressedDispatcherOwner.current?.onBackPressedDispatcher
    val previewFiles by viewModel.previewFiles.collectAsState()
    val uploadScope = rememberCoroutineScope()
    "MaterialTrailerScreen.previewFiles.size 接收的预览文件: ${previewFiles.size}"

    // System back discards the selected files and leaves the screen
    DisposableEffect(backDispatcher) {
        // The callback is enabled from the start, and the dispatcher runs the most recently added
        // enabled callback first, so it takes system back ahead of earlier ones.
        val callback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                viewModel.clearPreviewFiles()
                navController.popBackStack()
            }
        }
        backDispatcher?.addCallback(callback)
        // Removing the callback on dispose stops it from intercepting back after the screen
        // leaves. Keying on backDispatcher re-registers it if the dispatcher changes.
        onDispose { callback.remove() }
    }

    Scaffold(topBar = {
        AppTitleBar(
            backgroundColor = Color.Transparent,
            title = "预览",
            isShowReturn = true,
            onReturn = {
                viewModel.clearPreviewFiles()
                onBack()
            }
        )
    }, containerColor = Color.Black, content = { innerPadding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(innerPadding),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // weight(1f) gives the preview all the height left after the fixed 100 dp button row.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f),
                contentAlignment = Alignment.Center
            ) {
                // With no files, a placeholder text is shown and the confirm button below is
                // hidden.
                if (previewFiles.isEmpty()) {
                    Text(
                        text = "无预览文件",
                        modifier = Modifier
                            .fillMaxSize()
                            .wrapContentSize(),
                        color = Color.White
                    )
                } else {
                    val context = LocalContext.current
                    // Only the newest Uri is previewed; with three files selected, just the third
                    // is shown.
                    val uri = previewFiles.last()

                    fun Uri.isVideoUri(context: Context): Boolean {
                        if (context.contentResolver.getType(this)?.startsWith("video/") == true) return true

                        val ext = toString()
                            .substringAfterLast('.', "")
                            .lowercase()

                        return ext in setOf("mp4", "mov", "mkv", "avi", "3gp")
                    }

                    // This runs on every recomposition, so the resolver is queried each time.
                    val isVideo = uri.isVideoUri(context)
                    if (isVideo) {
                        VideoPreview(uri = uri, modifier = Modifier.fillMaxSize())
                    } else {
                        // ContentScale.Fit keeps the whole image visible and letterboxes it
                        // against the black container.
                        AsyncImage(
                            model = uri,
                            contentDescription = null,
                            modifier = Modifier
                                .fillMaxWidth()
                                .fillMaxHeight(),
                            contentScale = ContentScale.Fit
                        )
                    }
                }
            }
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(100.dp),
                horizontalArrangement = Arrangement.SpaceAround,
                verticalAlignment = Alignment.Top
            ) {
                // Both buttons share this modifier, so they keep the same size and bottom gap.
                val buttonModifier = Modifier
                    .padding(bottom = 20.dp)
                    .height(42.dp)
                    .width(75.dp)
                AppButton(
                    modifier = buttonModifier,
                    text = "取消",
                    textSize = 13.sp,
                    fontWeight = FontWeight.Normal,
                    onClick = {
                        viewModel.clearPreviewFiles()
                        navController.popBackStack()
                    }
                )
                if (previewFiles.isNotEmpty()) {
                    AppButton(
                        modifier = buttonModifier,
                        text = "确定上传",
                        textSize = 13.sp,
                        fontWeight = FontWeight.Normal,
                        onClick = {
                            uploadScope.launch {
                                // The screen is popped only after this suspending call returns. If
                                // it throws, neither the pop nor the toast happens.
                                viewModel.confirmMaterialPreviewFiles()
                                navController.popBackStack()
                                // popBackStack is synchronous, so this toast still runs in the
                                // same coroutine before the screen's scope is disposed.
                                Toaster.show("已添加到素材")
                            }
                        }
                    )
                }
            }
        }
    })
}

@Composable
internal fun VideoPreview(uri: Uri, modifier: Modifier = Modifier) {
    val context = LocalContext.current
    // The remember has no keys, so the player is built and prepared only once per entry into
    // composition.
    val player = remember {
        ExoPlayer.Builder(context).build().apply {
            // A null MIME type leaves Media3 to infer the format from the content.
            val mimeType = context.contentResolver.getType(uri)
            val item = MediaItem.Builder()
                .setUri(uri)
                .setMimeType(mimeType)
                .build()
            setMediaItem(item)
            prepare()
            // Playback starts as soon as the player is ready.
            playWhenReady = true
        }
    }

    DisposableEffect(Unit) {
        // The Unit key means the player is released exactly once, when VideoPreview leaves
        // composition.
        onDispose { player.release() }
    }

    // The factory runs once to create the PlayerView and attach the remembered player.
    AndroidView(
        modifier = modifier,
        factory = { viewContext ->
            PlayerView(viewContext).apply { this.player = player }
        }
    )
}
