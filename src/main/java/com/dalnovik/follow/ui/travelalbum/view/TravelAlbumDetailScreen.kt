/*
 * Builds the travel album detail page in Jetpack Compose. TravelAlbumDetailRoute collects every
 * StateFlow of TravelAlbumDetailViewModel. It also keeps two pieces of local UI state, the
 * more-menu flag and the preview index, and passes everything into the stateless
 * TravelAlbumDetailScreen. That screen stacks the album info card, the tab and sort toolbar, the
 * material grid and the bottom bar, and sends every user action back as a callback that the route
 * maps onto ViewModel methods. As the grid scrolls it reports its first visible index, which the
 * route wires to paging. A tap on a tile toggles selection in selection mode and otherwise opens
 * the photo preview dialog. Delete confirmations and the AI retouch template sheet appear
 * according to ViewModel flags.
 */
package com.dalnovik.follow.ui.travelalbum.view

import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Scaffold
import androidx.compose.ui.platform.LocalContext
import com.dalnovik.follow.ui.travelalbum.model.toPreviewProject
import com.dalnovik.follow.ui.travelalbum.model.TravelAlbumPreviewConfiguration
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Phone
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.selected
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.dalnovik.follow.R
import com.dalnovik.follow.ui.schedule.view.callPhone
import com.dalnovik.follow.network.model.entity.TravelAlbumEntity
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.pulltorefresh.PullToRefreshDefaults
import androidx.compose.material3.pulltorefresh.pullToRefresh
import androidx.compose.material3.pulltorefresh.rememberPullToRefreshState
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.snapshotFlow
import com.dalnovik.follow.network.model.entity.TravelAlbumMaterialEntity
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.outlined.Circle
import com.dalnovik.follow.ui.common.view.MiddleEllipsisTextView
import com.dalnovik.follow.ui.travelalbum.model.TravelAlbumMaterialBadgeKind
import com.dalnovik.follow.ui.travelalbum.model.TravelAlbumMaterialBadgePresentation
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.material.icons.outlined.Delete
import androidx.compose.material.icons.outlined.Edit
import androidx.compose.material.icons.outlined.IosShare
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.activity.compose.BackHandler
import androidx.compose.runtime.collectAsState
import androidx.navigation.NavBackStackEntry
import com.dalnovik.follow.component.dialog.WeDialog
import com.dalnovik.follow.ui.travelalbum.viewmodel.TravelAlbumDetailViewModel
import org.koin.compose.viewmodel.koinViewModel

// Sort choices offered by the album toolbar.
val sortOptions = listOf(
    SortOption(1, "创建时间正序"),
    SortOption(2, "创建时间倒序"),
    SortOption(3, "文件名正序"),
    SortOption(4, "文件名倒序")
)

/**
 * Header card for the album: background artwork, cover thumbnail, album name, masked phone,
 * creation time and a round call button. The call button passes the unmasked phone to
 * onPhoneClick. A blank name, phone or timestamp falls back to a placeholder, so a partly filled
 * entity still renders.
 */
@Composable
private fun AlbumInfoCard(
    entity: TravelAlbumEntity,
    coverUrl: String,
    onPhoneClick: (String) -> Unit
) {
    // A null user or a null phone both become an empty string, which later dims and disables the
    // call button.
    val phone = entity.user?.phone.orEmpty()
    val createdAt = entity.createdAt
    // Show "yyyy/MM/dd HH:mm" when the timestamp is long enough, otherwise the raw value with 'T' replaced
    val createdText = if (createdAt.isBlank()) {
        "--"
    } else {
        // Only ISO-like text gets reformatted. "YYYY-MM-DDThh:mm:ss" becomes "YYYY-MM-DD
        // hh:mm:ss", take(16) drops the seconds, and the dashes turn into slashes. A value shorter
        // than 16 characters keeps its dashes, because the replace happens only in the long
        // branch.
        val spaced = createdAt.replace('T', ' ')
        if (spaced.length >= 16) spaced.take(16).replace('-', '/') else spaced
    }

    // The fixed header height plus clip gives the background image and overlays one rounded 16dp
    // frame.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(TravelAlbumDetailDimens.HeaderHeight)
            .clip(RoundedCornerShape(16.dp)),
        contentAlignment = Alignment.TopStart
    ) {
        Image(
            painter = painterResource(id = R.drawable.travel_album_header_background),
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.FillBounds
        )
        // Cover box sits vertically centred at the start. The text column's start padding of 96dp
        // is the 16dp inset plus the 68dp box width plus a 12dp gap, so changing this width means
        // changing that padding too.
        Box(
            modifier = Modifier
                .padding(start = 16.dp)
                .align(Alignment.CenterStart)
                .width(68.dp)
                .height(76.dp)
                .clip(RoundedCornerShape(12.dp))
                .background(Color(0xFFDCEEFF))
        ) {
            // The placeholder shows while coverUrl loads, and the error image shows when the load
            // fails.
            AsyncImage(
                model = coverUrl,
                contentDescription = "相册封面",
                modifier = Modifier.fillMaxSize(),
                placeholder = painterResource(id = R.mipmap.img_square_loading_big),
                error = painterResource(id = R.mipmap.img_square_error_big),
                contentScale = ContentScale.Crop
            )
            Image(
                painter = painterResource(id = R.drawable.travel_album_cover_photo_icon),
                contentDescription = null,
                modifier = Modifier
                    .align(Alignment.BottomEnd)
                    .padding(4.dp)
                    .size(22.dp)
            )
        }
        // The end padding of 70dp keeps the text clear of the 44dp call button and its 16dp inset,
        // with a 10dp gap.
        Column(
            modifier = Modifier
                .align(Alignment.TopStart)
                .padding(start = 96.dp, top = 20.dp, end = 70.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = entity.name.ifBlank { "旅拍相册" },
                color = TravelAlbumDetailColors.TextPrimary,
                fontSize = 16.sp,
                fontWeight = FontWeight.SemiBold,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
            Spacer(modifier = Modifier.height(8.dp))
            // Masking keeps the first 3 and last 4 characters. "1234567" becomes "123****4567",
            // and an 11-digit number hides its middle four. Shorter phones are shown in full, and
            // a blank phone shows "--".
            Text(
                text = if (phone.length >= 7) "${phone.take(3)}****${phone.takeLast(4)}" else phone.ifBlank { "--" },
                color = TravelAlbumDetailColors.TextPrimary,
                fontSize = 13.sp,
                fontWeight = FontWeight.Medium,
                maxLines = 1
            )
            Spacer(modifier = Modifier.height(6.dp))
            Text(
                text = "创建于 $createdText",
                color = TravelAlbumDetailColors.TextSecondary,
                fontSize = 11.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
        }
        // Round call button. When the phone is blank, alpha drops to 0.45 and clickable is
        // disabled, so onPhoneClick only ever receives a non-blank number.
        Box(
            modifier = Modifier
                .align(Alignment.CenterEnd)
                .padding(end = 16.dp)
                .size(44.dp)
                .shadow(6.dp, CircleShape)
                .clip(CircleShape)
                .background(TravelAlbumDetailColors.White.copy(alpha = 0.9f))
                .alpha(if (phone.isBlank()) 0.45f else 1f)
                .clickable(enabled = phone.isNotBlank()) { onPhoneClick(phone) }
                .semantics {
                    contentDescription = "联系婚庆"
                    role = Role.Button
                },
            contentAlignment = Alignment.Center
        ) {
            Icon(
                imageVector = Icons.Default.Phone,
                contentDescription = null,
                tint = TravelAlbumDetailColors.Primary,
                modifier = Modifier.size(20.dp)
            )
        }
    }
}

/**
 * One half of the tab switch. The selected state swaps the background and text colours and is also
 * exposed through semantics, so accessibility services announce which tab is active.
 */
@Composable
private fun AlbumTabButton(
    modifier: Modifier,
    label: String,
    selected: Boolean,
    onClick: () -> Unit
) {
    // fillMaxSize fills the weighted slot that the caller's Row gives, so both tabs split the
    // 182dp width evenly.
    Box(
        modifier = modifier
            .fillMaxSize()
            .background(if (selected) TravelAlbumDetailColors.Primary else TravelAlbumDetailColors.White)
            .clickable(onClick = onClick)
            .semantics {
                contentDescription = label
                this.selected = selected
            },
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = label,
            color = if (selected) TravelAlbumDetailColors.White else TravelAlbumDetailColors.TextSecondary,
            fontSize = 13.sp,
            fontWeight = FontWeight.Medium,
            maxLines = 1
        )
    }
}

/**
 * Toolbar row holding the all/purchased tab switch, the sort button with its dropdown, and the
 * select/done button. It owns only the menu's open flag. Tab, sort and selection values come in as
 * parameters and go out through the three callbacks.
 */
@Composable
private fun AlbumToolbar(
    allCount: Int,
    purchasedCount: Int,
    selectedTab: Int,
    sortIndex: Int,
    selectMode: Boolean,
    onTabSelected: (Int) -> Unit,
    onSortSelected: (Int) -> Unit,
    onSelectClick: () -> Unit
) {
    // Local to the toolbar and remembered across recompositions. It is not hoisted, so the screen
    // cannot close the menu from outside.
    var menuExpanded by remember { mutableStateOf(false) }

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(32.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        // The tab box is fixed at 182dp. The following weighted Spacer pushes the sort and select
        // buttons to the end of the row.
        Row(
            modifier = Modifier
                .width(182.dp)
                .height(32.dp)
                .clip(RoundedCornerShape(9.dp))
                .border(1.dp, TravelAlbumDetailColors.Border, RoundedCornerShape(9.dp))
                .background(TravelAlbumDetailColors.White)
        ) {
            // Each tab compares selectedTab with the ViewModel's tab constants and reports that
            // same constant when tapped.
            AlbumTabButton(
                Modifier.weight(1f),
                tabCountLabel(allCount, "全部"),
                selectedTab == TravelAlbumDetailViewModel.TAB_ALL,
                { onTabSelected(TravelAlbumDetailViewModel.TAB_ALL) }
            )
            AlbumTabButton(
                Modifier.weight(1f),
                tabCountLabel(purchasedCount, "已购"),
                selectedTab == TravelAlbumDetailViewModel.TAB_PURCHASED,
                { onTabSelected(TravelAlbumDetailViewModel.TAB_PURCHASED) }
            )
        }
        Spacer(modifier = Modifier.weight(1f))
        // The Box anchors the DropdownMenu to the sort button, so the menu opens next to it.
        Box {
            Row(
                modifier = Modifier
                    .width(74.dp)
                    .height(32.dp)
                    .clip(RoundedCornerShape(9.dp))
                    .border(1.dp, TravelAlbumDetailColors.Border, RoundedCornerShape(9.dp))
                    .background(TravelAlbumDetailColors.White)
                    .clickable { menuExpanded = true }
                    .semantics {
                        // sortIndex values 1 to 4 match the values in sortOptions. Any other value
                        // is described the same way as value 2.
                        contentDescription = when (sortIndex) {
                            1 -> "时间升序"
                            2 -> "时间降序"
                            3 -> "名称升序"
                            4 -> "名称降序"
                            else -> "时间降序"
                        }
                    },
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Image(
                    painter = painterResource(id = R.drawable.travel_album_sort_icon),
                    contentDescription = null,
                    modifier = Modifier.size(16.dp)
                )
                Spacer(modifier = Modifier.width(3.dp))
                // The visible short label follows the same mapping as the semantics above: an
                // unknown sortIndex shows the value-2 label.
                Text(
                    text = when (sortIndex) {
                        1 -> "时间 ↑"
                        2 -> "时间 ↓"
                        3 -> "名称 ↑"
                        4 -> "名称 ↓"
                        else -> "时间 ↓"
                    },
                    color = TravelAlbumDetailColors.TextPrimary,
                    fontSize = 11.sp,
                    fontWeight = FontWeight.Medium,
                    maxLines = 1
                )
            }
            // Choosing an item reports option.value first and then closes the menu. Dismissing
            // only closes it and leaves the sort unchanged.
            DropdownMenu(
                expanded = menuExpanded,
                onDismissRequest = { menuExpanded = false }
            ) {
                // A menu item gets the check mark only when its value equals the current
                // sortIndex, so at most one item is checked, and none is checked for an index
                // outside 1 to 4.
                sortOptions.forEach { option ->
                    DropdownMenuItem(
                        text = { Text(option.label) },
                        onClick = {
                            onSortSelected(option.value)
                            menuExpanded = false
                        },
                        trailingIcon = {
                            if (sortIndex == option.value) {
                                Text("✓", color = TravelAlbumDetailColors.Primary, fontSize = 14.sp)
                            }
                        }
                    )
                }
            }
        }
        Spacer(modifier = Modifier.width(8.dp))
        // Select/done toggle. Its label and description follow selectMode, while the actual mode
        // switch is left to onSelectClick.
        Box(
            modifier = Modifier
                .width(48.dp)
                .height(32.dp)
                .clip(RoundedCornerShape(9.dp))
                .border(1.dp, TravelAlbumDetailColors.Primary.copy(alpha = 0.45f), RoundedCornerShape(9.dp))
                .background(TravelAlbumDetailColors.White)
                .clickable(onClick = onSelectClick)
                .semantics {
                    contentDescription = if (selectMode) "完成" else "选择"
                },
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = if (selectMode) "完成" else "选择",
                color = TravelAlbumDetailColors.Primary,
                fontSize = 12.sp,
                fontWeight = FontWeight.Medium
            )
        }
    }
}

/** Sort option label in the toolbar menu, highlighted when it is the current sort. */
@Composable
private fun albumToolbarSortLabel(option: SortOption, selectedValue: Int) {
    Text(
        text = option.label,
        color = if (selectedValue == option.value) TravelAlbumDetailColors.Primary else TravelAlbumDetailColors.TextPrimary
    )
}

/**
 * Emits a check icon only for the option whose value equals selectedValue. Every other option gets
 * no content at all.
 */
@Composable
private fun albumToolbarSortCheck(selectedValue: Int, option: SortOption) {
    if (selectedValue == option.value) {
        Icon(
            imageVector = Icons.Default.Check,
            contentDescription = "当前排序",
            tint = TravelAlbumDetailColors.Primary
        )
    }
}

/**
 * Three-column lazy grid of materials with pull-to-refresh. It reports scroll position through
 * onIndexChanged and item taps through onItemClick. Selection state is read from selectedIds on
 * each composition, not stored here.
 */
@Composable
private fun MaterialGrid(
    modifier: Modifier,
    list: List<TravelAlbumMaterialEntity>,
    selectMode: Boolean,
    selectedIds: Set<Int>,
    onItemClick: (TravelAlbumMaterialEntity) -> Unit,
    refreshing: Boolean,
    onRefresh: () -> Unit,
    onIndexChanged: (Int) -> Unit
) {
    // Both states are remembered, so scroll position and pull progress survive recomposition while
    // the grid stays in the composition.
    val state = rememberLazyGridState()
    val pullState = rememberPullToRefreshState()
    // Reports the first visible item index as the grid scrolls.
    LaunchedEffect(state) {
        // snapshotFlow emits only when firstVisibleItemIndex changes, so small scrolls within the
        // same first row produce no extra calls.
        snapshotFlow { state.firstVisibleItemIndex }.collect { onIndexChanged(it) }
    }
    // The pull-to-refresh gesture sits on the outer Box, not on the grid, so the indicator drawn
    // in that Box can overlay the grid's top edge.
    val gridModifier = modifier.fillMaxWidth().pullToRefresh(isRefreshing = refreshing, state = pullState, onRefresh = onRefresh)
    // The item content lambda is rebuilt only when the list, the mode, the selected ids or the
    // click callback change.
    val items: LazyGridScope.() -> Unit = remember(list, selectMode, selectedIds, onItemClick) {
        {
            // Items are keyed by entity.id, so ids must be unique within the list, because a lazy
            // grid rejects duplicate keys. Keys also let scroll position follow an item when the
            // list is reordered.
            itemsIndexed(list, key = { _, entity -> entity.id }) { _, entity ->
                MaterialGridItem(
                    entity = entity,
                    selectionMode = selectMode,
                    selected = entity.id in selectedIds,
                    onClick = { onItemClick(entity) }
                )
            }
        }
    }
    // TopStart alignment places the grid, and the indicator then aligns itself to TopCenter inside
    // the same Box.
    Box(modifier = gridModifier, contentAlignment = Alignment.TopStart) {
        LazyVerticalGrid(
            columns = GridCells.Fixed(3),
            modifier = Modifier.fillMaxSize(),
            state = state,
            contentPadding = PaddingValues(top = 14.dp, bottom = 8.dp),
            verticalArrangement = Arrangement.spacedBy(14.dp),
            horizontalArrangement = Arrangement.spacedBy(10.dp),
            content = items
        )
        // Drawn after the grid, so it paints on top of the first row while a refresh is pulled or
        // running.
        PullToRefreshDefaults.Indicator(
            state = pullState,
            isRefreshing = refreshing,
            modifier = Modifier.align(Alignment.TopCenter),
            color = TravelAlbumDetailColors.Primary
        )
    }
}

// One tile of the material grid: thumbnail with status badges and selection mark,
// followed by the file name and size.
@Composable
fun MaterialGridItem(
    entity: TravelAlbumMaterialEntity,
    selectionMode: Boolean,
    selected: Boolean,
    onClick: () -> Unit
) {
    // The purchased badge is independent of the retouch badge, so a tile can show both at once,
    // one at the top and one at the bottom.
    val purchasedBadge = if (entity.isPurchased) {
        TravelAlbumMaterialBadgePresentation(TravelAlbumMaterialBadgeKind.PURCHASED, "已购")
    } else {
        null
    }
    // Trimming makes a name made only of whitespace count as empty, so the fixed fallback text is
    // used instead.
    val statusName = entity.aiRetouchStatusName.trim()
    // AI retouch status: 1 pending, 2 processing, 3 retouched, 4 failed
    val badge = when (entity.aiRetouchStatus) {
        1 -> TravelAlbumMaterialBadgePresentation(
            TravelAlbumMaterialBadgeKind.PENDING,
            statusName.ifEmpty { "待处理" }
        )
        2 -> TravelAlbumMaterialBadgePresentation(
            TravelAlbumMaterialBadgeKind.PROCESSING,
            statusName.ifEmpty { "修图中" }
        )
        // Status 3 becomes the COVER kind only when the trimmed server name matches that exact
        // text. Any other name, or an empty one, gives the RETOUCHED kind.
        3 -> TravelAlbumMaterialBadgePresentation(
            if (statusName == "AI封面") TravelAlbumMaterialBadgeKind.COVER else TravelAlbumMaterialBadgeKind.RETOUCHED,
            statusName.ifEmpty { "AI已修" }
        )
        4 -> TravelAlbumMaterialBadgePresentation(
            TravelAlbumMaterialBadgeKind.FAILED,
            statusName.ifEmpty { "失败" }
        )
        else -> null
    }
    // The whole tile, thumbnail and captions together, is one click target. Its semantics merge
    // the name, the badges and the selection state into a single description.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .semantics {
                // Parts are joined with spaces in a fixed order: file name, retouch badge text,
                // purchased text, and then the selection state, which is added only in selection
                // mode.
                contentDescription = buildList {
                    add(entity.fileName.ifBlank { "未命名照片" })
                    badge?.let { add(it.text) }
                    purchasedBadge?.let { add(it.text) }
                    if (selectionMode) add(if (selected) "已选择" else "未选择")
                }.joinToString(" ")
            },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // aspectRatio(1f) makes each thumbnail square at whatever width the grid column gives.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .aspectRatio(1f)
                .clip(RoundedCornerShape(12.dp))
                .background(Color(0xFFEAF4FF))
        ) {
            // coverUrl wins when it is not blank. Otherwise the original fileUrl is loaded as the
            // thumbnail.
            AsyncImage(
                model = entity.coverUrl.ifBlank { entity.fileUrl },
                contentDescription = null,
                modifier = Modifier.fillMaxSize(),
                placeholder = painterResource(R.mipmap.img_square_loading_big),
                error = painterResource(R.mipmap.img_square_error_big),
                contentScale = ContentScale.Crop
            )
            if (badge != null) {
                MaterialStatusBadge(
                    presentation = badge,
                    modifier = Modifier
                        .align(Alignment.TopStart)
                        .padding(
                            start = 6.dp,
                            top = 6.dp,
                            end = if (selectionMode) 34.dp else 6.dp
                        )
                )
            }
            if (purchasedBadge != null) {
                MaterialStatusBadge(
                    presentation = purchasedBadge,
                    modifier = Modifier
                        .align(Alignment.BottomStart)
                        .padding(start = 6.dp, end = 6.dp, bottom = 6.dp)
                )
            }
            // The check mark appears only in selection mode, filled for selected and outlined for
            // unselected, on a translucent dark circle so it stays visible on bright photos.
            if (selectionMode) {
                Icon(
                    imageVector = if (selected) Icons.Default.CheckCircle else Icons.Outlined.Circle,
                    contentDescription = if (selected) "已选择" else "未选择",
                    modifier = Modifier
                        .align(Alignment.TopEnd)
                        .padding(6.dp)
                        .size(22.dp)
                        .background(Color(0x59000000), CircleShape),
                    tint = if (selected) TravelAlbumDetailColors.Primary else TravelAlbumDetailColors.White
                )
            }
        }

        Spacer(modifier = Modifier.height(6.dp))
        // Middle ellipsis keeps both the start and the extension of a long file name visible.
        MiddleEllipsisTextView(
            text = entity.fileName.ifBlank { "未命名照片" },
            modifier = Modifier.fillMaxWidth(),
            textSize = 12f
        )
        val fileSize = entity.fileSize
        // Zero or negative sizes show as "0 B" without going through the loop.
        val fileSizeText = if (fileSize <= 0L) {
            "0 B"
        } else {
            val units = arrayOf("B", "KB", "MB", "GB", "TB")
            var size = fileSize.toDouble()
            var unitIndex = 0
            // Divides by 1024 until the value is under 1024 or the unit is TB. For example, 1536
            // bytes becomes 1.5 and prints "1.50 KB", and 3 MiB prints "3.00 MB". Sizes of 1024 TB
            // and above stay in TB with a number of 1024 or more.
            while (size >= 1024.0 && unitIndex < units.lastIndex) {
                size /= 1024.0
                unitIndex++
            }
            String.format("%.2f %s", size, units[unitIndex])
        }
        Text(
            text = fileSizeText,
            color = TravelAlbumDetailColors.TextSecondary,
            fontSize = 10.sp,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
    }
}

/**
 * Small rounded label for one badge. The background is picked by the ordinal of presentation.kind,
 * so reordering or inserting kinds changes which colour each kind gets, and a kind with an ordinal
 * above 5 throws NoWhenBranchMatchedException while composing.
 */
@Composable
private fun MaterialStatusBadge(
    presentation: TravelAlbumMaterialBadgePresentation,
    modifier: Modifier = Modifier
) {
    Text(
        text = presentation.text,
        modifier = modifier
            .clip(RoundedCornerShape(5.dp))
            .background(
                // Colours follow the declaration order of the badge kinds
                when (presentation.kind.ordinal) {
                    0 -> Color(0xFF475569)
                    1 -> Color(0xFFB45309)
                    2 -> Color(0xFF1D4ED8)
                    3 -> Color(0xFF047857)
                    4 -> Color(0xFF6D28D9)
                    5 -> Color(0xFFB91C1C)
                    else -> throw NoWhenBranchMatchedException()
                }
            )
            .padding(horizontal = 6.dp, vertical = 3.dp),
        color = Color.White,
        fontSize = 10.sp,
        fontWeight = FontWeight.SemiBold,
        overflow = TextOverflow.Ellipsis,
        maxLines = 1
    )
}

/**
 * Bottom action bar with two layouts. While editing it shows two buttons, calling onPrimary and
 * onDanger, that stay disabled until at least one item is selected. Otherwise it shows one
 * full-width share button that calls onAction.
 */
@Composable
internal fun TravelAlbumBottomBar(
    isEditing: Boolean,
    selectedCount: Int,
    onAction: () -> Unit,
    onPrimary: () -> Unit,
    onDanger: () -> Unit,
) {
    // navigationBarsPadding keeps the buttons above the system navigation bar, while the white
    // background still extends underneath it.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(TravelAlbumDetailColors.White)
            .navigationBarsPadding(),
    ) {
        HorizontalDivider(
            color = TravelAlbumDetailColors.Border.copy(alpha = 0.65f),
            thickness = 0.5.dp,
        )
        Box(modifier = Modifier.padding(horizontal = 18.dp, vertical = 12.dp)) {
            if (isEditing) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(12.dp),
                ) {
                    // Disabled when selectedCount is 0. The disabled colours keep a faded primary
                    // background with white content instead of the default grey.
                    Button(
                        onClick = onPrimary,
                        enabled = selectedCount > 0,
                        modifier = Modifier
                            .weight(1f)
                            .height(48.dp)
                            .semantics {
                                role = Role.Button
                                // The spoken description includes the current selection count, so
                                // a screen reader hears how many photos the action affects.
                                contentDescription = "编辑选中照片，已选择 $selectedCount 张"
                            },
                        shape = RoundedCornerShape(14.dp),
                        colors = ButtonDefaults.buttonColors(
                            containerColor = TravelAlbumDetailColors.Primary,
                            disabledContainerColor = TravelAlbumDetailColors.Primary.copy(alpha = 0.45f),
                            disabledContentColor = TravelAlbumDetailColors.White,
                        ),
                    ) {
                        Icon(Icons.Outlined.Edit, contentDescription = null)
                        Spacer(Modifier.width(8.dp))
                        Text("编辑", fontWeight = FontWeight.Bold)
                    }
                    // Same enable rule and disabled styling as the first button, using the danger
                    // colour.
                    Button(
                        onClick = onDanger,
                        enabled = selectedCount > 0,
                        modifier = Modifier
                            .weight(1f)
                            .height(48.dp)
                            .semantics {
                                role = Role.Button
                                contentDescription = "删除选中照片，已选择 $selectedCount 张"
                            },
                        shape = RoundedCornerShape(14.dp),
                        colors = ButtonDefaults.buttonColors(
                            containerColor = TravelAlbumDetailColors.Danger,
                            disabledContainerColor = TravelAlbumDetailColors.Danger.copy(alpha = 0.45f),
                            disabledContentColor = TravelAlbumDetailColors.White,
                        ),
                    ) {
                        Icon(Icons.Outlined.Delete, contentDescription = null)
                        Spacer(Modifier.width(8.dp))
                        Text("删除", fontWeight = FontWeight.Bold)
                    }
                }
            } else {
                // This button has no enabled condition, so it works even with an empty album.
                Button(
                    onClick = onAction,
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(48.dp),
                    shape = RoundedCornerShape(14.dp),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = TravelAlbumDetailColors.Primary,
                    ),
                ) {
                    Icon(Icons.Outlined.IosShare, contentDescription = null)
                    Spacer(Modifier.width(8.dp))
                    Text("分享相册", fontWeight = FontWeight.Bold)
                }
            }
        }
    }
}

/**
 * A single top-level instance, so the preview dialog receives the same configuration object on
 * every recomposition.
 */
val DefaultTravelAlbumPreviewConfiguration: TravelAlbumPreviewConfiguration = TravelAlbumPreviewConfiguration()

/**
 * Stateful entry point for navigation. It binds the ViewModel from Koin, starts loading for the
 * back stack entry, and turns StateFlows into Compose state. It then renders the screen, the
 * transfer sheet, the preview dialog, the delete dialogs and the AI retouch sheet.
 */
@Composable
fun TravelAlbumDetailRoute(
    backStackEntry: NavBackStackEntry,
    model: TravelAlbumDetailViewModel = koinViewModel(),
) {
    // The system back press is routed to the ViewModel instead of popping directly.
    BackHandler { model.navigateBackWithRefresh() }
    // Keyed on backStackEntry, so load runs once per entry and again only if a different entry is
    // passed.
    LaunchedEffect(backStackEntry) {
        model.load(backStackEntry)
    }

    // Each collectAsState recomposes the route when its flow emits, and every value is passed down
    // as a plain parameter.
    val album by model.album.collectAsState()
    val materials by model.materials.collectAsState()
    val allPhotoCount by model.allPhotoCount.collectAsState()
    val purchasedPhotoCount by model.purchasedPhotoCount.collectAsState()
    val selectedTab by model.selectedTab.collectAsState()
    val isLoading by model.isLoading.collectAsState()
    val isRefreshing by model.isRefreshing.collectAsState()
    val orderBy by model.orderBy.collectAsState()
    val isSelectionMode by model.isSelectionMode.collectAsState()
    val selectedMaterialIds by model.selectedMaterialIds.collectAsState()
    val showDeleteAlbumConfirm by model.showDeleteAlbumConfirm.collectAsState()
    val showDeleteMaterialConfirm by model.showDeleteMaterialConfirm.collectAsState()
    val aiRetouchTemplateState by model.aiRetouchTemplateState.collectAsState()
    val showTransferModeSheet by model.showTransferModeSheet.collectAsState()

    // The more-menu flag is kept here, not in the ViewModel, so it resets whenever the route
    // leaves composition.
    var showMoreMenu by remember { mutableStateOf(false) }
    // Index of the material opened in the photo preview; null while the preview is closed.
    var previewIndex by remember { mutableStateOf<Int?>(null) }
    // One-shot preview-open events from the ViewModel set previewIndex, which shows the preview
    // dialog.
    LaunchedEffect(model) {
        model.openPreviewEvents.collect { index -> previewIndex = index }
    }

    // The arguments are positional, so their order must match TravelAlbumDetailScreen's parameter
    // list exactly. Swapping two callbacks of the same type would still compile.
    TravelAlbumDetailScreen(
        album,
        materials,
        allPhotoCount,
        purchasedPhotoCount,
        selectedTab,
        isLoading,
        isRefreshing,
        orderBy,
        isSelectionMode,
        selectedMaterialIds,
        showMoreMenu,
        model::navigateBackWithRefresh,
        model::openAIJobList,
        { expanded -> showMoreMenu = expanded },
        {
            // The menu closes before the delete request, so it is not left open behind the
            // confirmation dialog.
            showMoreMenu = false
            model.requestDeleteAlbum()
        },
        model::selectTab,
        model::setOrderBy,
        model::toggleSelectionMode,
        { index ->
            if (isSelectionMode) {
                // The index comes from materials.indexOf in the screen, so it refers to the
                // current list. Selection mode toggles that material, and otherwise the index
                // opens the preview.
                model.toggleMaterialSelection(materials[index])
            } else {
                previewIndex = index
            }
        },
        model::refreshAll,
        model::loadMoreIfNeeded,
        model::openWiredTransfer,
        model::openSelectedAIRetouch,
        model::requestDeleteSelectedMaterials,
    )

    // Shown or hidden only by showTransferModeSheet. Confirm and dismiss both go back to the
    // ViewModel.
    TransferModeSheet(
        showTransferModeSheet,
        model::confirmTransferMode,
        model::dismissTransferMode,
    )

    // The preview dialog exists only while previewIndex is non-null. Its total count follows the
    // active tab: the all count for TAB_ALL, otherwise the purchased count.
    previewIndex?.let { index ->
        TravelAlbumPhotoPreviewDialog(
            materials.map { material -> material.toPreviewProject() },
            if (selectedTab == TravelAlbumDetailViewModel.TAB_ALL) allPhotoCount else purchasedPhotoCount,
            index,
            configuration = DefaultTravelAlbumPreviewConfiguration,
            actionHandler = model.previewActionHandler,
            onLoadMore = model::loadMoreIfNeeded,
            onAIRetouch = model::openPreviewAIRetouch,
            onRefreshProject = model::refreshMaterial,
            onSelectedIndexChange = { selected ->
                previewIndex = selected
                model.loadMoreIfNeeded(selected)
            },
            onProjectDeleted = model::handlePreviewProjectDeleted,
            onDismiss = { previewIndex = null },
        ) {
            // While the preview is open, the template sheet is given as the dialog's content, so
            // it appears above the dialog and not behind it.
            TravelAlbumAIRetouchTemplateSheet(
                aiRetouchTemplateState,
                model::dismissAIRetouchTemplates,
                model::retryAIRetouchTemplates,
                model::toggleAIRetouchTemplate,
                model::submitAIRetouch,
            )
        }
    }

    // Dialog visibility is driven only by the ViewModel flag. The secondary button and an outside
    // dismiss both clear it through the same method.
    if (showDeleteAlbumConfirm) {
        WeDialog(
            "删除相册",
            "确定删除该相册吗？已有购买素材的相册无法删除。",
            "删除",
            "取消",
            onPrimaryButtonClick = model::confirmDeleteAlbum,
            onSecondaryButtonClick = model::dismissDeleteAlbumConfirm,
            onDismissRequest = model::dismissDeleteAlbumConfirm,
        )
    }

    if (showDeleteMaterialConfirm) {
        // The message is computed by the ViewModel on each composition while the dialog is
        // visible.
        WeDialog(
            "删除素材",
            model.getDeleteSelectedConfirmationMessage(),
            "删除",
            "取消",
            onPrimaryButtonClick = model::confirmDeleteSelectedMaterials,
            onSecondaryButtonClick = model::dismissDeleteMaterialConfirm,
            onDismissRequest = model::dismissDeleteMaterialConfirm,
        )
    }

    // Without an open preview, the template sheet is composed at route level. Together with the
    // copy inside the dialog, this means exactly one instance exists at any time.
    if (previewIndex == null) {
        TravelAlbumAIRetouchTemplateSheet(
            aiRetouchTemplateState,
            model::dismissAIRetouchTemplates,
            model::retryAIRetouchTemplates,
            model::toggleAIRetouchTemplate,
            model::submitAIRetouch,
        )
    }
}

/**
 * The album detail page: top bar (AI jobs, more menu with delete), album card, tab/sort toolbar,
 * the material grid and the bottom bar (transfer, or AI retouch / delete while selecting).
 */
@Composable
fun TravelAlbumDetailScreen(
    album: TravelAlbumEntity?,
    materials: List<TravelAlbumMaterialEntity>,
    allPhotoCount: Int,
    purchasedPhotoCount: Int,
    selectedTab: Int,
    isLoading: Boolean,
    isRefreshing: Boolean,
    orderBy: Int,
    isSelectionMode: Boolean,
    selectedMaterialIds: Set<Int>,
    showMoreMenu: Boolean,
    onBack: () -> Unit,
    onOpenAIJobs: () -> Unit,
    onMoreMenuChange: (Boolean) -> Unit,
    onDeleteAlbum: () -> Unit,
    onTabSelected: (Int) -> Unit,
    onSortSelected: (Int) -> Unit,
    onSelectClick: () -> Unit,
    onMaterialClick: (Int) -> Unit,
    onRefresh: () -> Unit,
    onVisibleIndexChanged: (Int) -> Unit,
    onWiredTransfer: () -> Unit,
    onAIRetouch: () -> Unit,
    onDeleteSelected: () -> Unit,
) {
    // The context is captured here so the phone callback can start a call through the callPhone
    // extension.
    val context = LocalContext.current
    // The top and bottom bars live in Scaffold slots. innerPadding then keeps the content clear of
    // both.
    Scaffold(
        topBar = { TravelAlbumTopBar(showMoreMenu, onBack, onOpenAIJobs, onMoreMenuChange, onDeleteAlbum) },
        bottomBar = { TravelAlbumBottomBar(isSelectionMode, selectedMaterialIds.size, onWiredTransfer, onAIRetouch, onDeleteSelected) },
        containerColor = TravelAlbumDetailColors.PageBackground,
    ) { innerPadding ->
        Column(Modifier.fillMaxSize().padding(innerPadding).padding(horizontal = TravelAlbumDetailDimens.HorizontalMargin)) {
            // With no album yet, the page shows a spinner while isLoading is true and a failure
            // message otherwise.
            if (album == null) {
                Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                    if (isLoading) CircularProgressIndicator(color = TravelAlbumDetailColors.Primary)
                    else Text("加载失败", color = TravelAlbumDetailColors.TextPrimary, fontSize = 14.sp)
                }
                // Returning from the Column lambda skips the card, toolbar and grid, so the code
                // below can treat album as non-null.
                return@Column
            }
            Spacer(Modifier.height(12.dp))
            // Cover fallback order: the album's coverUrl, then the first material's coverUrl, then
            // that material's fileUrl, and finally an empty string when there are no materials.
            val cover = album.coverUrl.ifBlank { materials.firstOrNull()?.let { it.coverUrl.ifBlank { it.fileUrl } }.orEmpty() }
            AlbumInfoCard(album, cover) { phone -> context.callPhone(phone) }
            Spacer(Modifier.height(16.dp))
            AlbumToolbar(allPhotoCount, purchasedPhotoCount, selectedTab, orderBy, isSelectionMode, onTabSelected, onSortSelected, onSelectClick)
            // weight(1f) gives the grid all the height left after the card and toolbar. A tapped
            // material is turned back into a position with indexOf, which returns the first equal
            // entry.
            MaterialGrid(
                Modifier.weight(1f), materials, isSelectionMode, selectedMaterialIds,
                { material -> onMaterialClick(materials.indexOf(material)) }, isRefreshing, onRefresh, onVisibleIndexChanged,
            )
        }
    }
}
