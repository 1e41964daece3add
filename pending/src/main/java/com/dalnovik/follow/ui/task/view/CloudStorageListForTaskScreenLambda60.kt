/*
 * Holds every argument of one CloudStorageListForTaskScreen call so Compose can replay that call
 * when the scope restarts. The thirty screen parameters are stored as fields, along with three
 * changed masks and one defaults mask. invoke hands them back in the same order, followed by the
 * composer supplied at restart time. No field is reassigned after construction, so each restart
 * repeats the captured call.
 */
package com.dalnovik.follow.ui.task.view

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import com.dalnovik.follow.network.model.entity.CloudFileEntity

/**
 * 重组时以保存的参数重新调用 [CloudStorageListForTaskScreen]。
 */
class CloudStorageListForTaskScreenLambda60(
    val onBackClick: () -> Unit,
    val onRefresh: () -> Unit,
    val onSearchClick: () -> Unit,
    val title: String,
    val onFileClick: (CloudFileEntity) -> Unit,
    val onConfirm: () -> Unit,
    val fileList: List<CloudFileEntity>,
    val onUpload: () -> Unit,
    val onCreateFolder: () -> Unit,
    val isSelectionMode: Boolean,
    val isMultiSelect: Boolean,
    val onFileCheck: (CloudFileEntity) -> Unit,
    val onFileLongClick: (CloudFileEntity) -> Unit,
    val importedFiles: List<CloudFileEntity>,
    val isLoading: Boolean,
    val onRetry: () -> Unit,
    val onTabChange: (Int) -> Unit,
    val onDismiss: () -> Unit,
    val canLoadMore: Boolean,
    val hasLoaded: Boolean,
    val onScanClick: () -> Unit,
    val onShareClick: () -> Unit,
    val onDeleteClick: () -> Unit,
    val onMoreClick: () -> Unit,
    val onSortChange: (Int) -> Unit,
    val onFilterChange: (String) -> Unit,
    val sortType: Int,
    val filterType: Int,
    val selectedIds: Set<Long>,
    val importedFileIds: Set<Long>,
    val changed: Int,
    val changed1: Int,
    val changed2: Int,
    val defaults: Int
) : Function2<Composer, Int, Unit> {
    /**
     * The force argument is not read. Instead, bit 0 is set on the first changed mask before
     * updateChangedFlags rewrites it. changed1 and changed2 go through updateChangedFlags without
     * that bit, and defaults is passed as stored. For example, changed 6 becomes 7 before the
     * update.
     */
    override fun invoke(composer: Composer, force: Int): Unit = CloudStorageListForTaskScreen(
        onBackClick,
        onRefresh,
        onSearchClick,
        title,
        onFileClick,
        onConfirm,
        fileList,
        onUpload,
        onCreateFolder,
        isSelectionMode,
        isMultiSelect,
        onFileCheck,
        onFileLongClick,
        importedFiles,
        isLoading,
        onRetry,
        onTabChange,
        onDismiss,
        canLoadMore,
        hasLoaded,
        onScanClick,
        onShareClick,
        onDeleteClick,
        onMoreClick,
        onSortChange,
        onFilterChange,
        sortType,
        filterType,
        selectedIds,
        importedFileIds,
        composer,
        updateChangedFlags(changed or 1),
        updateChangedFlags(changed1),
        updateChangedFlags(changed2),
        defaults
    )
}
