/*
 * Builds the route for choosing one cloud file for a task. It reads the ids already chosen from
 * the previous back stack entry and refreshes the list once. It then collects the view model's
 * flows into state and hands them, with callbacks, to CloudStorageListForTaskScreen. Tapping a
 * folder opens it, while tapping an unselected file replaces the pending pick, whose entity goes
 * to onSelectConfirm. Modals for adding files, creating folders, file control, delete
 * confirmation, moving and details appear from view model flags or local flags.
 */
package com.dalnovik.follow.ui.task.view

import android.app.Activity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalView
import androidx.navigation.NavHostController
import com.dalnovik.follow.component.dialog.WeDialog
import com.dalnovik.follow.network.model.entity.CloudFileEntity
import com.dalnovik.follow.ui.cloud.view.AddFileBottomModal
import com.dalnovik.follow.ui.cloud.view.AddFolderDialog
import com.dalnovik.follow.ui.cloud.view.CloudStorageFileControlBottomModal
import com.dalnovik.follow.ui.cloud.view.CloudStorageFileDetailBottomModal
import com.dalnovik.follow.ui.cloud.view.MoveFileDialog
import com.dalnovik.follow.ui.cloud.viewmodel.CloudStorageListViewModel
import org.koin.androidx.compose.koinViewModel

/**
 * Route composable that wires the cloud storage list view model, its state
 * and the dialogs when files are picked for a task.
 */
@Composable
fun CloudStorageListForTaskRoute(
    model: CloudStorageListViewModel = koinViewModel(),
    controller: NavHostController? = null
) {
    // The view's context is cast to Activity so it can be handed to toSelectCamera; a context that
    // is not an Activity throws ClassCastException here.
    val activity = LocalView.current.context as Activity
    // Starts false so the effect below refreshes on the first composition and then flips it to
    // true; being remembered, later recompositions keep it true and skip the refresh.
    val noRefresh = remember { mutableStateOf(false) }
    // Holds the ossIds chosen on the previous screen; files whose ossId is in this set cannot be
    // picked again, and the set is passed to the screen.
    val selectedSet = remember { mutableStateOf(emptySet<String>()) }
    // Keyed on controller, so the hand-off is read again only if the controller changes; with a
    // null controller, no previous entry or no "selectedSet" value, the set stays empty.
    LaunchedEffect(controller) {
        // 取回上一页已选中的文件
        controller?.previousBackStackEntry?.savedStateHandle?.get<Set<String>>("selectedSet")?.let {
            selectedSet.value = it
        }
    }
    // When the key changes to true the effect relaunches, but the check below skips the refresh,
    // so refreshAlbumList runs once per composition lifetime from here.
    LaunchedEffect(noRefresh.value) {
        if (!noRefresh.value) {
            model.refreshAlbumList()
            noRefresh.value = true
        }
    }
    val searchText by model.searchText.collectAsState()
    val fileList by model.fileList.collectAsState()
    val isRefreshing by model.isRefreshing.collectAsState()
    val canLoadMore by model.canLoadMore.collectAsState()
    val filterType by model.filterType.collectAsState()
    val sortType by model.sortType.collectAsState()
    val pathList by model.pathList.collectAsState()

    val isShowFileDialog by model.isAddFileDialogShow.collectAsState()
    val isShowTypeTable by model.isShowTypeTable.collectAsState()

    // 弹窗状态
    val showAddFileDialog = remember { mutableStateOf(false) }
    val showControlBottomDialog = remember { mutableStateOf(false) }
    val showAddFolderDialog = remember { mutableStateOf(false) }
    val isControlBottomDialogShow by model.isControlBottomDialogShow.collectAsState()
    val isDeleteConfirmDialogShow by model.isDeleteConfirmDialogShow.collectAsState()
    val isMoveDialogShow by model.isMoveDialogShow.collectAsState()
    val isDetailBottomDialogShow by model.isDetailBottomDialogShow.collectAsState()
    // Maps ossId to entity for the pending pick; its values are sent on confirm and its keys are
    // passed to the screen as the current choice.
    val dialogs = remember { mutableStateOf(mutableMapOf<String, CloudFileEntity>()) }
    CloudStorageListForTaskScreen(
        { model.onSelectConfirm(dialogs.value.values.toList()) },
        model::goTransient,
        model::goCloudHome,
        searchText,
        model::onSearchTextChange,
        model::refreshAlbumList,
        fileList,
        model::refreshAlbumList,
        model::loadMore,
        canLoadMore,
        isRefreshing,
        { item: CloudFileEntity ->
            if (item.isFolder)
                // Folders are never picked; they go to onFileClick.
                model.onFileClick(item)
            else if (item.ossId !in selectedSet.value)
                // A new map is assigned rather than mutating the old one, so the state sees a new
                // reference and recomposes; tapping file A then file B leaves only B.
                dialogs.value = mutableMapOf(Pair(item.ossId, item))// 单选只会有一个
        },
        model::onDetailsClick,
        pathList,
        isShowTypeTable,
        model::changeShowType,
        model::onPathClick,
        model::showAddFileDialog,
        showAddFileDialog.value,
        showControlBottomDialog.value,
        { showAddFileDialog.value = false },
        { showControlBottomDialog.value = false },
        { showAddFileDialog.value = true },
        { showControlBottomDialog.value = true },
        model::chooseSortFilter,
        model::chooseTypeFilter,
        sortType,
        filterType,
        dialogs.value.keys.toSet(),
        selectedSet.value
    )

    // onSelect dismisses the modal first and then starts the picker for the chosen type.
    AddFileBottomModal(
        visible = isShowFileDialog,
        onDismiss = model::onAddFileDialogDismiss,
        onSelect = { type ->
            model.onAddFileDialogDismiss()
            when (type) {
                ActionTypeEnum.FOLDER -> showAddFolderDialog.value = true

                ActionTypeEnum.FILE -> toSelectFile {
                    model.onFileSelected(it, pathList)
                }

                // Inside this branch type is IMAGE, so isCamera is always false; in the CAMERA
                // branch below the same expression is always true.
                ActionTypeEnum.IMAGE -> toSelectImage { bmp ->
                    model.onImageSelected(
                        bmp, pathList, isCamera = type == ActionTypeEnum.CAMERA
                    )
                }

                ActionTypeEnum.VIDEO -> toSelectVideo { newUris ->
                    model.onVideoSelected(newUris, pathList)
                }

                ActionTypeEnum.AUDIO -> toSelectAudio { newUris ->
                    model.onAudioSelected(newUris, pathList)
                }

                ActionTypeEnum.CAMERA -> {
                    toSelectCamera(activity) { bmp ->
                        model.onImageSelected(
                            bmp, pathList, isCamera = type == ActionTypeEnum.CAMERA
                        )
                    }
                }

                else -> {
                    // Any other action type only shows a toast.
                    ToastUtil.show("暂不支持新建文档")
                }
            }
        }
    )

    // 添加文件夹弹窗
    if (showAddFolderDialog.value) {
        // The dialog closes only after onCreateFolder has been called, or on dismiss.
        AddFolderDialog(
            onConfirm = { folderName ->
                model.onCreateFolder(folderName)
                showAddFolderDialog.value = false
            },
            onDismiss = { showAddFolderDialog.value = false }
        )
    }

    // 底部控制Dialog
    CloudStorageFileControlBottomModal(
        visible = isControlBottomDialogShow,
        onDismiss = { model.onControlBottomDialogDismiss() },
        onSelect = { type ->
            model.onControlBottomDialogSelect(type)
        }
    )

    // 删除确认弹窗
    if (isDeleteConfirmDialogShow) {
        // Dismiss, confirm and cancel each report to a separate view model method.
        WeDialog(
            title = "删除确认",
            content = "删除后无法恢复，确认删除吗？",
            onDismiss = { model.onDeleteDialogDismiss() },
            onConfirm = { model.onDeleteConfirmDialogConfirm() },
            onCancel = { model.onDeleteConfirmDialogCancel() }
        )
    }

    // 移动弹窗
    if (isMoveDialogShow) {
        // The chosen target is reported as an index into what the dialog shows, built from
        // pathList and fileList.
        MoveFileDialog(
            pathList,
            fileList,
            onDismiss = { model.onMoveDialogDismiss() },
            onSelect = { index -> model.onMoveTargetFolderSelect(index) }
        )
    }

    // 文件详情弹窗
    if (isDetailBottomDialogShow && model.currentControlFileEntity != null) {
        // The null check in the condition makes the !! hold as long as currentControlFileEntity
        // does not change between the check and this read.
        CloudStorageFileDetailBottomModal(
            fileEntity = model.currentControlFileEntity!!,
            onDismiss = { model.onDetailBottomDialogDismiss() },
            onFileRenamed = { newName -> model.onDetailBottomDialogSave(newName) }
        )
    }
}
