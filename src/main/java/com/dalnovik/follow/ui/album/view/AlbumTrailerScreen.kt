/*
 * Shows the newest Uri from the view model's preview list full-screen and lets the user cancel or
 * confirm it. AlbumTrailerRoute hands the shared AlbumDetailsViewModel to AlbumTrailerScreen,
 * which registers AlbumTrailerBackCallback and lays out the top bar and content. System back, the
 * top-bar arrow and the cancel button all call cancelPreviewbylast before leaving. The confirm
 * button instead awaits confirmPreviewFiles, then pops and shows a toast.
 */
package com.dalnovik.follow.ui.album.view

import android.net.Uri
import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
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
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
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
import com.dalnovik.follow.ui.album.viewmodel.AlbumDetailsViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.koin.compose.viewmodel.koinViewModel

/**
 * The view model is taken from the previous back-stack entry, so this screen shares state with the
 * screen that opened it; the !! throws if this route is first on the stack.
 */
@Composable
fun AlbumTrailerRoute(
    navController: NavHostController,
    viewModel: AlbumDetailsViewModel =
        koinViewModel(viewModelStoreOwner = navController.previousBackStackEntry!!)
) {
    val onBack: () -> Unit = viewModel::navigateBack
    AlbumTrailerScreen(viewModel, navController, onBack)
}

/**
 * 预览屏幕：顶部状态栏 -> 预览图展示 -> 底部操作栏（取消、确定上传）。
 * - `确定上传`：调用 `viewModel.confirmPreviewFiles()` 并 `popBackStack()`
 * 如果没有预览文件，则主内容区显示提示。
 */
@Composable
fun AlbumTrailerScreen(
    viewModel: AlbumDetailsViewModel,
    navController: NavHostController,
    onBack: () -> Unit = {},
) {
    val backDispatcher =
        LocalOnBackPressedDispatcherOwner.current?.onBackPressedDispatcher
    val files = viewModel.previewFiles.collectAsState()
    val scope = rememberCoroutineScope()

    // 系统返回键：撤销最后一次预览并返回
    DisposableEffect(backDispatcher) {
        // The callback is registered only while this screen is composed and is removed on dispose;
        // classId 0 selects the AlbumDetailsViewModel branch.
        val callback = AlbumTrailerBackCallback(viewModel, navController, 0)
        // Without a dispatcher owner nothing is registered, and system back then does not call
        // cancelPreviewbylast.
        backDispatcher?.addCallback(callback)
        onDispose { callback.remove() }
    }

    Scaffold(
        topBar = { AlbumTrailerTopBar(viewModel, onBack) },
        containerColor = Color.Black,
        content = { paddingValues -> AlbumTrailerContent(files, viewModel, navController, scope, paddingValues) }
    )
}


@Composable
private fun AlbumTrailerTopBar(
    viewModel: AlbumDetailsViewModel,
    onBack: () -> Unit,
) {
    // The back arrow undoes the last preview and then leaves through onBack rather than
    // popBackStack.
    AppTitleBar(
        color = Color.Transparent,
        title = "预览",
        isShowBack = true,
        onClick = {
            viewModel.cancelPreviewbylast()
            onBack()
        },
        isShowEdit = false
    )
}

@Composable
private fun AlbumTrailerContent(
    files: State<List<Uri>>,
    viewModel: AlbumDetailsViewModel,
    navController: NavHostController,
    scope: CoroutineScope,
    paddingValues: PaddingValues,
) {
    // The preview box takes all remaining weight, so the 100dp button row stays at the bottom.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(paddingValues),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // 中间预览区域（占用剩余空间）
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f),
            contentAlignment = Alignment.Center
        ) {
            // 如果没有预览文件，显示提示
            if (files.value.isEmpty()) {
                Text(
                    "无预览文件",
                    color = Color.White,
                    modifier = Modifier
                        .fillMaxSize()
                        .wrapContentSize()
                )
            }else {
                // 以最后一个预览 Uri 为预览目标
                val ctx = LocalContext.current
                // last() cannot throw here, because the branch above handles the empty list.
                val uri = files.value.last()
                val mime = ctx.contentResolver.getType(uri)
                val isVideo = (mime?.startsWith("video/") == true) || run {
                    val path = uri.toString()
                    // The extension is the text after the last dot of the whole Uri string. For
                    // example, .../clip.MP4 gives MP4, which lowercases to mp4 and matches; a
                    // string with no dot gives an empty extension and is shown as an image.
                    val ext = if (path.contains(".")) path.substring(path.lastIndexOf(".") + 1) else ""
                    ext.lowercase() in setOf("mp4","mov","mkv","avi","3gp")
                }

                if (isVideo) {
                    // 使用 ExoPlayer 播放视频
                    VideoPreview(uri = uri, modifier = Modifier.fillMaxSize())
                } else {
                    // Every non-video Uri, including one whose type is unknown, is loaded by Coil
                    // and scaled to fit.
                    AsyncImage(
                        model = uri,
                        contentDescription = null,
                        modifier = Modifier.fillMaxWidth().fillMaxHeight(),
                        contentScale = ContentScale.Fit
                    )
                }
            }

        }

        // 底部两个按钮：取消 / 确定上传
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(100.dp),
            horizontalArrangement = Arrangement.SpaceAround,
            verticalAlignment = Alignment.Top
        ) {
            // Cancel undoes the last preview and pops at once, the same steps as the system back
            // callback.
            AppButton(
                text = "取消",
                onClick = {
                    viewModel.cancelPreviewbylast()
                    navController.popBackStack()
                },
                modifier = Modifier
                    .padding(bottom = 20.dp)
                    .height(42.dp)
                    .width(75.dp),
                fontsize = 13.sp,
                fontWeight = FontWeight.Normal,
            )
            // The pop and the toast run only after confirmPreviewFiles returns inside the
            // coroutine; if it throws, neither happens.
            AppButton(
                text = "确定上传",
                onClick = {
                    scope.launch {
                        viewModel.confirmPreviewFiles()
                        navController.popBackStack()
                        Toaster.show("已添加到上传队列")
                    }
                },
                modifier = Modifier
                    .padding(bottom = 20.dp)
                    .height(42.dp)
                    .width(75.dp),
                fontsize = 13.sp,
                fontWeight = FontWeight.Normal,
            )

        }
    }
}

@Composable
private fun VideoPreview(uri: Uri, modifier: Modifier = Modifier) {
    val ctx = LocalContext.current
    // remember has no key, so the player and its media item are built once while this composable
    // stays composed; the uri from the first composition is the one that plays.
    val player = remember {
        val p = ExoPlayer.Builder(ctx).build()
        val mime = ctx.contentResolver.getType(uri)
        val item = MediaItem.Builder()
            .setUri(uri)
            .setMimeType(mime)
            .build()
        p.setMediaItem(item)
        p.prepare()
        // Playback starts by itself as soon as preparation finishes.
        p.playWhenReady = true
        p
    }

    // The player is released when VideoPreview leaves composition, for example when the screen is
    // popped or the preview switches to an image.
    DisposableEffect(Unit) {
        onDispose { player.release() }
    }

    AndroidView(
        factory = { context -> PlayerView(context).apply { this.player = player } },
        modifier = modifier
    )
}
