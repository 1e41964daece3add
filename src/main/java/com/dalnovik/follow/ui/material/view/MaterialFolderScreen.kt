/*
 * Adapts a material folder's view model to the shared album details screen. It collects the view
 * model's flows and converts each MaterialFileEntity into an AlbumFileEntity for drawing.
 * Callbacks from the album screen, which receive those copies, are mapped back to the original
 * material file by id. Which file is being deleted and whether the name or remark dialog is open
 * are kept in remembered local state, not in the view model. Details load once when the page
 * enters composition.
 */
package com.dalnovik.follow.ui.material.view

import android.app.Activity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalView
import com.dalnovik.follow.component.dialog.WeDialog
import com.dalnovik.follow.network.model.entity.AlbumFileEntity
import com.dalnovik.follow.network.model.entity.MaterialFileEntity
import com.dalnovik.follow.ui.album.view.AlbumDetailsScreen
import com.dalnovik.follow.ui.album.view.SettingCoverResult
import com.dalnovik.follow.ui.common.dialog.TextAreaInputDialog
import com.dalnovik.follow.ui.material.viewmodel.MaterialDetailsViewModel
import org.koin.compose.viewmodel.koinViewModel

/**
 * A material folder (`material_id`): name, date, cover and remark, its images and videos by tab,
 * the uploads under way; the add tile picks a file for the trailer (`material/material_trailer`),
 * which takes this entry's view model. Laid out as an album's details are.
 */
@Composable
fun MaterialFolderRoute(model: MaterialDetailsViewModel = koinViewModel()) {
    LaunchedEffect(Unit) { model.getMaterialDetails() }
    // The file picker is started with this Activity, taken from the view's context, when the add
    // tile is tapped.
    val activity = LocalView.current.context as Activity
    val files by model.materialFileList.collectAsState()
    val coverFile by model.coverFile.collectAsState()
    val name by model.materialName.collectAsState()
    val remark by model.remark.collectAsState()
    var deleting by remember { mutableStateOf<MaterialFileEntity?>(null) }
    var editingName by remember { mutableStateOf(false) }
    var editingRemark by remember { mutableStateOf(false) }
    // Passes the cover-setting result to the view model's onSettingCover.
    SettingCoverResult(model::onSettingCover)

    // The album screen works on converted copies, so onDelete and onPreview look the original
    // entity up again by id in the current files list.
    AlbumDetailsScreen(
        onBack = model::navigateBack,
        selectedTab = model.selectedTabIndex.collectAsState().value,
        onTabSelect = model::selectTab,
        videoCount = model.videoCount.collectAsState().value,
        imageCount = model.imageCount.collectAsState().value,
        albumName = name,
        createTime = model.createTime.collectAsState().value,
        coverFile = coverFile?.asAlbumFile(),
        remark = remark,
        onEditName = { editingName = true },
        onEditRemark = { editingRemark = true },
        fileList = files.map { it.asAlbumFile() },
        onDelete = { shown -> deleting = files.first { it.id == shown.id } },
        onPreview = { shown -> model.onMaterialPreview(files.first { it.id == shown.id }) },
        isRefreshing = model.isRefreshing.collectAsState().value,
        canLoadMore = model.canLoadMore.collectAsState().value,
        onRefresh = model::pullRefresh,
        onLoadMore = model::loadMore,
        uploadTaskMap = model.materialUploadStates.collectAsState().value,
        onTransferClick = model::onMaterialToTransferTextClick,
        onUploadTaskClick = { model.chooseMaterial(activity) },
        title = "素材详情",
    )
    // deleting is cleared before the delete call, so the dialog closes on confirm; cancel clears
    // it too.
    deleting?.let { file ->
        WeDialog("删除提醒", "删除后无法恢复，确定要删除当前文件？", onConfirm = {
            deleting = null
            model.onDeleteMaterialFile(file)
        }, onCancel = { deleting = null })
    }
    // The name is limited to 10 characters and the remark to 20. Each dialog opens with the
    // current value.
    if (editingName) TextAreaInputDialog(initialText = name, maxCount = 10, onConfirm = model::onMaterialFolderNameEdit, onCancel = { editingName = false })
    if (editingRemark) TextAreaInputDialog(initialText = remark, maxCount = 20, onConfirm = model::onMaterialFolderRemarkEdit, onCancel = { editingRemark = false })
}

/** The same file as the album grid draws it. */
private fun MaterialFileEntity.asAlbumFile() = AlbumFileEntity(fileName, fileType, fileUrl, coverUrl, fileSize, fileSizeHuman, id, remark)
