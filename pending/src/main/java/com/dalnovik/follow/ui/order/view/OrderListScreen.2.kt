/*
 * Renders the order list page as a pull-to-refresh lazy list whose first two rows are a
 * search/filter header and a divider, followed by order cards or an empty-state card. All data and
 * callbacks come from the caller; the only local state is whether the filter dialog is open.
 * Scrolling near the bottom triggers paging through onLoadMore, and confirming the filter dialog
 * reports status and retouch together through onRetouchChange. Download actions from a card first
 * pass through a camera permission request and run onDownload only once it is granted.
 */
package com.dalnovik.follow.ui.order.view

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Scaffold
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.material3.pulltorefresh.rememberPullToRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import com.dalnovik.follow.network.model.entity.OrderEntity
import com.dalnovik.follow.network.model.entity.PhotoTravelEntity
import com.dalnovik.follow.theme.PictureAppBlue900
import com.dalnovik.follow.ui.common.view.TransparentStatusBar
import com.dalnovik.follow.ui.order.model.OrderSourceLead
import com.dalnovik.follow.ui.order.model.OrderSourcePerson
import com.dalnovik.follow.ui.order.model.OrderSourceSelection
import com.dalnovik.follow.utils.PermissionRequestDialogHandler
import com.dalnovik.follow.utils.rememberPermissionRequest
import java.time.LocalDate

/**
 * Only showFilter is held locally; columnState has no default, so the caller owns scroll position,
 * and the paging check below reads it.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun OrderListScreen(
	keyword: String = "",
	onKeywordChange: (String) -> Unit = {},
	onSearch: () -> Unit = {},
	status: Int = 0,
	retouch: Int = 0,
	onStatusChange: (Int) -> Unit = {},
	onRetouchChange: (Int, Int) -> Unit = { _, _ -> },
	isRefreshing: Boolean = false,
	isLoadingMore: Boolean = false,
	hasMore: Boolean = false,
	onRefresh: () -> Unit = {},
	startDate: LocalDate? = null,
	endDate: LocalDate? = null,
	orders: List<OrderEntity> = emptyList(),
	onLoadMore: () -> Unit = {},
	onEmptyAction: () -> Unit = {},
	// 拍摄
	onPhotoSearch: (String) -> Unit = {},
	onDownload: () -> Unit = {},
	onPhotoClick: (PhotoTravelEntity, String) -> Unit = { _, _ -> },
	// 菜单
	onShare: (String) -> Unit = {},
	onEdit: (OrderEntity) -> Unit = {},
	onTag: (String, Int) -> Unit = { _, _ -> },
	onCall: () -> Unit = {},
	onDelete: (String) -> Unit = {},
	onRename: (OrderEntity) -> Unit = {},
	onMove: (String, Int) -> Unit = { _, _ -> },
	// 列表滚动
	columnState: LazyListState,
	// 选择模式
	isSelectionMode: Boolean = false,
	canSelect: (OrderEntity) -> Boolean = { false },
	sourceSelection: (OrderEntity) -> OrderSourceSelection = { OrderSourceSelection() },
	persons: List<OrderSourcePerson> = emptyList(),
	leads: Map<String, List<OrderSourceLead>> = emptyMap(),
	selectedPersonId: String? = null,
	onPermissionDenied: () -> Unit = {},
	onPersonSelect: (OrderSourcePerson) -> Unit = {},
	onSourceSelect: (String, OrderSourceSelection) -> Unit = { _, _ -> }
) {
	TransparentStatusBar(whiteStatusBar = true, statusBarColor = Color.White.toArgb())
	var showFilter by remember { mutableStateOf(false) }
	// Only the six exact status/retouch pairs get their own label, and every other combination
	// falls back to the same label as 0/0. For example, status 18 with retouch 1 matches no branch
	// and shows the "all" text.
	val statusText = remember(status, retouch) {
		when {
			status == 0 && retouch == 0 -> "全部"
			status == 18 && retouch == 0 -> "已付定金"
			status == 30 && retouch == 0 -> "已完成"
			status == 50 && retouch == 0 -> "已退款"
			status == 0 && retouch == 1 -> "需要精修"
			status == 0 && retouch == 2 -> "无需精修"
			else -> "全部"
		}
	}
	val context = LocalContext.current
	val pullState = rememberPullToRefreshState()

	// 相机权限检查
	val (requestCameraPermission, permissionRequestState) = rememberPermissionRequest(
		permissions = android.Manifest.permission.CAMERA,
		onGranted = { onDownload() },
		onDenied = { }
	)

	// 权限请求对话框处理
	PermissionRequestDialogHandler(permissionRequestState = permissionRequestState)

	// The keys restart the collector whenever list size, paging flags or refresh state change, so
	// the condition below always reads current values instead of the ones captured when the effect
	// first ran.
	LaunchedEffect(columnState, orders.size, hasMore, isRefreshing, isLoadingMore) {
		// 滚动到列表底部时加载下一页
		snapshotFlow { columnState.layoutInfo.visibleItemsInfo.lastOrNull()?.index }
			.collect { lastVisibleIndex ->
				if (lastVisibleIndex != null &&
					lastVisibleIndex >= columnState.layoutInfo.totalItemsCount - 1 &&
					orders.isNotEmpty() && hasMore && !isRefreshing && !isLoadingMore
				) {
					// totalItemsCount includes the header and divider rows. With 10 orders there
					// are 12 items, so this fires once index 11 becomes visible.
					onLoadMore()
				}
			}
	}

	// 页面结构：头部 + 分割线 + 列表
	Scaffold { paddingValues ->
		Column(
			modifier = Modifier
				.background(PictureAppBlue900)
				.fillMaxSize()
				.padding(paddingValues),
		) {
			// 下拉刷新容器
			PullToRefreshBox(
				isRefreshing = isRefreshing,
				onRefresh = onRefresh,
				state = pullState,
				indicator = {
					SimplePydLoadingIndicator(
						state = pullState,
						isRefreshing = isRefreshing,
						modifier = Modifier.align(Alignment.TopCenter)
					)
				},
				modifier = Modifier
					.fillMaxSize()
					.weight(1f)
			) {
				// Item order matters: the header is index 0 and the divider is index 1, so order
				// rows start at index 2 in layout info.
				LazyColumn(
					modifier = Modifier
						.fillMaxSize(),
					state = columnState,
					contentPadding = PaddingValues(
						top = 5.dp,
						bottom = 50.dp
					)
				) {
					// 头部额外布局
					item {
						// statusText is derived above, so the header only displays the current
						// filter. Tapping the filter just opens the dialog.
						OrderListHeader(
							keyword = keyword,
							onKeywordChange = onKeywordChange,
							onSearch = onSearch,
							statusText = statusText,
							startDate = startDate,
							endDate = endDate,
							onFilterClick = { showFilter = true }
						)
					}
					// 分割线
					item {
						com.dalnovik.follow.ui.common.view.PyD2Spacer()
					}
					// 列表内容或空状态
					if (orders.isEmpty()) {
						// This single item stands in for the whole list when there are no orders.
						// It keeps the header visible during a refresh.
						item {
							// While refreshing with no data, an empty box is shown instead of the
							// empty card, so the empty state does not flash before the first load
							// finishes.
							if (isRefreshing) {
								// 首次加载中或刷新中，不显示空状态
								Box(
									modifier = Modifier
										.fillMaxWidth()
										.padding(top = 8.dp),
									contentAlignment = Alignment.Center
								) {
									// 不显示任何内容，等待加载
								}
							} else {
								EmptyOrdersCard(
									onAction = onEmptyAction
								)
							}
						}
					} else {
						// Keys come from order.no. LazyColumn throws on duplicate keys, so order
						// numbers must be unique within the list.
						items(orders.size, key = { orders[it].no }) { index ->
							val order = orders[index]
							// first is true only for the top order card. onDownload is replaced by
							// the permission launcher, so the card never calls the caller's
							// onDownload directly.
							OrderItem(
								order = order,
								onPhotoSearch = onPhotoSearch,
								onShare = onShare,
								onEdit = onEdit,
								onTag = onTag,
								onCall = onCall,
								onDelete = onDelete,
								onRename = onRename,
								onMove = onMove,
								onPhotoClick = onPhotoClick,
								// 请求相机权限，授权后执行下载
								onDownload = requestCameraPermission,
								onPermissionDenied = onPermissionDenied,
								first = index == 0,
								// 选择模式参数
								isSelectionMode = isSelectionMode,
								isSelectable = try {
									// A card is selectable only when the caller allows it and the
									// order has at least one photoTravel entry. Any exception from
									// the caller's lambda makes it unselectable.
									canSelect(order) && !order.photoTravel.isNullOrEmpty()
								} catch (e: Exception) {
									false
								},
								currentPersonId = try {
									// sourceSelection is called separately for personId and
									// leadId. An exception from it yields null for that field.
									sourceSelection(order).personId
								} catch (e: Exception) {
									null
								},
								selectedLeadId = try {
									sourceSelection(order).leadId
								} catch (e: Exception) {
									null
								},
								persons = persons,
								leads = leads,
								selectedPersonId = selectedPersonId,
								onPersonSelect = onPersonSelect,
								onSourceSelect = { leadId ->
									try {
										// The owning person is the first one whose lead list
										// contains the chosen leadId. If no person's leads match,
										// personId stays null but the lead is still reported.
										val person = persons.find { p ->
											val personLeads = leads[p.personId]
											personLeads?.any { it.leadId == leadId } ?: false
										}
										val sourceSelection = OrderSourceSelection(
											personId = person?.personId,
											leadId = leadId,
											updatedAt = System.currentTimeMillis()
										)
										// The selection is reported under the order's number,
										// stamped with the current time in milliseconds.
										onSourceSelect(order.no, sourceSelection)
									} catch (e: Exception) {
										// ignore
									}
								}
							)
						}
					}
				}
			}
		}
		// 筛选弹窗
		if (showFilter) {
			// Confirming closes the dialog before forwarding both new values through
			// onRetouchChange. Dismissing only closes it and leaves status and retouch unchanged.
			OrderFilterDialog(
				status = status,
				retouch = retouch,
				onDismiss = { showFilter = false },
				onConfirm = { newStatus, newRetouch ->
					showFilter = false
					onRetouchChange(newStatus, newRetouch)
				}
			)
		}
	}
}
