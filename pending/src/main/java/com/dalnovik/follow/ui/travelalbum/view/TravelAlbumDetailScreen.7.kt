package com.dalnovik.follow.ui.travelalbum.view

import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.navigation.NavBackStackEntry
import com.dalnovik.follow.component.dialog.WeDialog
import com.dalnovik.follow.ui.travelalbum.model.TravelAlbumPreviewConfiguration
import com.dalnovik.follow.ui.travelalbum.viewmodel.TravelAlbumDetailViewModel
import org.koin.compose.viewmodel.koinViewModel

/**
 * A single shared instance gives the preview the same configuration object on every recomposition.
 */
val DefaultTravelAlbumPreviewConfiguration: TravelAlbumPreviewConfiguration = TravelAlbumPreviewConfiguration()

@Composable
fun TravelAlbumDetailRoute(
    backStackEntry: NavBackStackEntry,
    model: TravelAlbumDetailViewModel = koinViewModel(),
) {
    // System back takes the same path as the toolbar back action.
    BackHandler { model.navigateBackWithRefresh() }
    // This re-runs only when the back stack entry changes, not on recomposition.
    LaunchedEffect(backStackEntry) {
        model.load(backStackEntry)
    }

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

    var showMoreMenu by remember { mutableStateOf(false) }
    // Index of the material opened in the photo preview; null while the preview is closed.
    var previewIndex by remember { mutableStateOf<Int?>(null) }
    // Keyed on the view model, so the collector starts once per model. Each event opens the
    // preview at the emitted index.
    LaunchedEffect(model) {
        model.openPreviewEvents.collect { index -> previewIndex = index }
    }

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
            // The menu is closed first so it does not stay expanded behind the delete
            // confirmation.
            showMoreMenu = false
            model.requestDeleteAlbum()
        },
        model::selectTab,
        model::setOrderBy,
        model::toggleSelectionMode,
        { index ->
            if (isSelectionMode) {
                // In selection mode a tap toggles selection and never opens the preview.
                model.toggleMaterialSelection(index)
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

    TransferModeSheet(
        showTransferModeSheet,
        model::confirmTransferMode,
        model::dismissTransferMode,
    )

    // The count is the total for the current tab (tab 0 uses all photos, otherwise purchased
    // ones), not the number of loaded materials. Swiping in the preview stores the new index and
    // asks the model to load more for it.
    previewIndex?.let { index ->
        TravelAlbumPhotoPreviewDialog(
            materials.map { material -> material.toPreviewProject() },
            if (selectedTab == 0) allPhotoCount else purchasedPhotoCount,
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
            onDismiss = { previewIndex = null },
        ) {
            TravelAlbumAIRetouchTemplateSheet(
                aiRetouchTemplateState,
                model::dismissAIRetouchTemplates,
                model::retryAIRetouchTemplates,
                model::toggleAIRetouchTemplate,
                model::submitAIRetouch,
            )
        }
    }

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
        // The message is read from the model each time this dialog recomposes.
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

    // While the preview is open the template sheet is hosted inside the preview dialog instead, so
    // it is composed in only one of the two places at a time.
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
