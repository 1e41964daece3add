/*
 * Builds the project edit screen in Jetpack Compose. A route collects every form value from
 * ProjectEditViewModel and hands the values, along with references to ViewModel methods, to a
 * stateless screen. That screen lays out a scrolling form card above a fixed save bar: name,
 * description, a scenic area dropdown, spot tags, two prices with a discount line, a deposit and a
 * status switch. Every input is controlled, so each edit calls back into the ViewModel and the new
 * value comes back through its flows. The only local state is layout state. A paged spot dialog
 * shares the selected-id set and toggle method with the inline tags and requests more pages as its
 * list nears the end.
 */
package com.dalnovik.follow.ui.project.view

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import com.dalnovik.follow.component.appbar.AppTitleBar
import com.dalnovik.follow.component.button.AppButton
import com.dalnovik.follow.network.model.response.ScenicInfo
import com.dalnovik.follow.network.model.response.ScenicSpotItem
import com.dalnovik.follow.theme.BorderLight
import com.dalnovik.follow.theme.Primary
import com.dalnovik.follow.theme.TextColor333
import com.dalnovik.follow.theme.TextColor999
import com.dalnovik.follow.ui.common.view.TextAreaBorderView
import com.dalnovik.follow.ui.common.view.TextInputBorderView
import com.dalnovik.follow.ui.project.viewmodel.ProjectEditViewModel
import org.koin.compose.viewmodel.koinViewModel

/**
 * 项目编辑页面
 */
@Composable
fun ProjectEditRoute(
    onBack: () -> Unit,
    viewModel: ProjectEditViewModel = koinViewModel()
) {
    // collectAsState() with no initial value only compiles against StateFlow, so each line reads
    // the flow's current value at once and recomposes this route whenever that flow emits.
    val projectName by viewModel.projectName.collectAsState()
    val projectDescription by viewModel.projectDescription.collectAsState()
    val selectedScenic by viewModel.selectedScenic.collectAsState()
    val scenicList by viewModel.scenicList.collectAsState()
    val scenicDropdownExpanded by viewModel.scenicDropdownExpanded.collectAsState()
    val selectedSpotIds by viewModel.selectedSpotIds.collectAsState()
    val spotList by viewModel.spotList.collectAsState()
    val spotDialogVisible by viewModel.spotDialogVisible.collectAsState()
    val dialogSpotList by viewModel.spotDialogList.collectAsState()
    val dialogCanLoadMore by viewModel.spotDialogCanLoadMore.collectAsState()
    val dialogIsLoading by viewModel.spotDialogIsLoading.collectAsState()
    val projectPrice by viewModel.projectPrice.collectAsState()
    val discountPrice by viewModel.discountPrice.collectAsState()
    // This is a plain call, not a collected flow. It is re-evaluated only when this route
    // recomposes, which happens whenever any of the collected states above changes, for example
    // after a price edit updates projectPrice.
    val discount = viewModel.calculateDiscount()
    val deposit by viewModel.deposit.collectAsState()
    val projectStatus by viewModel.projectStatus.collectAsState()

    // Both onToggleSpot and onToggleDialogSpot are wired to the same toggleSpotSelection. Both
    // views also read the same selectedSpotIds, so a toggle made in the dialog shows up in the
    // inline tags once the set flows back.
    ProjectEditScreen(
        onBack = onBack,
        projectName = projectName,
        onProjectNameChange = viewModel::updateProjectName,
        projectDescription = projectDescription,
        onProjectDescriptionChange = viewModel::updateProjectDescription,
        selectedScenic = selectedScenic,
        scenicList = scenicList,
        scenicDropdownExpanded = scenicDropdownExpanded,
        onExpandScenicDropdown = viewModel::expandScenicDropdown,
        onCollapseScenicDropdown = viewModel::collapseScenicDropdown,
        onSelectScenic = viewModel::selectScenic,
        selectedSpotIds = selectedSpotIds,
        spotList = spotList,
        onShowSpotDialog = viewModel::showSpotDialog,
        onToggleSpot = viewModel::toggleSpotSelection,
        projectPrice = projectPrice,
        onProjectPriceChange = viewModel::updateProjectPrice,
        discountPrice = discountPrice,
        onDiscountPriceChange = viewModel::updateDiscountPrice,
        discount = discount,
        deposit = deposit,
        onDepositChange = viewModel::updateDeposit,
        projectStatus = projectStatus,
        onProjectStatusChange = viewModel::updateProjectStatus,
        onSave = viewModel::saveProject,
        spotDialogVisible = spotDialogVisible,
        dialogSpotList = dialogSpotList,
        dialogCanLoadMore = dialogCanLoadMore,
        dialogIsLoading = dialogIsLoading,
        onLoadMoreSpots = viewModel::loadMoreSpots,
        onToggleDialogSpot = viewModel::toggleSpotSelection,
        onHideSpotDialog = viewModel::hideSpotDialog
    )
}

/**
 * Stateless screen. It renders only what it is given and reports every interaction through a
 * callback, so its behaviour is fully set by the route's wiring.
 */
@Composable
private fun ProjectEditScreen(
    onBack: () -> Unit,
    projectName: String,
    onProjectNameChange: (String) -> Unit,
    projectDescription: String,
    onProjectDescriptionChange: (String) -> Unit,
    selectedScenic: ScenicInfo?,
    scenicList: List<ScenicInfo>,
    scenicDropdownExpanded: Boolean,
    onExpandScenicDropdown: () -> Unit,
    onCollapseScenicDropdown: () -> Unit,
    onSelectScenic: (ScenicInfo) -> Unit,
    selectedSpotIds: Set<Long>,
    spotList: List<ScenicSpotItem>,
    onShowSpotDialog: () -> Unit,
    onToggleSpot: (Long) -> Unit,
    projectPrice: String,
    onProjectPriceChange: (String) -> Unit,
    discountPrice: String,
    onDiscountPriceChange: (String) -> Unit,
    discount: String,
    deposit: String,
    onDepositChange: (String) -> Unit,
    projectStatus: Boolean,
    onProjectStatusChange: (Boolean) -> Unit,
    onSave: () -> Unit,
    spotDialogVisible: Boolean,
    dialogSpotList: List<ScenicSpotItem>,
    dialogCanLoadMore: Boolean,
    dialogIsLoading: Boolean,
    onLoadMoreSpots: () -> Unit,
    onToggleDialogSpot: (Long) -> Unit,
    onHideSpotDialog: () -> Unit
) {
    // The top bar puts the title bar's own divider aside and draws a 1dp BorderLight divider under
    // it instead.
    Scaffold(
        topBar = {
            Column {
                // onBack is used only here. Nothing else on this screen, including the save
                // button, calls it.
                AppTitleBar(
                    title = "编辑项目",
                    onBack = onBack,
                    showDivider = false,
                )
                HorizontalDivider(
                    thickness = 1.dp,
                    color = BorderLight,
                )
            }
        }
    ) { paddingValues ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(paddingValues)
        ) {
            // weight(1f) gives the form card all height left over after the 84dp save bar, so the
            // bar stays pinned while the card scrolls. clip and background come before
            // verticalScroll, so the white rounded card stays still and only its content moves.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .padding(16.dp)
                    .clip(RoundedCornerShape(12.dp))
                    .background(Color.White)
                    .verticalScroll(rememberScrollState()),
            ) {
                // The inner column adds a second 16dp inset. Its clip and background match the
                // outer card, so the fields sit 16dp inside the white area.
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(16.dp)
                        .clip(RoundedCornerShape(12.dp))
                        .background(Color.White),
                ) {
                    // 项目名称
                    Text(
                        text = "项目名称",
                        color = TextColor333,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Medium
                    )
                    Spacer(modifier = Modifier.height(8.dp))

                    // Controlled field: the text shown is always projectName from the ViewModel. A
                    // typed character appears only after updateProjectName changes that flow and
                    // the route recomposes.
                    TextInputBorderView(
                        value = projectName,
                        onValueChange = onProjectNameChange,
                        placeholder = "请输入项目名称",
                    )
                    Spacer(modifier = Modifier.height(16.dp))

                    // 项目简介
                    Text(
                        text = "项目简介",
                        color = TextColor333,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Medium
                    )
                    Spacer(modifier = Modifier.height(8.dp))

                    // Same round trip as the name field, through updateProjectDescription.
                    TextAreaBorderView(
                        value = projectDescription,
                        onValueChange = onProjectDescriptionChange,
                        placeholder = "请输入项目简介",
                    )
                    Spacer(modifier = Modifier.height(16.dp))

                    // 所属景区
                    Text(
                        text = "所属景区",
                        color = TextColor333,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Medium
                    )
                    Spacer(modifier = Modifier.height(8.dp))

                    // Opening and closing the menu also round-trip through the ViewModel. The menu
                    // shows only while the collected scenicDropdownExpanded is true.
                    ScenicDropdownField(
                        selectedScenic = selectedScenic,
                        scenicList = scenicList,
                        expanded = scenicDropdownExpanded,
                        onExpand = onExpandScenicDropdown,
                        onCollapse = onCollapseScenicDropdown,
                        onSelect = onSelectScenic
                    )
                    Spacer(modifier = Modifier.height(16.dp))

                    // 所属打卡点
                    Text(
                        text = "所属打卡点",
                        color = TextColor333,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Medium
                    )
                    Spacer(modifier = Modifier.height(8.dp))

                    // The inline tags use spotList, while the dialog uses the separately paged
                    // dialogSpotList. The two lists can differ, but selection always comes from
                    // the one shared id set.
                    SpotSelectionArea(
                        selectedIds = selectedSpotIds,
                        spotList = spotList,
                        onShowDialog = onShowSpotDialog,
                        onToggle = onToggleSpot
                    )
                    Spacer(modifier = Modifier.height(16.dp))
                    // 价格信息
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.spacedBy(12.dp),
                        verticalAlignment = Alignment.Top
                    ) {
                        // Each price column has weight 1f, so the two split the row width equally
                        // after the 12dp gap.
                        Column(
                            modifier = Modifier.weight(1f)
                        ) {
                            Text(
                                text = "项目价格 (元)",
                                color = TextColor333,
                                fontSize = 14.sp,
                                fontWeight = FontWeight.Medium
                            )
                            Spacer(modifier = Modifier.height(8.dp))
                            // Prices stay as strings from end to end. Any parsing happens outside
                            // this screen; here a value is just shown and forwarded.
                            TextInputBorderView(
                                value = projectPrice,
                                onValueChange = onProjectPriceChange,
                                placeholder = "0.00",
                                isNumberMode = true
                            )
                        }

                        Column(
                            modifier = Modifier.weight(1f)
                        ) {
                            Text(
                                text = "优惠价格 (元)",
                                color = TextColor333,
                                fontSize = 14.sp,
                                fontWeight = FontWeight.Medium
                            )
                            Spacer(modifier = Modifier.height(8.dp))
                            TextInputBorderView(
                                value = discountPrice,
                                onValueChange = onDiscountPriceChange,
                                placeholder = "0.00",
                                isNumberMode = true
                            )
                        }
                    }

                    // 8dp rather than 16dp, so the discount badge reads as part of the price row
                    // above it.
                    Spacer(modifier = Modifier.height(8.dp))
                    // The badge has no fillMaxWidth, so its width wraps the discount text plus
                    // 16dp of padding on each side.
                    Row(
                        modifier = Modifier
                            .height(36.dp)
                            .clip(RoundedCornerShape(4.dp))
                            .background(Color(0xFFEFF6FF))
                            .padding(horizontal = 16.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // Shows whatever string calculateDiscount returned during the route's last
                        // recomposition.
                        Text(
                            text = "当前折扣: $discount",
                            color = Primary,
                            fontSize = 14.sp
                        )
                    }
                    Spacer(modifier = Modifier.height(16.dp))
                    // 项目押金
                    Text(
                        text = "项目押金 (元)",
                        color = TextColor333,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Medium
                    )
                    Spacer(modifier = Modifier.height(8.dp))
                    // Deposit uses the same numeric string input as the two price fields.
                    TextInputBorderView(
                        value = deposit,
                        onValueChange = onDepositChange,
                        placeholder = "0.00",
                        isNumberMode = true
                    )
                    Spacer(modifier = Modifier.height(16.dp))
                    // 项目状态
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(48.dp)
                            .clip(RoundedCornerShape(8.dp))
                            .background(Color(0xFFF4F4F4))
                            .border(1.dp, Color(0xFFEEEEEE), RoundedCornerShape(8.dp)),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Text(
                            text = "项目状态",
                            modifier = Modifier.padding(horizontal = 16.dp),
                            fontSize = 14.sp,
                            color = TextColor333,
                            fontWeight = FontWeight.Medium
                        )
                        // The switch is controlled by projectStatus. A tap calls
                        // updateProjectStatus, and the thumb moves only when the ViewModel emits
                        // the new value.
                        Switch(
                            checked = projectStatus,
                            onCheckedChange = onProjectStatusChange,
                            modifier = Modifier.padding(horizontal = 16.dp)
                        )
                    }
                }
            }

            // The save bar sits outside the scrolling card but inside the outer column, so it is
            // always visible. The 52dp button is centred vertically in the 84dp bar.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(84.dp)
                    .background(Color.White),
                verticalArrangement = Arrangement.Center
            ) {
                // onSave calls saveProject. This screen shows no progress, result or error from
                // it.
                AppButton(
                    onClick = onSave, modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp)
                        .height(52.dp), text = "保存"
                )
            }
        }

    }

    // 打卡点弹窗

    if (spotDialogVisible) {
        // The dialog sits after the Scaffold. Dialog opens in its own window, so its place in the
        // tree does not affect the form layout. It is composed only while spotDialogVisible is
        // true, so its list scroll state resets each time it opens.
        SpotSelectionDialog(
            spotList = dialogSpotList,
            selectedIds = selectedSpotIds,
            canLoadMore = dialogCanLoadMore,
            isLoading = dialogIsLoading,
            onLoadMore = onLoadMoreSpots,
            onToggleSpot = onToggleDialogSpot,
            onDismiss = onHideSpotDialog
        )
    }
}

/**
 * Dropdown field whose menu is sized to match the field's own measured width.
 */
@Composable
private fun ScenicDropdownField(
    selectedScenic: ScenicInfo?,
    scenicList: List<ScenicInfo>,
    expanded: Boolean,
    onExpand: () -> Unit,
    onCollapse: () -> Unit,
    onSelect: (ScenicInfo) -> Unit
) {
    val fieldSize = remember { mutableStateOf(IntSize.Zero) }
    // Holds the measured width in dp and starts at 0.dp. It is filled in on the field's first
    // layout, before the field can be tapped.
    val fieldWidthDp = remember { mutableStateOf(0.dp) }
    val density = LocalDensity.current
    // The Box is the menu's anchor, so DropdownMenu positions itself against the field inside it.
    Box {
        // clip comes before border and clickable, so the ripple follows the rounded shape.
        // onGloballyPositioned comes before the horizontal padding, so the measured size includes
        // that padding and the menu matches the full visible field.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(46.dp)
                .clip(RoundedCornerShape(8.dp))
                .border(1.dp, Color.LightGray, RoundedCornerShape(8.dp))
                .clickable { onExpand() }
                .onGloballyPositioned {
                    fieldSize.value = it.size
                    // Converts pixels to dp using the current density. For example, 1080px at
                    // density 3.0 becomes 360.dp.
                    fieldWidthDp.value = with(density) { it.size.width.toDp() }
                }
                .padding(horizontal = 12.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // If nothing is selected yet, the field shows the placeholder in TextColor999. A
            // selected name uses TextColor333.
            Text(
                text = selectedScenic?.name ?: "请选择景区",
                color = if (selectedScenic != null) TextColor333 else TextColor999,
                fontSize = 15.sp
            )
            Icon(
                imageVector = Icons.Default.KeyboardArrowDown,
                contentDescription = null,
                tint = TextColor333
            )
        }

        // The menu is given the field's width and capped at 200dp of height. An empty scenicList
        // opens an empty menu.
        DropdownMenu(
            expanded = expanded,
            onDismissRequest = onCollapse,
            modifier = Modifier
                .width(fieldWidthDp.value)
                .heightIn(max = 200.dp)
        ) {
            // The highlight compares ids, not whole objects, so a ScenicInfo with equal id but
            // other fields still shows as selected. A click selects first and then collapses the
            // menu.
            scenicList.forEach { scenic ->
                DropdownMenuItem(
                    text = {
                        Text(
                            text = scenic.name,
                            color = if (selectedScenic != null && scenic.id == selectedScenic.id) Primary else TextColor333,
                            fontSize = 14.sp
                        )
                    },
                    onClick = {
                        onSelect(scenic)
                        onCollapse()
                    }
                )
            }
        }
    }
}

/**
 * Wrapping tag area where each spot can be toggled in place.
 */
@Composable
private fun SpotSelectionArea(
    selectedIds: Set<Long>,
    spotList: List<ScenicSpotItem>,
    onShowDialog: () -> Unit,
    onToggle: (Long) -> Unit
) {
    // “更多”标签入口，当前关闭
    val showMoreTag = false
    // FlowRow wraps tags onto new lines as they fill the width, with 8dp gaps both between tags
    // and between lines.
    FlowRow(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        // A tag counts as selected when its id is in selectedIds. A tap toggles that id through
        // the ViewModel, and the tag colour follows the returned set.
        spotList.forEach { spot ->
            SpotTag(
                name = spot.name,
                selected = selectedIds.contains(spot.id),
                onClick = { onToggle(spot.id) }
            )
        }
        if (showMoreTag) {
            SpotTag(
                name = "···",
                selected = false,
                onClick = onShowDialog
            )
        }
    }
}

/**
 * Pill-shaped tag. It has a Primary background with white medium text when selected, and light
 * grey with normal text otherwise.
 */
@Composable
private fun SpotTag(
    name: String,
    selected: Boolean,
    onClick: () -> Unit
) {
    // padding is applied after clickable, so the whole pill, padding included, responds to taps
    // and shows the rounded ripple.
    Box(
        modifier = Modifier
            .clip(RoundedCornerShape(4.dp))
            .background(
                if (selected) Primary else Color(0xFFF4F4F4)
            )
            .clickable { onClick() }
            .padding(horizontal = 12.dp, vertical = 6.dp),
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = name,
            color = if (selected) Color.White else TextColor333,
            fontSize = 14.sp,
            fontWeight = if (selected) FontWeight.Medium else FontWeight.Normal
        )
    }
}

/**
 * Paged spot picker shown in a dialog window.
 */
@Composable
private fun SpotSelectionDialog(
    spotList: List<ScenicSpotItem>,
    selectedIds: Set<Long>,
    canLoadMore: Boolean,
    isLoading: Boolean,
    onLoadMore: () -> Unit,
    onToggleSpot: (Long) -> Unit,
    onDismiss: () -> Unit
) {
    // Back presses and taps outside call onDismiss, and the confirm button calls the same
    // callback. Toggles take effect the moment an item is tapped, so closing the dialog either way
    // keeps them.
    Dialog(onDismissRequest = onDismiss) {
        // The panel takes 90% of the dialog's available width and 80% of its height, leaving room
        // for the list to scroll.
        Surface(
            modifier = Modifier
                .fillMaxWidth(0.9f)
                .fillMaxHeight(0.8f),
            shape = RoundedCornerShape(16.dp),
            color = Color.White
        ) {
            Column(
                modifier = Modifier.fillMaxSize()
            ) {
                // 标题栏
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(16.dp),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = "选择打卡点",
                        fontSize = 18.sp,
                        color = TextColor333,
                        fontWeight = FontWeight.Bold
                    )
                    TextButton(onClick = onDismiss) {
                        Text(text = "确定")
                    }
                }

                HorizontalDivider()

                // 列表
                val listState = rememberLazyListState()
                // The load-more check is a snapshotFlow over the list layout. It emits only when
                // its Boolean result changes, so holding the list at the bottom calls onLoadMore
                // once, not on every frame. The collector reads the parameters as captured values,
                // so the effect restarts on their keys and checks again with the current ones.
                LaunchedEffect(listState, spotList.size, canLoadMore, isLoading) {
                    // Runs inside a snapshot, so it re-evaluates each time the list's layout info
                    // changes. The check only ever emits true or false.
                    snapshotFlow {
                        val layoutInfo = listState.layoutInfo
                        val totalItemsCount = layoutInfo.totalItemsCount
                        // visibleItemsInfo is empty before the first layout or when there are no
                        // items. In that case the index falls back to 0, so the count of items up
                        // to the last visible one becomes 1.
                        val lastVisibleItemIndex =
                            (layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: 0) + 1
                        // totalItemsCount counts every list entry, footer rows included. With 10
                        // spots and no footer, seeing index 8 gives 9 > 8, which is true, while
                        // index 7 gives 8 > 8, which is false. A load therefore starts once the
                        // second-to-last entry comes into view. With 0 items, 1 > -2 is true.
                        lastVisibleItemIndex > (totalItemsCount - 2)
                    }
                        .collect { shouldLoadMore ->
                            if (shouldLoadMore && canLoadMore && !isLoading && spotList.isNotEmpty()) {
                                // When isLoading goes back to false, the effect restarts and the
                                // flow emits its current value at once. So if a short page leaves
                                // the end still in view, the next page is requested without any
                                // further scrolling.
                                onLoadMore()
                            }
                        }
                }

                // weight(1f) lets the list fill the panel below the title and divider. The 16dp
                // content padding scrolls with the items.
                LazyColumn(
                    modifier = Modifier.weight(1f),
                    state = listState,
                    contentPadding = PaddingValues(16.dp),
                    verticalArrangement = Arrangement.spacedBy(12.dp)
                ) {
                    // Keying by id keeps item identity and scroll position steady as pages are
                    // appended. Ids must be unique across all loaded pages, because LazyColumn
                    // rejects a repeated key.
                    items(spotList, key = { it.id }) { spot ->
                        SpotDialogItem(
                            spot = spot,
                            selected = selectedIds.contains(spot.id),
                            onClick = { onToggleSpot(spot.id) }
                        )
                    }

                    // The spinner row is itself a list entry, so while it is shown it adds one to
                    // totalItemsCount in the load-more check.
                    if (isLoading) {
                        item {
                            Row(
                                modifier = Modifier.fillMaxWidth(),
                                horizontalArrangement = Arrangement.Center
                            ) {
                                CircularProgressIndicator(
                                    modifier = Modifier.padding(16.dp)
                                )
                            }
                        }
                    }

                    // The end-of-list row appears only after some spots have loaded and
                    // canLoadMore is false. It can show together with the spinner if both flags
                    // allow it.
                    if (!canLoadMore && spotList.isNotEmpty()) {
                        item {
                            Row(
                                modifier = Modifier.fillMaxWidth(),
                                horizontalArrangement = Arrangement.Center
                            ) {
                                Text(
                                    text = "没有更多了",
                                    color = TextColor999,
                                    fontSize = 14.sp,
                                    modifier = Modifier.padding(16.dp)
                                )
                            }
                        }
                    }

                    // If the list is empty and a load is running, only the spinner shows. The
                    // empty message waits until loading ends with nothing returned.
                    if (spotList.isEmpty() && !isLoading) {
                        item {
                            Text(
                                text = "该景区暂无打卡点数据",
                                color = TextColor999,
                                fontSize = 14.sp,
                                modifier = Modifier.padding(32.dp)
                            )
                        }
                    }
                }
            }
        }
    }
}

/**
 * Full-width dialog row with a tinted background, a Primary border and a check mark when selected.
 */
@Composable
private fun SpotDialogItem(
    spot: ScenicSpotItem,
    selected: Boolean,
    onClick: () -> Unit
) {
    // A selected row gets a 10% alpha Primary fill and a Primary border. An unselected row is
    // white with a light grey border.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(8.dp))
            .background(
                if (selected) Primary.copy(alpha = 0.1f) else Color.White
            )
            .border(
                1.dp,
                if (selected) Primary else Color.LightGray,
                RoundedCornerShape(8.dp)
            )
            .clickable { onClick() }
            .padding(16.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = spot.name,
            color = if (selected) Primary else TextColor333,
            fontSize = 14.sp,
            fontWeight = if (selected) FontWeight.Medium else FontWeight.Normal
        )
        if (selected) {
            Icon(
                imageVector = Icons.Default.Check,
                contentDescription = "已选择",
                modifier = Modifier.size(20.dp),
                tint = Primary
            )
        } else {
            // A 20dp spacer takes the check icon's place, so rows keep the same height and text
            // position whether or not they are selected.
            Spacer(modifier = Modifier.size(20.dp))
        }
    }
}
