/*
 * Renders the upload transfer screen: a title bar with a back action, two tabs for in-progress and
 * finished uploads, and a lazy list under the selected tab. TransferRoute collects the view
 * model's uploadTasks and completedTasks state flows, keeps the selected tab index and builds tab
 * titles that include the list sizes, then passes all of it to TransferScreen. TransferScreen
 * picks which list to show from selectedTab. It sends pause, resume and remove clicks from
 * TransferItem to the view model, keyed by the task's file name, and gives each finished row the
 * click handler built by TransferScreenNavigationAction. Both row composables hold no state and
 * only read the UploadTaskEntity they are given.
 */
package com.dalnovik.follow.ui.transfer.view

import android.text.format.Formatter
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Pause
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.runtime.collectAsState
import androidx.navigation.NavHostController
import com.dalnovik.follow.R
import com.dalnovik.follow.component.appbar.AppTitleBar
import com.dalnovik.follow.network.enums.UploadStatus
import com.dalnovik.follow.network.model.entity.UploadTaskEntity
import com.dalnovik.follow.ui.transfer.viewmodel.TransferViewModel
import org.koin.compose.viewmodel.koinViewModel

/**
 * 上传列表中的每个项
 */
@Composable
private fun TransferItem(
    entity: UploadTaskEntity,
    onPause: (String) -> Unit,
    onResume: (String) -> Unit,
    onRemove: (String) -> Unit,
) {
    // The Context is read once per composition because Formatter.formatFileSize needs it to build
    // the size text in the second line.
    val context = LocalContext.current

    Card(
        modifier =
            Modifier
                .fillMaxWidth()
                .padding(8.dp),
        elevation =
            CardDefaults.cardElevation(
                defaultElevation = 2.dp,
            ),
    ) {
        Column(
            modifier =
                Modifier
                    .padding(12.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // 标题行：文件名 + 操作按钮
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // This 40dp square draws its own gray disc behind the icon. The radius is half the
                // smaller side, so on a 40dp square it is 20dp and the disc just fits the box.
                Box(
                    modifier =
                        Modifier
                            .size(40.dp)
                            .drawWithContent {
                                drawCircle(
                                    color = Color.Gray,
                                    radius = size.minDimension / 2,
                                    center = this.center,
                                )
                                // Drawing content after the circle keeps the white icon on top.
                                // Calling it before drawCircle would hide the icon under the gray
                                // disc.
                                drawContent()
                            },
                    contentAlignment = Alignment.Center,
                ) {
                    // 1 表示视频文件
                    if (entity.fileType == 1) {
                        Icon(
                            imageVector = ImageVector.vectorResource(id = R.drawable.ic_video_transfer),
                            contentDescription = "File Icon",
                            modifier = Modifier.size(24.dp),
                            tint = Color.White,
                        )
                    } else {
                        // Any fileType other than 1, including unknown values, falls back to the
                        // image icon.
                        Icon(
                            imageVector = ImageVector.vectorResource(id = R.drawable.ic_img_transfer),
                            contentDescription = "File Icon",
                            modifier = Modifier.size(24.dp),
                            tint = Color.White,
                        )
                    }
                }

                Spacer(modifier = Modifier.width(16.dp))

                // weight(1f) gives this column whatever width is left between the icon and the
                // buttons, so a long file name is cut with an ellipsis instead of pushing the
                // buttons out of the row.
                Column(
                    modifier =
                        Modifier
                            .weight(1f),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    // COMPLETED and any other unlisted status map to an empty label, so the size
                    // line then begins with a lone space.
                    val text =
                        when (entity.status) {
                            UploadStatus.UPLOADING -> {
                                "上传中"
                            }

                            UploadStatus.PAUSED -> {
                                "已暂停"
                            }

                            UploadStatus.FAILED -> {
                                "失败"
                            }

                            else -> {
                                ""
                            }
                        }
                    Text(
                        text = entity.fileName,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style =
                            TextStyle(
                                fontSize = 16.sp,
                            ),
                    )
                    // The status label and the formatted size are joined with a space. For
                    // example, a PAUSED task shows "已暂停" followed by its size as formatted by the
                    // platform Formatter.
                    Text(
                        text = text + " " + Formatter.formatFileSize(context, entity.fileSize),
                        style =
                            TextStyle(
                                color = Color.Gray,
                                fontSize = 12.sp,
                            ),
                    )
                }

                // 按钮行
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top,
                ) {
                    // At most one toggle button is shown. FAILED reuses the resume action, so
                    // retrying a failed upload goes through the same onResume path as a paused
                    // one. Other statuses get no toggle but still get the remove button.
                    when (entity.status) {
                        UploadStatus.UPLOADING -> {
                            // Each callback passes entity.fileName. TransferScreen forwards it as
                            // the taskId argument to the view model, so the file name acts as the
                            // task key on this screen.
                            IconButton(onClick = { onPause(entity.fileName) }) {
                                Icon(Icons.Default.Pause, contentDescription = "暂停")
                            }
                        }

                        UploadStatus.PAUSED, UploadStatus.FAILED -> {
                            IconButton(onClick = { onResume(entity.fileName) }) {
                                Icon(Icons.Default.PlayArrow, contentDescription = "继续")
                            }
                        }

                        else -> {
                        }
                    }
                    // The remove button is shown for every status, including statuses that have no
                    // pause or resume button.
                    IconButton(onClick = { onRemove(entity.fileName) }) {
                        Icon(Icons.Default.Close, contentDescription = "移除")
                    }
                }
            }

            // 进度条
            Spacer(modifier = Modifier.height(8.dp))
            // progress is read as a 0–100 percentage and divided by 100f because the indicator
            // takes a 0–1 fraction; for example, 45 becomes 0.45. The lambda form lets the
            // indicator read the value when it draws.
            LinearProgressIndicator(
                progress = { entity.progress / 100f },
                modifier = Modifier.fillMaxWidth().height(4.dp),
            )

            // 百分比
            Spacer(modifier = Modifier.height(4.dp))

            // The text shows the raw progress number, for example "45%", aligned to the right end
            // of the card's column.
            Text(
                text = "${entity.progress}%",
                modifier = Modifier.align(Alignment.End),
                style = MaterialTheme.typography.labelSmall,
            )
        }
    }
}

/**
 * 已完成列表中的每个项
 */
@Composable
private fun CompletedTransferItemByView(
    entity: UploadTaskEntity,
    onClick: () -> Unit,
) {
    val fileName = entity.fileName
    val fileSize = entity.fileSize
    // This size text uses its own 1024-based loop instead of the Formatter used in TransferItem.
    // Trace for 1536000 bytes: divided by 1024 gives 1500.0 at KB, divided again gives about
    // 1.4648 at MB, shown as "1.46 MB". A size of zero or less skips the loop and shows "0 B".
    val fileSizeText =
        if (fileSize <= 0) {
            "0 B"
        } else {
            val units = arrayOf("B", "KB", "MB", "GB", "TB")
            var idx = 0
            var size = fileSize.toDouble()
            // Stopping at units.lastIndex keeps idx inside the array. Sizes past 1024 TB stay in
            // TB, so 2048 TB shows "2048.00 TB".
            while (size >= 1024 && idx < units.lastIndex) {
                size /= 1024.0
                idx++
            }
            // String.format without a Locale uses the device's default locale, so in some locales
            // the decimal separator is a comma.
            String.format("%.2f %s", size, units[idx])
        }

    // In this list, any status other than COMPLETED is labelled as a failed upload.
    val isComplete = entity.status == UploadStatus.COMPLETED
    // clickable comes before padding, so the whole padded row, not just its contents, responds to
    // taps.
    Row(
        modifier = Modifier.fillMaxWidth().clickable(onClick = onClick).padding(16.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                text = fileName,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
            Text(
                text = fileSizeText,
                color = Color.Gray,
                fontSize = 12.sp,
            )
        }

        Row(
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.Start,
        ) {
            if (isComplete) {
                Text(
                    text = "已完成",
                    modifier = Modifier.padding(end = 8.dp),
                    color = Color.Green,
                    fontSize = 12.sp,
                )
            } else {
                Text(
                    text = "上传失败",
                    modifier = Modifier.padding(end = 8.dp),
                    color = Color.Red,
                    fontSize = 12.sp,
                )
            }
        }
    }
}

/**
 * 传输页面的路由
 */
@Composable
fun TransferRoute(
    navController: NavHostController,
    model: TransferViewModel = koinViewModel<TransferViewModel>(),
) {
    // collectAsState subscribes to each state flow while TransferRoute is in composition. Every
    // new list it emits recomposes the screen with that list.
    val uploadingTasks by model.uploadTasks.collectAsState()
    val completedTasks by model.completedTasks.collectAsState()
    // Index 0 is the uploading tab and 1 is the completed tab. The value lives in remember, so it
    // goes back to 0 whenever this route leaves composition and comes back.
    var selectedTab by remember { mutableStateOf(0) }
    // The titles are rebuilt on each recomposition with the current counts; for example, three
    // uploading tasks give "上传中(3)". Their order must match the index checks in TransferScreen.
    val tabTitles = listOf("上传中(${uploadingTasks.size})", "已完成(${completedTasks.size})")
    // Back is bound to model::navigateBack, not to navController. The controller is passed down
    // only to build click handlers for finished items.
    TransferScreen(
        model = model,
        onBack = model::navigateBack,
        navController = navController,
        uploadingTasks = uploadingTasks,
        completedTasks = completedTasks,
        selectedTab = selectedTab,
        tabTitles = tabTitles,
        onTabSelected = { selectedTab = it },
    )
}

/**
 * 传输页面
 */
@Composable
fun TransferScreen(
    model: TransferViewModel = koinViewModel<TransferViewModel>(),
    onBack: () -> Unit = {},
    navController: NavHostController,
    uploadingTasks: List<UploadTaskEntity> = emptyList(),
    completedTasks: List<UploadTaskEntity> = emptyList(),
    selectedTab: Int,
    tabTitles: List<String> = emptyList(),
    onTabSelected: (Int) -> Unit = {},
) {
    // The Scaffold's innerPadding is applied to the content column so the tabs and lists start
    // below the title bar.
    Scaffold(
        topBar = {
            AppTitleBar(
                title = "传输管理",
                onBack = onBack,
                showBack = true,
            )
        },
        content = { innerPadding ->
            Column(
                modifier = Modifier.padding(innerPadding).fillMaxSize(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // selectedTabIndex must be a valid index into tabTitles for the row's indicator;
                // the two titles built in TransferRoute cover indices 0 and 1.
                TabRow(selectedTabIndex = selectedTab) {
                    tabTitles.forEachIndexed { index, title ->
                        Tab(
                            selected = selectedTab == index,
                            onClick = { onTabSelected(index) },
                            text = { Text(text = title) },
                        )
                    }
                }
                // Only indices 0 and 1 render content. Any other selectedTab value leaves just the
                // tab row on screen.
                if (selectedTab == 0) {
                    if (uploadingTasks.isEmpty()) {
                        Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                            Text(text = "没有正在上传的任务")
                        }
                    } else {
                        LazyColumn(
                            modifier = Modifier.fillMaxSize(),
                        ) {
                            // Each row's three callbacks receive the file name from TransferItem
                            // and pass it to the view model method of the same role as taskId.
                            items(uploadingTasks) { task ->
                                TransferItem(
                                    entity = task,
                                    onPause = { taskId -> model.pauseTask(taskId) },
                                    onResume = { taskId -> model.resumeTask(taskId) },
                                    onRemove = { taskId -> model.removeTask(taskId) },
                                )
                            }
                        }
                    }
                } else if (selectedTab == 1) {
                    if (completedTasks.isEmpty()) {
                        Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                            Text(text = "没有已完成的任务")
                        }
                    } else {
                        LazyColumn(
                            modifier = Modifier.fillMaxSize(),
                        ) {
                            // TransferScreenNavigationAction(task, navController) is called while
                            // each row is composed, not at tap time. Its return value becomes the
                            // row's onClick.
                            items(completedTasks) { task ->
                                CompletedTransferItemByView(
                                    entity = task,
                                    onClick = TransferScreenNavigationAction(task, navController),
                                )
                            }
                        }
                    }
                }
            }
        },
    )
}
