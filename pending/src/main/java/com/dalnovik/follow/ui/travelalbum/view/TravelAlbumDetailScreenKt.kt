/*
 * Renders the travel album detail page in Compose as a Scaffold with a top bar, a bottom bar that
 * shows in selection mode, and a body that is a spinner, a failure message or the album column.
 * The album column stacks the info card, a section title, the toolbar and the material grid. It
 * hands the caller's callbacks straight down. The AI retouch sheet content reads the template
 * state and routes the sheet's actions to view model methods. Every value comes in as a parameter,
 * and none of these composables remember state of their own.
 */
package com.dalnovik.follow.ui.travelalbum.view

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dalnovik.follow.network.model.entity.TravelAlbumEntity
import com.dalnovik.follow.network.model.entity.TravelAlbumMaterialEntity
import com.dalnovik.follow.ui.common.view.TransparentStatusBar
import com.dalnovik.follow.ui.travelalbum.model.TravelAlbumAIRetouchTemplateState
import com.dalnovik.follow.ui.travelalbum.viewmodel.TravelAlbumDetailViewModel

// Content of the AI retouch template sheet, wired to the detail view model.
@Composable
private fun TravelAlbumDetailAIRetouchSheetContent(
    viewModel: TravelAlbumDetailViewModel,
    templateState: State<TravelAlbumAIRetouchTemplateState>,
) {
    // Reading templateState.value here subscribes this composable, so the sheet recomposes when
    // the state changes. The four method references are positional and must stay in the sheet's
    // parameter order: dismiss, retry, toggle, submit.
    TravelAlbumAIRetouchTemplateSheet(
        templateState.value,
        viewModel::dismissAIRetouchTemplates,
        viewModel::retryAIRetouchTemplates,
        viewModel::toggleAIRetouchTemplate,
        viewModel::submitAIRetouch,
    )
}

/**
 * Lays out the loaded album, and is only reached once the screen has a non-null entity.
 */
@Composable
private fun travelAlbumDetailMainColumn(
    entity: TravelAlbumEntity,
    materials: List<TravelAlbumMaterialEntity>,
    photoCount: Int,
    videoCount: Int,
    selectedCount: Int,
    maxSelectable: Int,
    isSelectionMode: Boolean,
    selectedIds: Set<Int>,
    isGridEnabled: Boolean,
    onSortSelected: (Int) -> Unit,
    onFilterSelected: (Int) -> Unit,
    onDeleteClick: () -> Unit,
    onMaterialClick: (TravelAlbumMaterialEntity) -> Unit,
    onLoadMore: () -> Unit,
    onItemToggle: (Int) -> Unit,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier
            .padding(horizontal = TravelAlbumDetailDimens.HorizontalMargin),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Spacer(modifier = Modifier.height(12.dp))

        // Album cover, falling back to the first material's cover or file URL.
        val cover = entity.coverUrl?.trim()?.takeIf { it.isNotEmpty() }
            ?: materials.firstOrNull()?.let { it.coverUrl.trim().ifEmpty { it.fileUrl.trim() } }.orEmpty()
        // The context is read during composition because the click lambda runs later, outside
        // composition, where LocalContext cannot be read.
        val context = LocalContext.current
        // Example of the cover fallback: an entity coverUrl of " " trims to empty, so the first
        // material is tried. If that material's coverUrl is blank, its trimmed fileUrl is used.
        // With no materials at all, cover becomes an empty string. The card passes a URL back on
        // click, and the lambda opens a media preview for it.
        AlbumInfoCard(entity, cover) { coverUrl ->
            Navigator.getInstance().skipMediaPreviewByUrl(context, coverUrl)
        }

        Spacer(modifier = Modifier.height(20.dp))

        Text(
            text = "照片",
            color = TravelAlbumDetailColors.TextPrimary,
            fontSize = 20.sp,
            fontWeight = FontWeight.SemiBold,
        )

        Spacer(modifier = Modifier.height(14.dp))

        // The arguments are positional, so their order must match the toolbar's parameter list.
        AlbumToolbar(
            photoCount,
            videoCount,
            selectedCount,
            maxSelectable,
            isSelectionMode,
            onSortSelected,
            onFilterSelected,
            onDeleteClick,
        )

        // weight(1f) gives the grid whatever height the spacers, card, title and toolbar leave
        // free. This works only because the grid sits directly in a Column.
        MaterialGrid(
            Modifier.weight(1f),
            materials,
            isSelectionMode,
            selectedIds,
            onMaterialClick,
            isGridEnabled,
            onLoadMore,
            onItemToggle,
        )
    }
}

/**
 * Stateless screen: isLoading and entity pick the body, and isSelectionMode shows the bottom bar.
 */
@Composable
private fun TravelAlbumDetailScreen(
    entity: TravelAlbumEntity?,
    materials: List<TravelAlbumMaterialEntity>,
    photoCount: Int,
    videoCount: Int,
    selectedCount: Int,
    isLoading: Boolean,
    isGridEnabled: Boolean,
    maxSelectable: Int,
    isSelectionMode: Boolean,
    selectedIds: Set<Int>,
    isTopBarVisible: Boolean,
    onBack: () -> Unit,
    onAddMaterials: () -> Unit,
    onSelectionModeChange: (Boolean) -> Unit,
    onSelectAll: () -> Unit,
    onSortSelected: (Int) -> Unit,
    onFilterSelected: (Int) -> Unit,
    onDeleteClick: () -> Unit,
    onMaterialClick: (TravelAlbumMaterialEntity) -> Unit,
    onLoadMore: () -> Unit,
    onItemToggle: (Int) -> Unit,
    onShareClick: () -> Unit,
    onSaveClick: () -> Unit,
    onRetryClick: () -> Unit,
) {
    TransparentStatusBar(true, color = TravelAlbumDetailColors.White.toArgb())
    // The bottom bar's count and enabled flag come from selectedIds, not from the selectedCount
    // parameter. With an empty set it shows 0 and is disabled. Its retoucher action is bound to
    // onRetryClick.
    Scaffold(
        topBar = {
            TravelAlbumDetailTopBar(
                isTopBarVisible = isTopBarVisible,
                onBack = onBack,
                onAddClick = onAddMaterials,
                onSelectionModeChange = onSelectionModeChange,
                onSelectAllClick = onSelectAll,
            )
        },
        bottomBar = {
            TravelAlbumDetailBottomBar(
                visible = isSelectionMode,
                selectedCount = selectedIds.size,
                enabled = selectedIds.isNotEmpty(),
                onShareClick = onShareClick,
                onSaveClick = onSaveClick,
                onRetoucherClick = onRetryClick,
            )
        },
        containerColor = TravelAlbumDetailColors.PageBackground,
    ) { innerPadding ->
        if (isLoading && entity == null) {
            // The spinner appears only while loading with no entity yet. If an entity already
            // exists, loading leaves the current content on screen.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(innerPadding),
                contentAlignment = Alignment.Center,
            ) {
                CircularProgressIndicator(
                    color = TravelAlbumDetailColors.Primary,
                )
            }
            // Returning from the content lambda stops anything below from being composed in this
            // state.
            return@Scaffold
        }

        // Reached when loading has finished without an entity, so a fixed failure text replaces
        // the album.
        if (entity == null) {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(innerPadding),
                contentAlignment = Alignment.Center,
            ) {
                Text(text = "加载失败", color = TravelAlbumDetailColors.TextPrimary, fontSize = 14.sp)
            }
            return@Scaffold
        }

        // After the two early returns entity is smart-cast to non-null. innerPadding keeps the
        // column clear of the top and bottom bars.
        travelAlbumDetailMainColumn(
            entity = entity,
            materials = materials,
            photoCount = photoCount,
            videoCount = videoCount,
            selectedCount = selectedCount,
            maxSelectable = maxSelectable,
            isSelectionMode = isSelectionMode,
            selectedIds = selectedIds,
            isGridEnabled = isGridEnabled,
            onSortSelected = onSortSelected,
            onFilterSelected = onFilterSelected,
            onDeleteClick = onDeleteClick,
            onMaterialClick = onMaterialClick,
            onLoadMore = onLoadMore,
            onItemToggle = onItemToggle,
            modifier = Modifier
                .fillMaxSize()
                .padding(innerPadding),
        )
    }
}
