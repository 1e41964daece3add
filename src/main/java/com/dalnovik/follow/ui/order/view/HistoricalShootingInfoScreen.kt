/*
 * Shows the shooting history for an order: a title bar, then a loading spinner, an error message
 * with a retry link, or a scrolling list of spots with their photo and video thumbnails. The route
 * collects five state flows from the view model and passes their current values to a screen
 * composable that holds no state of its own. Retry calls back into the view model's
 * loadShootHistory. Each spot's files go to a private grid composable, which lays them out in rows
 * of a fixed column count. Tapping a tile opens a preview dialog over that spot's files, starting
 * at the tapped file; each grid keeps its own preview index.
 */
package com.dalnovik.follow.ui.order.view

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.LocationOn
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.dalnovik.follow.component.appbar.AppTitleBar
import com.dalnovik.follow.theme.BgContentLight
import com.dalnovik.follow.theme.Primary
import com.dalnovik.follow.theme.TextColor333
import com.dalnovik.follow.ui.common.dialog.MediaPreviewDialog
import com.dalnovik.follow.ui.common.dialog.MediaPreviewItem
import com.dalnovik.follow.ui.common.view.TransparentStatusBar
import com.dalnovik.follow.ui.order.viewmodel.HistoricalShootingFile
import com.dalnovik.follow.ui.order.viewmodel.HistoricalShootingInfoViewModel
import com.dalnovik.follow.ui.order.viewmodel.HistoricalShootingSpot
import org.koin.compose.viewmodel.koinViewModel

/**
 * Connects the view model to the screen, with the view model resolved through Koin by default. Any
 * new emission on a collected flow recomposes the route and passes fresh values down.
 */
@Composable
fun HistoricalShootingInfoRoute(
    onBack: () -> Unit,
    orderNumber: String,
    model: HistoricalShootingInfoViewModel = koinViewModel()
) {
    val projectTitle by model.projectTitle.collectAsState()
    val projectTag by model.projectTag.collectAsState()
    val spots by model.spots.collectAsState()
    val isLoading by model.isLoading.collectAsState()
    // errorMessage is nullable, and null means there is no error; the screen picks its error
    // branch only on a non-null value.
    val errorMessage by model.errorMessage.collectAsState()

    // The screen takes only plain values and callbacks, so the retry link reaches the view model
    // only through this lambda.
    HistoricalShootingInfoScreen(
        projectTitle = projectTitle,
        projectTag = projectTag,
        spots = spots,
        isLoading = isLoading,
        errorMessage = errorMessage,
        onBack = onBack,
        onRetry = { model.loadShootHistory() }
    )
}

/**
 * The body is chosen from isLoading and errorMessage alone. onRetry defaults to a no-op, so a
 * caller that passes nothing gets a retry link that does nothing.
 */
@Composable
fun HistoricalShootingInfoScreen(
    projectTitle: String,
    projectTag: String,
    spots: List<HistoricalShootingSpot>,
    isLoading: Boolean,
    errorMessage: String?,
    onBack: () -> Unit,
    onRetry: () -> Unit = {}
) {
    // Dark status bar icons and a white navigation bar are set while this screen is composed, to
    // suit its white background.
    TransparentStatusBar(darkIcons = true, navBarColor = Color.White.toArgb())

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.White)
    ) {
        AppTitleBar(
            title = "历史拍摄信息",
            onBack = onBack,
            showBack = true
        )

        // weight(1f) gives the body all the Column height left below the title bar.
        Box(modifier = Modifier.weight(1f).fillMaxSize()) {
            // The branch order matters: while isLoading is true the spinner shows even if an old
            // errorMessage is still set. Content shows only when not loading and there is no
            // error, and it still shows the header when spots is empty.
            when {
                isLoading -> {
                    Box(
                        modifier = Modifier
                            .fillMaxSize()
                            .background(BgContentLight),
                        contentAlignment = Alignment.Center
                    ) {
                        CircularProgressIndicator(color = Primary)
                    }
                }

                // Inside this branch errorMessage is smart-cast to a non-null String, which is
                // what lets it be passed straight to Text.
                errorMessage != null -> {
                    Box(
                        modifier = Modifier
                            .fillMaxSize()
                            .background(BgContentLight),
                        contentAlignment = Alignment.Center
                    ) {
                        Column(horizontalAlignment = Alignment.CenterHorizontally) {
                            Text(
                                text = errorMessage,
                                color = TextColor333,
                                fontSize = 14.sp
                            )
                            Spacer(modifier = Modifier.height(12.dp))
                            // clickable comes after padding in the chain, so the tap area is the
                            // text itself; the 16dp padding is drawn outside it.
                            Text(
                                text = "点击重试",
                                color = Primary,
                                fontSize = 14.sp,
                                modifier = Modifier
                                    .padding(16.dp)
                                    .clickable(onClick = onRetry)
                            )
                        }
                    }
                }

                else -> {
                    // Everything scrolls as one Column rather than a lazy list, so every spot and
                    // every thumbnail is composed at once.
                    Column(
                        modifier = Modifier
                            .fillMaxSize()
                            .verticalScroll(rememberScrollState())
                            .background(BgContentLight)
                    ) {
                        // 项目标题区（白底）
                        Column(
                            modifier = Modifier
                                .fillMaxWidth()
                                .background(Color.White)
                                .padding(horizontal = 16.dp, vertical = 16.dp)
                        ) {
                            // An empty title shows "--" instead of a blank line.
                            Text(
                                text = projectTitle.ifEmpty { "--" },
                                color = TextColor333,
                                fontSize = 20.sp,
                                fontWeight = FontWeight.Bold
                            )
                            Spacer(modifier = Modifier.height(6.dp))
                            Box(
                                modifier = Modifier
                                    .clip(RoundedCornerShape(4.dp))
                                    .background(Color(0xFFE5F0FF))
                                    .padding(horizontal = 4.dp)
                            ) {
                                // An empty tag falls back to a fixed label, so the chip is never
                                // drawn empty.
                                Text(
                                    text = projectTag.ifEmpty { "多点位拍摄" },
                                    color = Primary,
                                    fontSize = 12.sp
                                )
                            }
                        }

                        // This 12dp band separates the header from the first spot; the loop below
                        // adds the same band only between spots.
                        Spacer(
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(12.dp)
                                .background(BgContentLight)
                        )

                        // 点位区域
                        spots.forEachIndexed { index, spot ->
                            if (index > 0) {
                                // Skipped for index 0 because the band above already sits before
                                // the first spot, so two bands never stack.
                                Spacer(
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .height(12.dp)
                                        .background(BgContentLight)
                                )
                            }

                            // 点位信息区（白底）
                            Column(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .background(Color.White)
                                    .padding(16.dp)
                            ) {
                                // 点位标签 + 摄影师
                                Row(
                                    modifier = Modifier.fillMaxWidth(),
                                    horizontalArrangement = Arrangement.SpaceBetween,
                                    verticalAlignment = Alignment.CenterVertically
                                ) {
                                    // Chip holding a location icon and the spot name, on the same
                                    // light blue background as the project tag.
                                    Row(
                                        modifier = Modifier
                                            .clip(RoundedCornerShape(4.dp))
                                            .background(Color(0xFFE5F0FF))
                                            .padding(horizontal = 6.dp, vertical = 2.dp),
                                        verticalAlignment = Alignment.CenterVertically
                                    ) {
                                        Icon(
                                            imageVector = Icons.Default.LocationOn,
                                            contentDescription = null,
                                            tint = Color(0xFF0066FF),
                                            modifier = Modifier.size(18.dp)
                                        )
                                        Spacer(modifier = Modifier.width(4.dp))
                                        Text(
                                            text = spot.spotName,
                                            color = Color(0xFF0066FF),
                                            fontSize = 14.sp,
                                            fontWeight = FontWeight.Normal
                                        )
                                    }
                                    // With SpaceBetween on the parent, this weighted spacer takes
                                    // the free width so the photographer text sits at the right
                                    // edge.
                                    Spacer(modifier = Modifier.weight(1f))
                                    Text(
                                        text = "摄影师: ${spot.photographer}",
                                        color = Color(0xFF000000),
                                        fontSize = 16.sp,
                                        fontWeight = FontWeight.Normal
                                    )
                                }

                                Spacer(modifier = Modifier.height(12.dp))

                                // Three equal columns with 8dp gaps. Tiles are 1.59 times as wide
                                // as they are tall, so a tile 159dp wide is 100dp high.
                                HistoricalSpotImageGrid(
                                    files = spot.files,
                                    columns = 3,
                                    spacing = 8.dp,
                                    aspectRatio = 1.59f
                                )
                            }
                        }

                        // 底部留白
                        Spacer(modifier = Modifier.height(16.dp))
                    }
                }
            }
        }
    }
}

/**
 * Lays files out in rows of at most `columns` equal-width tiles. It holds its own preview state,
 * so each spot's grid previews only its own files.
 */
@Composable
private fun HistoricalSpotImageGrid(
    files: List<HistoricalShootingFile>,
    columns: Int,
    spacing: Dp,
    aspectRatio: Float
) {
    // 点击放大预览
    var previewIndex by remember { mutableStateOf<Int?>(null) }

    // 预览列表
    val previewItems = files.map { file ->
        MediaPreviewItem(
            url = file.fileUrl,
            mediaType = if (file.fileType == 1) 2 else 1
        )
    }

    // The range check keeps a stale index from reaching the dialog if the file list has shrunk
    // since the tap. An out-of-range index just shows no dialog and stays stored.
    previewIndex?.let { index ->
        if (index >= 0 && index < previewItems.size) {
            MediaPreviewDialog(
                items = previewItems,
                initialIndex = index,
                onDismiss = { previewIndex = null }
            )
        }
    }

    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(spacing)
    ) {
        // chunked splits the list into rows in order, for example 7 files with 3 columns give rows
        // of 3, 3 and 1.
        files.chunked(columns).forEach { rowFiles ->
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(spacing),
                verticalAlignment = Alignment.Top
            ) {
                rowFiles.forEachIndexed { index, file ->
                    val globalIndex = files.chunked(columns).indexOf(rowFiles) * columns + index
                    // weight(1f) shares the row width equally among the tiles and fillers, and
                    // aspectRatio then sets each tile's height from that width.
                    Box(
                        modifier = Modifier
                            .weight(1f)
                            .aspectRatio(aspectRatio)
                            .clip(RoundedCornerShape(8.dp))
                            .background(Color(0xFFF4F4F4))
                            .clickable { previewIndex = globalIndex }
                    ) {
                        // The cover image is cropped to fill the tile; the grey background shows
                        // while it loads or if it fails.
                        AsyncImage(
                            model = file.coverUrl,
                            contentDescription = null,
                            modifier = Modifier.fillMaxSize(),
                            contentScale = ContentScale.Crop
                        )
                        // 视频标识
                        if (file.fileType == 1) {
                            // A small dark badge with a play icon in the bottom-right corner marks
                            // files whose fileType is 1.
                            Box(
                                modifier = Modifier
                                    .align(Alignment.BottomEnd)
                                    .padding(6.dp)
                                    .size(24.dp)
                                    .clip(RoundedCornerShape(4.dp))
                                    .background(Color.Black.copy(alpha = 0.6f)),
                                contentAlignment = Alignment.Center
                            ) {
                                Icon(
                                    imageVector = Icons.Default.PlayArrow,
                                    contentDescription = "视频",
                                    tint = Color.White,
                                    modifier = Modifier.size(16.dp)
                                )
                            }
                        }
                    }
                }
                // 用空白占位填满剩余列
                repeat(columns - rowFiles.size) {
                    // Fillers give the short last row the same number of weighted slots as a full
                    // row, so its tiles keep the same width. For the 3, 3, 1 example that is two
                    // fillers in the last row and none elsewhere.
                    Box(modifier = Modifier.weight(1f).aspectRatio(aspectRatio))
                }
            }
        }
    }
}
