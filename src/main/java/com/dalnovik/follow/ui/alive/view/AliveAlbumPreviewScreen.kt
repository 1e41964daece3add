/*
 * Shows a full-screen, swipeable preview of album files with a delete button under it. The route
 * collects the view model's file list and hands the screen its starting index and page-change
 * callback. It also keeps a local flag that puts a confirmation dialog in front of
 * model.deleteFile(). The screen stacks the pager above a black button bar. The pager clamps its
 * start page, reports each new current page back through onPageChanged, and draws dot indicators
 * over the images, so the view model hears of page changes before any delete is confirmed.
 */
package com.dalnovik.follow.ui.alive.view

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.dalnovik.follow.component.appbar.AppTitleBar
import com.dalnovik.follow.component.button.AppButton
import com.dalnovik.follow.component.dialog.WeDialog
import com.dalnovik.follow.network.model.entity.AliveAlbumFileEntity
import com.dalnovik.follow.ui.alive.viewmodel.AliveAlbumPreviewViewModel
import kotlinx.coroutines.flow.distinctUntilChanged
import org.koin.androidx.compose.koinViewModel

@Composable
fun AliveAlbumPreviewRoute(model: AliveAlbumPreviewViewModel = koinViewModel()) {
    // collectAsState recomposes on every emission, so a list changed by a deletion reaches the
    // pager without any other refresh.
    val fileList = model.albumFileList.collectAsState().value
    // The flag lives only in this composition. The button sets it, and every dialog exit (confirm,
    // dismiss, cancel) clears it, so the dialog reopens only on the next tap.
    val confirm = remember { mutableStateOf(false) }
    AliveAlbumPreviewScreen(
        onBack = model::navigateBack,
        files = fileList,
        initialPage = model.folderIndex,
        onPageChanged = model::onPageChanged,
        onDeleteClick = {
            confirm.value = true
        }
    )
    if (confirm.value) {
        WeDialog(
            title = "确认删除",
            message = "是否确认删除该素材？删除后将无法恢复。",
            onConfirm = {
                model.deleteFile()
                confirm.value = false
            },
            onDismiss = {
                confirm.value = false
            },
            onCancel = {
                confirm.value = false
            }
        )
    }
}

@Composable
fun AliveAlbumPreviewScreen(
    onBack: () -> Unit = {},
    files: List<AliveAlbumFileEntity> = emptyList(),
    initialPage: Int = 0,
    onDeleteClick: () -> Unit = {},
    onPageChanged: (Int) -> Unit = {}
) {
    Scaffold(
        topBar = {
            AppTitleBar(title = "预览", titleColor = Color.Black, showBack = true, onBack = onBack)
        }
    ) { innerPadding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(innerPadding),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // weight(1f) gives the pager all the height left after the button bar below takes its
            // natural size (48dp button plus 16dp padding on each side).
            Box(modifier = Modifier
                .fillMaxWidth()
                .weight(1f), contentAlignment = Alignment.TopStart) {

                // rememberPagerState uses initialIndex only when the pager state is first created.
                // A later change to model.folderIndex does not move an existing pager.
                NetworkImagePreviewPager(
                    images = files,
                    initialIndex = initialPage,
                    onPageChanged = onPageChanged
                )
            }
            Box(modifier = Modifier
                .fillMaxWidth()
                .background(Color.Black)
                .padding(16.dp), contentAlignment = Alignment.TopStart) {
                AppButton(
                    text = "删除素材",
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(48.dp),
                    color = Color(0xFFEF4444),
                    radius = 12.dp,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Medium,
                    onClick = onDeleteClick
                )
            }
        }
    }
}

/**
 * Two sample entries give two pages, so the dots show. The start page uses the default of 0.
 */
@Preview
@Composable
fun AliveAlbumPreviewScreenPreview() {
    AliveAlbumPreviewScreen(
        files = listOf(
            AliveAlbumFileEntity(url = "https://picsum.photos/200/300", type = 2, size = 1024, coverImg = null, id = 1),
            AliveAlbumFileEntity(url = "https://picsum.photos/200/300", type = 2, size = 1024, coverImg = null, id = 2)
        )
    )
}

/**
 * 通用圆点指示器
 */
@Composable
private fun DotsIndicator(
    count: Int,
    currentIndex: Int,
    modifier: Modifier = Modifier,
    activeColor: Color = Color.White,
    inactiveColor: Color = Color(0x66FFFFFF)
) {
    // With zero or one page nothing is drawn, because a lone dot says nothing about position.
    if (count <= 1) return
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // For count 3 and currentIndex 1, the dots come out 6dp dim, 8dp white, 6dp dim, each with
        // 3dp of space on both sides.
        for (i in 0 until count) {
            val colorCurrent = if (i == currentIndex) activeColor else inactiveColor
            Box(
                modifier = Modifier
                    .padding(horizontal = 3.dp)
                    .size(if (i == currentIndex) 8.dp else 6.dp)
                    .background(colorCurrent, shape = MaterialTheme.shapes.small)
            )

        }
    }
}

/**
 * 封装分页器：支持初始位置展示、页码指示与回调
 */
@Composable
fun NetworkImagePreviewPager(
    modifier: Modifier = Modifier,
    images: List<AliveAlbumFileEntity>,
    initialIndex: Int = 0,
    onPageChanged: (index: Int) -> Unit = {}
) {
    // Returning here, before rememberPagerState, keeps lastIndex from being -1. coerceIn(0, -1)
    // would throw for an empty list.
    if (images.isEmpty()) {
        Box(
            modifier = modifier
                .fillMaxSize()
                .background(Color.Black),
            contentAlignment = Alignment.Center
        ) {
            Text(text = "没有可预览的图片", color = Color.White, fontSize = 16.sp)
        }
        return
    }

    // The start index is clamped into range. With 3 images, 5 becomes 2 and -1 becomes 0.
    // pageCount reads images.size each time, so it follows the current list.
    val pagerState = rememberPagerState(
        initialPage = initialIndex.coerceIn(0, images.lastIndex),
        pageCount = { images.size }
    )
    // The effect is keyed on pagerState, so one collector runs for the pager's lifetime.
    // snapshotFlow emits the starting page at once, so the callback hears the initial page too.
    // distinctUntilChanged drops repeats while the page stays the same.
    LaunchedEffect(pagerState) {
        snapshotFlow {
            pagerState.currentPage
        }
            .distinctUntilChanged()
            .collect {
                onPageChanged(it )
            }
    }

    // The dots are placed after the pager in this Box, so they draw on top of the images, anchored
    // to the bottom center.
    Box(
        modifier = modifier
            .fillMaxSize()
            .background(Color.Black),
        contentAlignment = Alignment.TopStart
    ) {
        HorizontalPager(
            state = pagerState,
            modifier = Modifier.fillMaxSize()
        ) { page ->
            Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                // Each page loads its file's url through Coil. ContentScale.Fit keeps the whole
                // image visible and letterboxes it on the black background.
                AsyncImage(
                    model = images[page].url,
                    contentDescription = "image-$page",
                    modifier = Modifier.fillMaxSize(),
                    contentScale = ContentScale.Fit
                )
            }
        }
        // Indicator overlay
        DotsIndicator(
            count = images.size,
            currentIndex = pagerState.currentPage, // 0-based
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .padding(bottom = 8.dp)
        )
    }
}
