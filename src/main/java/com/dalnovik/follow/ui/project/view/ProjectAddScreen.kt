/*
 * Builds the form screen for creating a project and wires it to a view model obtained through
 * Koin. ProjectAddRoute collects each StateFlow of the view model as Compose state. It passes
 * those values, with method references, to a stateless screen, so every edit goes back to the view
 * model and returns as new state before the UI changes. The screen shows a scrollable form card
 * with text inputs, a scenic dropdown, spot tags, price fields and a status switch, and a save bar
 * below the card that does not scroll. One selectedSpotIds set drives both the inline spot tags
 * and a paged selection dialog, and both toggle through the same view model method. The dialog is
 * composed only while spotDialogVisible is true, and it asks for more spots as its last row
 * scrolls into view.
 */
package com.dalnovik.follow.ui.project.view

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.KeyboardArrowDown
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
import androidx.compose.runtime.getValue
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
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
import org.koin.compose.viewmodel.koinViewModel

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
import com.dalnovik.follow.ui.project.viewmodel.ProjectAddViewModel

/**
 * Holds no state of its own and only adapts the view model to the screen's parameters. The view
 * model comes from Koin by default, and a caller can pass another instance through the parameter.
 */
@Composable
fun ProjectAddRoute(
    onBack: () -> Unit,
    model: ProjectAddViewModel = koinViewModel(),
) {
    // collectAsState is called without an initial value, so each of these properties is a
    // StateFlow. Each collected value recomposes this route when it changes, and the screen then
    // receives the new value.
    val projectName by model.projectName.collectAsState()
    val projectDescription by model.projectDescription.collectAsState()
    val selectedScenic by model.selectedScenic.collectAsState()
    val scenicList by model.scenicList.collectAsState()
    val scenicDropdownExpanded by model.scenicDropdownExpanded.collectAsState()
    val selectedSpotIds by model.selectedSpotIds.collectAsState()
    val spotList by model.spotList.collectAsState()
    val spotDialogVisible by model.spotDialogVisible.collectAsState()
    val spotDialogList by model.spotDialogList.collectAsState()
    val spotDialogCanLoadMore by model.spotDialogCanLoadMore.collectAsState()
    val spotDialogIsLoading by model.spotDialogIsLoading.collectAsState()
    val projectPrice by model.projectPrice.collectAsState()
    val discountPrice by model.discountPrice.collectAsState()
    val deposit by model.deposit.collectAsState()
    val projectStatus by model.projectStatus.collectAsState()

    // calculateDiscount() is called during composition instead of being collected. Its result is
    // therefore refreshed only when this route recomposes, which happens after a collected value
    // such as projectPrice or discountPrice changes. onToggleSpot and onToggleDialogSpot both
    // point to toggleSpotSelection, so a toggle in the tags and a toggle in the dialog change the
    // same set.
    ProjectAddScreen(
        onBack = onBack,
        projectName = projectName,
        onProjectNameChange = model::updateProjectName,
        projectDescription = projectDescription,
        onProjectDescriptionChange = model::updateProjectDescription,
        selectedScenic = selectedScenic,
        scenicList = scenicList,
        scenicDropdownExpanded = scenicDropdownExpanded,
        onExpandScenicDropdown = model::expandScenicDropdown,
        onCollapseScenicDropdown = model::collapseScenicDropdown,
        onSelectScenic = model::selectScenic,
        selectedSpotIds = selectedSpotIds,
        spotList = spotList,
        onShowSpotDialog = model::showSpotDialog,
        onToggleSpot = model::toggleSpotSelection,
        projectPrice = projectPrice,
        onProjectPriceChange = model::updateProjectPrice,
        discountPrice = discountPrice,
        onDiscountPriceChange = model::updateDiscountPrice,
        discount = model.calculateDiscount(),
        deposit = deposit,
        onDepositChange = model::updateDeposit,
        projectStatus = projectStatus,
        onProjectStatusChange = model::updateProjectStatus,
        onSave = model::saveProject,
        spotDialogVisible = spotDialogVisible,
        spotDialogList = spotDialogList,
        spotDialogCanLoadMore = spotDialogCanLoadMore,
        spotDialogIsLoading = spotDialogIsLoading,
        onLoadMoreSpots = model::loadMoreSpots,
        onToggleDialogSpot = model::toggleSpotSelection,
        onHideSpotDialog = model::hideSpotDialog,
    )
}

/**
 * Stateless: every value shown comes from a parameter, and every user action is reported through a
 * callback. The only remembered state is what the child composables keep, such as scroll positions
 * and the dropdown width.
 */
@Composable
private fun ProjectAddScreen(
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
    spotDialogList: List<ScenicSpotItem>,
    spotDialogCanLoadMore: Boolean,
    spotDialogIsLoading: Boolean,
    onLoadMoreSpots: () -> Unit,
    onToggleDialogSpot: (Long) -> Unit,
    onHideSpotDialog: () -> Unit,
) {
    // The title bar is drawn with its own divider turned off, and a 1dp BorderLight divider is
    // drawn under it instead.
    Scaffold(
        topBar = {
            Column {
                AppTitleBar(title = "新增项目", onBack = onBack, showDivider = false)
                HorizontalDivider(color = BorderLight, thickness = 1.dp)
            }
        },
    ) { padding ->
        Column(modifier = Modifier.fillMaxSize().padding(padding)) {
            // weight(1f) gives this column all the height left after the fixed 84dp save bar, so
            // the form scrolls while the bar stays at the bottom. Padding comes before background,
            // so the white rounded card is inset 16dp. verticalScroll comes last, so the content
            // scrolls inside the card.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .padding(16.dp)
                    .background(Color.White, RoundedCornerShape(12.dp))
                    .verticalScroll(rememberScrollState()),
            ) {
                // Inside verticalScroll the height constraint is unbounded. fillMaxSize therefore
                // fills only the width here, and the column takes the height of its fields.
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(16.dp)
                        .background(Color.White, RoundedCornerShape(12.dp)),
                ) {
                    // Each field follows the same pattern: a label, an 8dp gap, the input, and a
                    // 16dp gap before the next label.
                    Text(text = "项目名称", color = TextColor333, fontSize = 14.sp, fontWeight = FontWeight.Medium)
                    Spacer(Modifier.height(8.dp))
                    // The input is controlled: it shows projectName and reports each edit through
                    // onProjectNameChange. The text it shows changes only after the view model
                    // emits the updated name.
                    TextInputBorderView(
                        value = projectName,
                        onValueChange = onProjectNameChange,
                        placeholder = "请输入项目名称",
                    )

                    Spacer(Modifier.height(16.dp))
                    Text(text = "项目简介", color = TextColor333, fontSize = 14.sp, fontWeight = FontWeight.Medium)
                    Spacer(Modifier.height(8.dp))
                    TextAreaBorderView(
                        value = projectDescription,
                        onValueChange = onProjectDescriptionChange,
                        placeholder = "请输入项目简介",
                    )

                    Spacer(Modifier.height(16.dp))
                    Text(text = "所属景区", color = TextColor333, fontSize = 14.sp, fontWeight = FontWeight.Medium)
                    Spacer(Modifier.height(8.dp))
                    // Whether the menu is open is kept in the view model, not in the field.
                    // Opening and closing both go through the two callbacks.
                    ScenicDropdownField(
                        selectedScenic = selectedScenic,
                        scenicList = scenicList,
                        expanded = scenicDropdownExpanded,
                        onExpand = onExpandScenicDropdown,
                        onCollapse = onCollapseScenicDropdown,
                        onSelect = onSelectScenic,
                    )

                    Spacer(Modifier.height(16.dp))
                    Text(text = "所属打卡点", color = TextColor333, fontSize = 14.sp, fontWeight = FontWeight.Medium)
                    Spacer(Modifier.height(8.dp))
                    // Receives the same selectedSpotIds that the dialog uses, so a selection made
                    // in either place appears in both.
                    SpotSelectionArea(
                        selectedSpotIds = selectedSpotIds,
                        spotList = spotList,
                        onShowSpotDialog = onShowSpotDialog,
                        onToggleSpot = onToggleSpot,
                    )

                    Spacer(Modifier.height(16.dp))
                    // Each price column has weight(1f), so the two inputs split the row width
                    // equally, with a 12dp gap between them.
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.spacedBy(12.dp),
                    ) {
                        Column(modifier = Modifier.weight(1f)) {
                            Text(text = "项目价格 (元)", color = TextColor333, fontSize = 14.sp, fontWeight = FontWeight.Medium)
                            Spacer(Modifier.height(8.dp))
                            // Prices stay as String values here; this screen does no number
                            // parsing or validation.
                            TextInputBorderView(
                                value = projectPrice,
                                onValueChange = onProjectPriceChange,
                                placeholder = "0.00",
                                isNumber = true,
                            )
                        }
                        Column(modifier = Modifier.weight(1f)) {
                            Text(text = "优惠价格 (元)", color = TextColor333, fontSize = 14.sp, fontWeight = FontWeight.Medium)
                            Spacer(Modifier.height(8.dp))
                            TextInputBorderView(
                                value = discountPrice,
                                onValueChange = onDiscountPriceChange,
                                placeholder = "0.00",
                                isNumber = true,
                            )
                        }
                    }

                    Spacer(Modifier.height(8.dp))
                    // A fixed 36dp badge with a light blue background that shows the discount text
                    // exactly as calculateDiscount returned it.
                    Row(
                        modifier = Modifier
                            .height(36.dp)
                            .background(Color(0xFFEFF6FF), RoundedCornerShape(4.dp))
                            .padding(horizontal = 16.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Text(
                            text = "当前折扣: $discount",
                            color = Primary,
                            fontSize = 14.sp,
                        )
                    }

                    Spacer(Modifier.height(16.dp))
                    Text(text = "项目押金 (元)", color = TextColor333, fontSize = 14.sp, fontWeight = FontWeight.Medium)
                    Spacer(Modifier.height(8.dp))
                    TextInputBorderView(
                        value = deposit,
                        onValueChange = onDepositChange,
                        placeholder = "0.00",
                        isNumber = true,
                    )

                    Spacer(Modifier.height(16.dp))
                    // The Switch is controlled by projectStatus. A toggle calls
                    // onProjectStatusChange, and the switch flips only once the view model emits
                    // the new status.
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(48.dp)
                            .background(Color(0xFFF4F4F4), RoundedCornerShape(8.dp))
                            .border(1.dp, Color(0xFFEEEEEE), RoundedCornerShape(8.dp)),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Text(
                            text = "项目状态",
                            modifier = Modifier.padding(horizontal = 16.dp),
                            color = TextColor333,
                            fontSize = 14.sp,
                            fontWeight = FontWeight.Medium,
                        )
                        Switch(
                            checked = projectStatus,
                            onCheckedChange = onProjectStatusChange,
                            modifier = Modifier.padding(horizontal = 16.dp),
                        )
                    }
                }
            }

            // The save bar sits outside the scrolling column, so it stays visible. Its 84dp
            // height, with vertical centering, places the 52dp button in the middle of the bar.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(84.dp)
                    .background(Color.White),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.Start,
            ) {
                // onSave takes no arguments, so saving relies on the state the view model already
                // holds, not on values passed from this screen.
                AppButton(
                    text = "保存",
                    onClick = onSave,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp)
                        .height(52.dp),
                )
            }
        }
    }

    // The dialog is composed only while spotDialogVisible is true. Dismissing it calls
    // onHideSpotDialog, and it closes only after the view model sets that flag to false.
    if (spotDialogVisible) {
        SpotSelectionDialog(
            spotList = spotDialogList,
            selectedSpotIds = selectedSpotIds,
            hasMore = spotDialogCanLoadMore,
            isLoading = spotDialogIsLoading,
            onLoadMore = onLoadMoreSpots,
            onToggleSpot = onToggleDialogSpot,
            onDismiss = onHideSpotDialog,
        )
    }
}

/**
 * The DropdownMenu is placed in the same Box as the field, so the menu opens anchored to the
 * field.
 */
@Composable
private fun ScenicDropdownField(
    selectedScenic: ScenicInfo?,
    scenicList: List<ScenicInfo>,
    expanded: Boolean,
    onExpand: () -> Unit,
    onCollapse: () -> Unit,
    onSelect: (ScenicInfo) -> Unit,
) {
    var anchorSize by remember { mutableStateOf(IntSize.Zero) }
    // Starts at 0.dp and is set from the measured field width after layout. Because the menu opens
    // only from a tap on the field, the field has been laid out by then.
    var dropdownWidth by remember { mutableStateOf(0.dp) }
    // Used to convert the measured pixel width to dp; for example, 1080px at density 3.0 becomes
    // 360.dp.
    val density = LocalDensity.current

    Box {
        // Order matters: clip comes before clickable, so the ripple follows the rounded corners.
        // onGloballyPositioned comes before padding, so the measured size is the full field width
        // including the 12dp horizontal padding.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(46.dp)
                .clip(RoundedCornerShape(8.dp))
                .border(1.dp, Color.LightGray, RoundedCornerShape(8.dp))
                .clickable(onClick = onExpand)
                .onGloballyPositioned {
                    // This callback runs again whenever the field's layout changes, for example on
                    // rotation, so the menu width follows the field.
                    anchorSize = it.size
                    // The menu is as wide as the field
                    dropdownWidth = with(density) { it.size.width.toDp() }
                }
                .padding(horizontal = 12.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // With no scenic selected, the field shows the placeholder text in the lighter
            // TextColor999; otherwise it shows the selected scenic's name in TextColor333.
            Text(
                text = selectedScenic?.name ?: "请选择景区",
                fontSize = 15.sp,
                color = if (selectedScenic != null) TextColor333 else TextColor999,
            )
            Icon(
                imageVector = Icons.Default.KeyboardArrowDown,
                contentDescription = null,
                tint = TextColor333,
            )
        }

        // heightIn caps the menu at 200dp, and longer lists scroll inside the menu. The width is
        // forced to the measured field width.
        DropdownMenu(
            expanded = expanded,
            onDismissRequest = onCollapse,
            modifier = Modifier
                .width(dropdownWidth)
                .heightIn(max = 200.dp),
        ) {
            // An item is highlighted when its id matches the selected scenic's id, so a selected
            // id of 5 colors every item with id 5 in Primary. A click first collapses the menu and
            // then reports the choice, and both calls go to the view model.
            scenicList.forEach { scenic ->
                DropdownMenuItem(
                    text = {
                        Text(
                            scenic.name,
                            fontSize = 14.sp,
                            color = if (selectedScenic != null && scenic.id == selectedScenic.id) {
                                Primary
                            } else {
                                TextColor333
                            },
                        )
                    },
                    onClick = {
                        onCollapse()
                        onSelect(scenic)
                    },
                )
            }
        }
    }
}

/**
 * FlowRow wraps the tags onto new lines when they exceed the width, with 8dp spacing horizontally
 * and between lines.
 */
@Composable
private fun SpotSelectionArea(
    selectedSpotIds: Set<Long>,
    spotList: List<ScenicSpotItem>,
    onShowSpotDialog: () -> Unit,
    onToggleSpot: (Long) -> Unit,
) {
    FlowRow(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // Each tag's selected look comes from a lookup in the set, and a tap toggles the tag by
        // id. Two entries that share an id would therefore show and toggle together.
        spotList.forEach { spot ->
            SpotTag(
                text = spot.name,
                selected = selectedSpotIds.contains(spot.id),
                onClick = { onToggleSpot(spot.id) },
            )
        }
        if (false) {
            SpotTag(text = "···", selected = false, onClick = onShowSpotDialog)
        }
    }
}

/**
 * A selected tag is filled with Primary and shows white medium-weight text. An unselected tag is
 * light grey with normal TextColor333 text.
 */
@Composable
private fun SpotTag(
    text: String,
    selected: Boolean,
    onClick: () -> Unit,
) {
    // clip comes before both background and clickable, so the fill and the ripple both follow the
    // 4dp rounded corners.
    Box(
        modifier = Modifier
            .clip(RoundedCornerShape(4.dp))
            .background(if (selected) Primary else Color(0xFFF4F4F4))
            .clickable(onClick = onClick)
            .padding(horizontal = 12.dp, vertical = 6.dp),
        contentAlignment = Alignment.Center,
    ) {
        Text(
            text = text,
            fontSize = 14.sp,
            color = if (selected) Color.White else TextColor333,
            fontWeight = if (selected) FontWeight.Medium else FontWeight.Normal,
        )
    }
}

/**
 * Shows spotList as a scrollable list and reports selection and paging through callbacks. It reads
 * the same selectedSpotIds set as the inline tags.
 */
@Composable
private fun SpotSelectionDialog(
    spotList: List<ScenicSpotItem>,
    selectedSpotIds: Set<Long>,
    hasMore: Boolean,
    isLoading: Boolean,
    onLoadMore: () -> Unit,
    onToggleSpot: (Long) -> Unit,
    onDismiss: () -> Unit,
) {
    // onDismissRequest fires on a back press or a tap outside the surface, and it routes to the
    // view model like the header button.
    Dialog(onDismissRequest = onDismiss) {
        // The surface takes 90% of the dialog window's width and 80% of its height. The list fills
        // whatever height is left below the header.
        Surface(
            modifier = Modifier
                .fillMaxWidth(0.9f)
                .fillMaxHeight(0.8f),
            shape = RoundedCornerShape(16.dp),
            color = Color.White,
        ) {
            Column(modifier = Modifier.fillMaxSize()) {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(16.dp),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Text(
                        text = "选择打卡点",
                        color = TextColor333,
                        fontSize = 18.sp,
                        fontWeight = FontWeight.Bold,
                    )
                    TextButton(onClick = onDismiss) {}
                }
                HorizontalDivider()

                // The list state is remembered inside the dialog, which leaves composition when
                // hidden. The scroll position therefore starts from the top each time the dialog
                // opens.
                val listState = rememberLazyListState()
                // Loads the next page once the end of the list becomes visible
                // Restarted on these keys because the collector reads spotList, hasMore and
                // isLoading as captured values.
                LaunchedEffect(listState, spotList.size, hasMore, isLoading) {
                    // snapshotFlow emits the current last visible index when collection starts,
                    // then again only when that index changes. With 20 items, scrolling until
                    // index 19 is visible gives 19 >= 19, which calls onLoadMore if hasMore is
                    // true and isLoading is false. Once a new page arrives, for example with size
                    // 40, the effect restarts and checks again. If every item fits on screen, the
                    // last visible index already meets the condition, so the next page is
                    // requested without scrolling. An empty list has no visible items, so
                    // lastIndex is null and no load is requested.
                    snapshotFlow { listState.layoutInfo.visibleItemsInfo.lastOrNull()?.index }
                        .collect { lastIndex ->
                            if (lastIndex != null && lastIndex >= spotList.size - 1 && hasMore && !isLoading) {
                                onLoadMore()
                            }
                        }
                }

                LazyColumn(
                    modifier = Modifier.weight(1f),
                    state = listState,
                    verticalArrangement = Arrangement.spacedBy(12.dp),
                    contentPadding = PaddingValues(16.dp),
                ) {
                    // Each row's selected state is a lookup in the same set the inline tags use. A
                    // tap toggles that spot's id through the view model.
                    items(spotList) { spot ->
                        SpotDialogItem(
                            item = spot,
                            selected = selectedSpotIds.contains(spot.id),
                            onClick = { onToggleSpot(spot.id) },
                        )
                    }
                }
            }
        }
    }
}

/**
 * A selected row gets a 10% Primary tint, a Primary border, Primary text and a check icon. An
 * unselected row is white with a light grey border.
 */
@Composable
private fun SpotDialogItem(
    item: ScenicSpotItem,
    selected: Boolean,
    onClick: () -> Unit,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(8.dp))
            .background(if (selected) Primary.copy(alpha = 0.1f) else Color.White)
            .border(
                width = 1.dp,
                color = if (selected) Primary else Color.LightGray,
                shape = RoundedCornerShape(8.dp)
            )
            .clickable(onClick = onClick)
            .padding(16.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = item.name,
            fontSize = 14.sp,
            color = if (selected) Primary else TextColor333,
            fontWeight = if (selected) FontWeight.Medium else FontWeight.Normal
        )

        // The check icon carries a content description, so accessibility services can announce the
        // selected state, not just the color.
        if (selected) {
            Icon(
                imageVector = Icons.Default.Check,
                contentDescription = "已选择",
                modifier = Modifier.size(20.dp),
                tint = Primary
            )
        } else {
            // A 20dp spacer replaces the 20dp icon when the row is unselected, so the text width
            // stays the same and nothing shifts when the row is toggled.
            Spacer(modifier = Modifier.size(20.dp))
        }
    }
}
