/*
 * Serves as the restart callback for three composables: a storage card, a photo preview dialog and
 * a photo row. It packs each one's arguments into the same set of untyped fields. The private
 * primary constructor is reached only through the three public constructors, which fix variant to
 * 0, 1 or 2, so the branches and casts in invoke match how the fields were filled. The first
 * argument is taken as the Composer, and the second is ignored.
 */
package com.dalnovik.follow.ui.travelalbum.view

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags

import com.dalnovik.follow.ui.travelalbum.model.TravelAlbumPreviewAssetKind
import com.dalnovik.follow.ui.travelalbum.model.TravelAlbumPreviewProject
import com.dalnovik.follow.ui.travelalbum.model.WiredTransferPhotoItem
import com.dalnovik.follow.utils.DeviceStorageHelper.StorageSnapshot

/** Function2 shared by three composables; [variant] selects the body. */
public final class WiredCameraTransferScreenLambda19 private constructor(
    public val variant: Int,
    public val subject: Any,
    public val extra: Any,
    public val firstFlag: Boolean,
    public val secondFlag: Boolean,
    public val detail: Any,
    public val option: Any,
    public val firstAction: () -> Unit,
    public val secondAction: () -> Unit,
    public val thirdAction: () -> Unit,
    public val changed: Int
) : Function2<Any?, Any?, Any?> {

    /**
     * Preview-dialog form (variant 1): onDismiss goes into extra, assetKind into detail and
     * onSelectKind into option, while the three download callbacks fill the action fields. Invoke
     * reads each one back from its slot.
     */
    public constructor(
        project: TravelAlbumPreviewProject,
        assetKind: TravelAlbumPreviewAssetKind,
        canDownloadWatermarked: Boolean,
        canDownloadOriginal: Boolean,
        onSelectKind: Function1<*, *>,
        onDownloadWatermarked: () -> Unit,
        onDownloadOriginal: () -> Unit,
        onDownloadXmp: () -> Unit,
        onDismiss: () -> Unit,
        changed: Int
    ) : this(
        1, project, onDismiss, canDownloadWatermarked, canDownloadOriginal, assetKind, onSelectKind,
        onDownloadWatermarked, onDownloadOriginal, onDownloadXmp, changed
    )

    /**
     * Photo-row form (variant 2): the sixth action is stored in extra, the fourth in detail and
     * the fifth in option. Invoke passes detail, option and extra in that order, so the row gets
     * them back as its fourth, fifth and sixth actions.
     */
    public constructor(
        item: WiredTransferPhotoItem,
        firstFlag: Boolean,
        secondFlag: Boolean,
        firstAction: () -> Unit,
        secondAction: () -> Unit,
        thirdAction: () -> Unit,
        fourthAction: () -> Unit,
        fifthAction: () -> Unit,
        sixthAction: () -> Unit,
        changed: Int
    ) : this(
        2, item, sixthAction, firstFlag, secondFlag, fourthAction, fifthAction,
        firstAction, secondAction, thirdAction, changed
    )

    /**
     * Storage-card form (variant 0): title and snapshot go to subject and extra, and the two texts
     * go to detail and option.
     */
    public constructor(
        title: String,
        snapshot: StorageSnapshot,
        firstFlag: Boolean,
        secondFlag: Boolean,
        primaryText: String,
        secondaryText: String,
        firstAction: () -> Unit,
        secondAction: () -> Unit,
        thirdAction: () -> Unit,
        changed: Int
    ) : this(
        0, title, snapshot, firstFlag, secondFlag, primaryText, secondaryText,
        firstAction, secondAction, thirdAction, changed
    )

    @Suppress("UNCHECKED_CAST")
    override fun invoke(obj: Any?, obj2: Any?): Any? {
        when (variant) {
            0 -> {
                val composer = obj as Composer
                return recomposeWiredTransferStorageCard(
                    subject as String, extra as StorageSnapshot, firstFlag, secondFlag, detail as String,
                    option as String, firstAction, secondAction, thirdAction, composer, changed
                )
            }
            1 -> {
                val composer = obj as Composer
                return recomposeTravelAlbumPhotoPreviewDialog(
                    subject as TravelAlbumPreviewProject, detail as TravelAlbumPreviewAssetKind, firstFlag, secondFlag,
                    option as Function1<*, *>, firstAction, secondAction, thirdAction, extra as () -> Unit,
                    composer, changed
                )
            }
            else -> {
                val composer = obj as Composer
                // Only this branch sets the lowest bit of changed through updateChangedFlags; the
                // other two pass changed on unaltered.
                val changedFlags = updateChangedFlags(changed or 1)
                WiredTransferPhotoRow(
                    subject as WiredTransferPhotoItem, firstFlag, secondFlag, firstAction, secondAction, thirdAction,
                    detail as () -> Unit, option as () -> Unit, extra as () -> Unit, composer, changedFlags
                )
                return Unit
            }
        }
    }
}
