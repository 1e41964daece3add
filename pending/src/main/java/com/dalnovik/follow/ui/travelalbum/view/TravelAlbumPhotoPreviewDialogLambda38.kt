/*
 * Stores the full argument list of TravelAlbumPhotoPreviewDialog so that it can be run again later
 * with a fresh Composer. On invoke it casts the first argument to Composer and ignores the second.
 * It derives the two changed masks through updateChangedFlags, then calls the dialog with all
 * thirteen stored values, the composer, both masks and defaults. Every variant value leads to the
 * same call with the same arguments.
 */
package com.dalnovik.follow.ui.travelalbum.view

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags

import com.dalnovik.follow.ui.travelalbum.model.TravelAlbumPreviewActionHandler
import com.dalnovik.follow.ui.travelalbum.model.TravelAlbumPreviewAssetKind
import com.dalnovik.follow.ui.travelalbum.model.TravelAlbumPreviewConfiguration
import com.dalnovik.follow.ui.travelalbum.model.TravelAlbumPreviewNode

/**
 * The last four fields are bookkeeping for the call rather than dialog inputs: two changed masks,
 * defaults and the branch selector.
 */
private class TravelAlbumPhotoPreviewDialogLambda38(
    private val projectNodes: List<TravelAlbumPreviewNode>,
    private val initialNodeIndex: Int,
    private val assetRefreshVersion: Int,
    private val initialKind: TravelAlbumPreviewAssetKind,
    private val allowOriginalAssets: Boolean,
    private val mediaConfiguration: TravelAlbumPreviewConfiguration,
    private val actionHandler: TravelAlbumPreviewActionHandler,
    private val onSaveLocationCountChanged: Function1<Int, Unit>,
    private val onContent: Function2<Composer, Int, Unit>,
    private val onHeaderContent: Function2<Composer, Int, Unit>,
    private val onAssetSelected: Function1<TravelAlbumPreviewAssetKind, Unit>,
    private val onDismiss: Function0<Unit>,
    private val onBottomContent: Function2<Composer, Int, Unit>,
    private val changed: Int,
    private val changed1: Int,
    private val defaults: Int,
    private val variant: Int
) : Function2<Any?, Any?, Any?> {
    override fun invoke(obj: Any?, obj2: Any?): Any? {
        val composer = obj as Composer
        // Only the first mask gets bit 0 forced on before updateChangedFlags, and changed1 goes
        // through as stored. For example, changed = 0 and changed1 = 0 become
        // updateChangedFlags(1) and updateChangedFlags(0).
        val updateChangedFlags = updateChangedFlags(changed or 1)
        val updateChangedFlags2 = updateChangedFlags(changed1)
        // The branch selector only decides which arm runs. Each arm passes the same fields in the
        // same order, so a change to the dialog's signature means editing all three calls.
        when (variant) {
            0 -> {
                // The argument order must match the dialog's parameter order exactly. Neighbouring
                // parameters share types, such as initialNodeIndex and assetRefreshVersion or
                // onContent and onHeaderContent, so a swap would still compile.
                TravelAlbumPhotoPreviewDialog(
                    projectNodes,
                    initialNodeIndex,
                    assetRefreshVersion,
                    initialKind,
                    allowOriginalAssets,
                    mediaConfiguration,
                    actionHandler,
                    onSaveLocationCountChanged,
                    onContent,
                    onHeaderContent,
                    onAssetSelected,
                    onDismiss,
                    onBottomContent,
                    composer,
                    updateChangedFlags,
                    updateChangedFlags2,
                    defaults
                )
                return Unit
            }

            1 -> {
                TravelAlbumPhotoPreviewDialog(
                    projectNodes,
                    initialNodeIndex,
                    assetRefreshVersion,
                    initialKind,
                    allowOriginalAssets,
                    mediaConfiguration,
                    actionHandler,
                    onSaveLocationCountChanged,
                    onContent,
                    onHeaderContent,
                    onAssetSelected,
                    onDismiss,
                    onBottomContent,
                    composer,
                    updateChangedFlags,
                    updateChangedFlags2,
                    defaults
                )
                return Unit
            }

            else -> {
                TravelAlbumPhotoPreviewDialog(
                    projectNodes,
                    initialNodeIndex,
                    assetRefreshVersion,
                    initialKind,
                    allowOriginalAssets,
                    mediaConfiguration,
                    actionHandler,
                    onSaveLocationCountChanged,
                    onContent,
                    onHeaderContent,
                    onAssetSelected,
                    onDismiss,
                    onBottomContent,
                    composer,
                    updateChangedFlags,
                    updateChangedFlags2,
                    defaults
                )
                return Unit
            }
        }
    }
}
