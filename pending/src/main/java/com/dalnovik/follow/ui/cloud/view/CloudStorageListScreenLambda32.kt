/*
 * Stores every argument of CloudStorageListScreen so the screen can be re-run alone when its
 * recompose scope restarts. invoke passes the 28 captured values in the screen's parameter order,
 * then the composer, three flag words and the default mask. The fields are declared in a different
 * order from the constructor. Only the order in the call matters, so a new parameter must be added
 * to the constructor, a field and the call at the same position.
 */
package com.dalnovik.follow.ui.cloud.view

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags

// Restarts CloudStorageListScreen with the captured arguments.
class CloudStorageListScreenLambda32(
    onBack: Function0<Unit>,
    onRefresh: Function0<Unit>,
    onNewFolder: Function0<Unit>,
    title: String?,
    onOpenFolder: Function1<Any?, Unit>,
    onUpload: Function0<Unit>,
    materials: List<Any?>,
    onSelectAll: Function0<Unit>,
    onDelete: Function0<Unit>,
    selectionMode: Boolean,
    loading: Boolean,
    onItemClick: Function1<Any?, Unit>,
    onItemLongClick: Function1<Any?, Unit>,
    breadcrumbs: List<Any?>,
    canUpload: Boolean,
    onDismiss: Function0<Unit>,
    onRename: Function1<Any?, Unit>,
    onMove: Function0<Unit>,
    showEmpty: Boolean,
    showFab: Boolean,
    onCancel: Function0<Unit>,
    onConfirm: Function0<Unit>,
    onRetry: Function0<Unit>,
    onClose: Function0<Unit>,
    onSearch: Function1<Any?, Unit>,
    onSort: Function1<Any?, Unit>,
    page: Int,
    pageSize: Int,
    changed: Int,
    changed1: Int,
    changed2: Int,
    default: Int
) : Function2<Composer, Int, Unit> {
    private val onBack: Function0<Unit> = onBack
    private val onDelete: Function0<Unit> = onDelete
    private val onDismiss: Function0<Unit> = onDismiss
    private val onMove: Function0<Unit> = onMove
    private val onOpenFolder: Function1<Any?, Unit> = onOpenFolder
    private val onRename: Function1<Any?, Unit> = onRename
    private val onRetry: Function0<Unit> = onRetry
    private val onSelectAll: Function0<Unit> = onSelectAll
    private val onUpload: Function0<Unit> = onUpload
    private val selectionMode: Boolean = selectionMode
    private val title: String? = title
    /**
     * Compose packs three bits per parameter into each flag word, up to ten parameters per word.
     * That is why 28 parameters need changed, changed1 and changed2.
     */
    private val changed: Int = changed
    private val changed1: Int = changed1
    private val changed2: Int = changed2
    /**
     * Bit mask of the parameters the caller left at their default values. It is passed through
     * unchanged, without updateChangedFlags.
     */
    private val default: Int = default
    private val breadcrumbs: List<Any?> = breadcrumbs
    private val canUpload: Boolean = canUpload
    private val onCancel: Function0<Unit> = onCancel
    private val onClose: Function0<Unit> = onClose
    private val onConfirm: Function0<Unit> = onConfirm
    private val onItemClick: Function1<Any?, Unit> = onItemClick
    private val onItemLongClick: Function1<Any?, Unit> = onItemLongClick
    private val onNewFolder: Function0<Unit> = onNewFolder
    private val onRefresh: Function0<Unit> = onRefresh
    private val onSearch: Function1<Any?, Unit> = onSearch
    private val onSort: Function1<Any?, Unit> = onSort
    private val page: Int = page
    private val pageSize: Int = pageSize
    private val showEmpty: Boolean = showEmpty
    private val showFab: Boolean = showFab
    private val loading: Boolean = loading
    private val materials: List<Any?> = materials

    override fun invoke(composer: Composer, i: Int) {
        // Only the first word gets the force bit (or 1), because bit 0 of the first word is the
        // force flag. The other two are only run through updateChangedFlags. The Int argument i is
        // ignored.
        CloudStorageListScreenKt.CloudStorageListScreen(this.onBack, this.onRefresh, this.onNewFolder, this.title, this.onOpenFolder, this.onUpload, this.materials, this.onSelectAll, this.onDelete, this.selectionMode, this.loading, this.onItemClick, this.onItemLongClick, this.breadcrumbs, this.canUpload, this.onDismiss, this.onRename, this.onMove, this.showEmpty, this.showFab, this.onCancel, this.onConfirm, this.onRetry, this.onClose, this.onSearch, this.onSort, this.page, this.pageSize, composer, updateChangedFlags(this.changed or 1), updateChangedFlags(this.changed1), updateChangedFlags(this.changed2), this.default)
    }
}
