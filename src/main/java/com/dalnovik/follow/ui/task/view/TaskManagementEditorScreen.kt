/*
 * Renders a scrollable list of task cards with pull-to-refresh, and loads more tasks as the user
 * nears the end of the list. TaskManagementEditorRoute reads the task list and three loading flags
 * from the view model. It hands them, with refresh and load-more callbacks, to the private screen,
 * which shows a spinner, an empty message or the list. Each card shows the task's fields, a status
 * chip and a grid of at most six media thumbnails. Tapping a thumbnail opens a preview dialog over
 * all of the task's materials, starting at the tapped position, and each card keeps its own
 * preview state.
 */
package com.dalnovik.follow.ui.task.view

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.pulltorefresh.PullToRefreshDefaults
import androidx.compose.material3.pulltorefresh.pullToRefresh
import androidx.compose.material3.pulltorefresh.rememberPullToRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController
import coil.compose.AsyncImage
import com.dalnovik.follow.R
import com.dalnovik.follow.component.appbar.AppTitleBar
import com.dalnovik.follow.theme.Primary
import com.dalnovik.follow.theme.TextColor333
import com.dalnovik.follow.theme.TextColor563
import com.dalnovik.follow.theme.TextColor666
import com.dalnovik.follow.ui.common.dialog.MediaPreviewDialog
import com.dalnovik.follow.ui.common.dialog.MediaPreviewItem
import com.dalnovik.follow.ui.task.viewmodel.TaskManagementEditorItem
import com.dalnovik.follow.ui.task.viewmodel.TaskManagementEditorViewModel
import com.dalnovik.follow.ui.task.viewmodel.TaskMaterialItem
import org.koin.compose.viewmodel.koinViewModel

private val CardBackground = Color(0xFFF4F4F4) // 背景色
private val CardContentBg = Color(0xFFF5F5F5)   // 任务描述
private val StatusAccepted = Color(0xFF0073FF)   // 已接单蓝色
private val StatusCompleted = Color(0xFF22C55E)   // 已完成绿色
private val StatusUnaccepted = Color(0xFFFF7B00)   // 未接单橘色
/**
 * Background paired with the orange text for any status other than 2 or 3.
 */
private val StatusUnacceptedBg = Color(0xFFFFF0E2)


/**
 * Puts the label and the value at opposite ends of one row; used for the plain text fields of a
 * card.
 */
@Composable
private fun DetailRow(label: String, value: String) {
	Row(
		modifier = Modifier.fillMaxWidth(),
		horizontalArrangement = Arrangement.SpaceBetween,
		verticalAlignment = Alignment.CenterVertically
	) {
		Text(text = label, color = TextColor563, fontSize = 14.sp)
		Text(text = value, color = TextColor333, fontSize = 14.sp)
	}
}

/**
 * Picks text and background colours from the numeric status. Status 2 gets blue text and status 3
 * gets green text, both with no background; every other value, including unknown ones, gets orange
 * text on light orange. The words come from name, so the colour and the label can disagree if the
 * two inputs do.
 */
@Composable
private fun StatusChip(name: String, status: Int) {
	val (textColor, bgColor) = when (status) {
		2 -> StatusAccepted to Color.Transparent
		3 -> StatusCompleted to Color.Transparent
		else -> StatusUnaccepted to StatusUnacceptedBg
	}
	Box(
		modifier = Modifier
			.clip(RoundedCornerShape(16.dp))
			.background(bgColor)
			.padding(horizontal = 10.dp, vertical = 4.dp),
		contentAlignment = Alignment.Center
	) {
		Text(text = name, color = textColor, fontSize = 13.sp)
	}
}

@Composable
private fun MaterialGrid(
	list: List<TaskMaterialItem>,
	onMediaClick: (Int) -> Unit,
	onMoreClick: () -> Unit
) {
	// More than six materials shrinks the grid to six cells, and the sixth cell (index 5) becomes
	// the "view more" cell. With 8 materials, indices 0 to 4 are plain cells and index 5 gets the
	// overlay, while items 6 and 7 can only be reached through the preview dialog. An empty list
	// gives no rows at all.
	val hasMore = list.size > 6
	val displayList =
		if (hasMore) list.take(6).mapIndexed { i, it ->
			if (i == 5) CellContent.MediaWithMore(it, i) else CellContent.Media(it, i)
		} else {
			list.mapIndexed { i, it ->
				CellContent.Media(it, i)
			}
		}
	val columns = 3
	Column(
		modifier = Modifier.fillMaxWidth(),
		verticalArrangement = Arrangement.spacedBy(6.dp),
		horizontalAlignment = Alignment.Start
	) {
		// Rows of three: six cells give two full rows, and four cells give a row of three and a
		// row of one. Every cell has weight 1, so a shorter last row splits the full width among
		// fewer cells.
		displayList.chunked(columns).forEach { row ->
			Row(
				modifier = Modifier.fillMaxWidth(),
				horizontalArrangement = Arrangement.spacedBy(6.dp),
				verticalAlignment = Alignment.Top
			) {
				row.forEach { content ->
					Box(
						modifier = Modifier
							.weight(1f)
							.aspectRatio(1.58f)
							.clip(RoundedCornerShape(8.dp))
							.clickable {
								// The overlay cell leaves the starting index to the caller. Other
								// cells report their position in displayList, which matches the
								// material's index in the full list because only the first six are
								// kept.
								if (content is CellContent.MediaWithMore) {
									onMoreClick()
								} else {
									val i = displayList.indexOf(content)
									onMediaClick(i)
								}
							},
						contentAlignment = Alignment.Center
					) {
						when (content) {
							is CellContent.Media -> {
								val m = content.material
								MediaThumbnailCell(
									coverUrl = m.coverUrl,
									fileUrl = m.fileUrl,
									isVideo = m.isVideo
								)
							}

							is CellContent.MediaWithMore -> {
								val m = content.material
								Box(
									modifier = Modifier.fillMaxSize(),
									contentAlignment = Alignment.TopStart
								) {
									MediaThumbnailCell(
										coverUrl = m.coverUrl,
										fileUrl = m.fileUrl,
										isVideo = m.isVideo
									)
									// The dark scrim is drawn after the thumbnail, so it sits on
									// top and keeps the white label readable.
									Box(
										modifier = Modifier
											.fillMaxSize()
											.background(Color.Black.copy(alpha = 0.4f)),
										contentAlignment = Alignment.Center
									) {
										Text("查看更多", color = Color.White, fontSize = 12.sp)
									}
								}
							}
						}
					}
				}
			}
		}
	}
}

@Composable
private fun MediaThumbnailCell(coverUrl: String, fileUrl: String, isVideo: Boolean) {
	// Falls back to the file URL when the cover URL is empty, so a material with only a file still
	// shows an image.
	val model = if (coverUrl.isEmpty()) fileUrl else coverUrl
	Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
		AsyncImage(
			model = model,
			contentDescription = null,
			modifier = Modifier.fillMaxSize(),
			contentScale = ContentScale.Crop
		)
		// Videos get a light scrim and a centred play icon over the cover; images are shown
		// without either.
		if (isVideo) {
			Box(
				modifier = Modifier
					.fillMaxSize()
					.background(Color.Black.copy(alpha = 0.2f)),
				contentAlignment = Alignment.Center
			) {
				Icon(
					painter = painterResource(R.drawable.ic_video_play),
					contentDescription = "播放",
					modifier = Modifier.size(40.dp),
					tint = Color.White
				)
			}
		}
	}
}

/**
 * Draws one task as a white rounded card: title, description box, detail rows, status chip and
 * material grid, then the preview dialog when one is open.
 */
@Composable
internal fun TaskManagementEditorCard(item: TaskManagementEditorItem) {
	Column(
		modifier = Modifier
			.fillMaxWidth()
			.clip(RoundedCornerShape(12.dp))
			.background(Color.White)
			.padding(16.dp)
	) {
		Text(
			text = item.title,
			color = TextColor333,
			fontSize = 16.sp,
			fontWeight = FontWeight.Bold
		)
		Spacer(Modifier.height(12.dp))
		Text(text = "任务描述", color = TextColor563, fontSize = 14.sp)

		Spacer(Modifier.height(6.dp))
		Box(
			modifier = Modifier
				.fillMaxWidth()
				.clip(RoundedCornerShape(8.dp))
				.background(CardContentBg)
				.padding(12.dp),
			contentAlignment = Alignment.TopStart
		) {
			Text(
				text = item.taskDescription,
				color = TextColor666,
				fontSize = 14.sp
			)
		}
		Spacer(Modifier.height(12.dp))
		DetailRow("打卡点", item.checkinPoint)
		Spacer(Modifier.height(6.dp))
		DetailRow("提交时间", item.submitTime)
		Spacer(Modifier.height(6.dp))
		Row(
			modifier = Modifier.fillMaxWidth(),
			horizontalArrangement = Arrangement.SpaceBetween,
			verticalAlignment = Alignment.CenterVertically
		) {
			Text(text = "接单状态", color = TextColor563, fontSize = 14.sp)
			StatusChip(name = item.acceptStatusName, status = item.acceptStatus)
		}
		Spacer(Modifier.height(6.dp))
		DetailRow("接单时间", item.acceptTime)
		Spacer(Modifier.height(6.dp))
		DetailRow("接单人", item.acceptorName)
		Spacer(Modifier.height(6.dp))
		DetailRow("接单人手机号码", item.acceptorPhone)
		Spacer(Modifier.height(12.dp))
		Text(text = "素材", color = TextColor563, fontSize = 14.sp)
		Spacer(Modifier.height(8.dp))
		// These are remembered inside the card, so each card keeps its own dialog visibility and
		// start index across recompositions.
		var showPreview by remember { mutableStateOf(false) }
		var previewInitialIndex by remember { mutableStateOf(0) }
		// The "view more" cell opens the preview at index 5, the same item that cell shows, so
		// browsing continues from where the grid stops.
		MaterialGrid(
			list = item.materials,
			onMediaClick = { index ->
				previewInitialIndex = index
				showPreview = true
			},
			onMoreClick = {
				previewInitialIndex = 5
				showPreview = true
			}
		)
		// The emptiness check keeps coerceIn from getting an upper bound of -1, which is below its
		// lower bound of 0 and would throw. Materials map to preview type 2 for video and 1
		// otherwise, and the start index is clamped to the valid range.
		if (showPreview && item.materials.isNotEmpty()) {
			MediaPreviewDialog(
				items = item.materials.map { MediaPreviewItem(it.fileUrl, if (it.isVideo) 2 else 1) },
				initialIndex = previewInitialIndex.coerceIn(0, item.materials.lastIndex),
				onDismiss = { showPreview = false }
			)
		}
	}
}

/**
 * Entry point from navigation. It gets the view model from Koin by default, collects its four
 * state flows and wires back navigation to popping the back stack.
 */
@Composable
fun TaskManagementEditorRoute(
	navController: NavHostController,
	model: TaskManagementEditorViewModel = koinViewModel()
) {
	val taskList by model.taskList.collectAsState()
	val isLoading by model.isLoading.collectAsState()
	val isRefreshing by model.isRefreshing.collectAsState()
	val canLoadMore by model.canLoadMore.collectAsState()
	TaskManagementEditorScreen(
		onBack = { navController.popBackStack() },
		items = taskList,
		isLoading = isLoading,
		isRefreshing = isRefreshing,
		canLoadMore = canLoadMore,
		onRefresh = model::refreshTaskList,
		onLoadMore = model::loadMoreTaskList
	)
}

/**
 * All data and actions arrive as parameters; the defaults give an idle screen with no refresh or
 * paging.
 */
@Composable
private fun TaskManagementEditorScreen(
	onBack: () -> Unit,
	items: List<TaskManagementEditorItem>,
	isLoading: Boolean = false,
	isRefreshing: Boolean = false,
	canLoadMore: Boolean = false,
	onRefresh: () -> Unit = {},
	onLoadMore: () -> Unit = {}
) {
	val listState = rememberLazyListState()
	val pullState = rememberPullToRefreshState()

	// The effect restarts whenever the item count or canLoadMore changes, so the collector sees
	// current values. For example, with 20 items lastIndex is 19 and the threshold is 16; a last
	// visible index of 15 gives current 16 and triggers a load. With an empty list the threshold
	// is -4, so any layout pass asks for more while canLoadMore is true and no refresh is running.
	LaunchedEffect(listState, items.size, canLoadMore) {
		// Loads more once the last visible item is within 3 of the end of the list.
		snapshotFlow { listState.layoutInfo }.collect { layoutInfo ->
			val current = (layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: -1) + 1
			if (current >= items.lastIndex - 3 && !isRefreshing && canLoadMore) onLoadMore()
		}
	}

	// The title bar sits on top, and the screen background uses the light grey card colour defined
	// above.
	Scaffold(
		topBar = {
			AppTitleBar(
				title = "任务管理",
				showEdit = false,
				onBack = onBack
			)
		},
		containerColor = CardBackground
	) { padding: PaddingValues ->
		Box(
			modifier = Modifier
				.fillMaxSize()
				.padding(padding)
				.pullToRefresh(
					isRefreshing = isLoading,
					state = pullState,
					onRefresh = onRefresh
				),
			contentAlignment = Alignment.TopStart
		) {
			// The order of checks matters. A refresh with no items shows the full-screen spinner,
			// and an empty list with no load in progress shows the empty message. Every other case
			// draws the list, even an empty one while isLoading is true.
			if (isRefreshing && items.isEmpty()) {
				Box(
					modifier = Modifier.fillMaxSize(),
					contentAlignment = Alignment.Center
				) {
					CircularProgressIndicator()
				}
			} else if (!isLoading && items.isEmpty()) {
				Box(
					modifier = Modifier.fillMaxSize(),
					contentAlignment = Alignment.Center
				) {
					Text(
						text = "暂无任务",
						color = TextColor563,
						fontSize = 14.sp
					)
				}
			} else {
				LazyColumn(
					modifier = Modifier.fillMaxSize(),
					state = listState,
					contentPadding = PaddingValues(horizontal = 16.dp, vertical = 12.dp),
					verticalArrangement = Arrangement.spacedBy(12.dp)
				) {
					items(items) { item ->
						TaskManagementEditorCard(item)
					}
				}
			}
			// Drawn last in the Box, so it sits above the list, centred at the top. It takes
			// isLoading as its refreshing flag, the same flag the pull modifier uses, so the
			// gesture and the indicator stay in step.
			PullToRefreshDefaults.Indicator(
				state = pullState,
				isRefreshing = isLoading,
				modifier = Modifier.align(Alignment.TopCenter),
				color = Primary
			)
		}
	}
}
