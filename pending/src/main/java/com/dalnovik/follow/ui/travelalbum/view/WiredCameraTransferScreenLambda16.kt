/*
 * Builds the lazy photo list content. For each section in order, it adds a sticky header, then one
 * item per photo in that section, using key, content-type and row lambdas built around the
 * section's photo list. Selection mode, the selected ids and every click callback are handed to
 * each row lambda unchanged. An empty section list adds nothing, while an empty section still adds
 * its header with no rows.
 */
package com.dalnovik.follow.ui.travelalbum.view

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance

import com.dalnovik.follow.ui.project.view.ProjectListItemsLambda2
import com.dalnovik.follow.ui.transfer.view.TransferItemsLambda3
import com.dalnovik.follow.ui.travelalbum.model.WiredTransferPhotoSection
import com.dalnovik.follow.ui.wallet.view.WalletSectionHeaderLambda45

import io.ktor.client.`HttpClient$$ExternalSyntheticLambda0`

/** Fills the photo list: one sticky header and its photo rows per section. */
public final class WiredCameraTransferScreenLambda16(
    public val sections: List<WiredTransferPhotoSection>,
    public val selectionMode: Boolean,
    public val selectedIds: Set<*>,
    public val onPhotoClick: Function1<*, *>,
    public val onPhotoLongClick: Function1<*, *>,
    public val onPhotoToggle: Function1<*, *>,
    public val onClearSelection: Function0<*>,
    public val onPhotoRetouch: Function1<*, *>,
    public val onPhotoPreview: Function1<*, *>
) : Function1<Any?, Any?> {

    override fun invoke(obj: Any?): Any? {
        val scope = obj as LazyListScope
        for (section in sections) {
            // Header keys join a fixed prefix with the slot id. Lazy list keys must be unique, so
            // two sections sharing a slotId would collide.
            scope.stickyHeader(
                key = "header-" + section.slotId,
                content = composableLambdaInstance(2139443492, true, WalletSectionHeaderLambda45(section, 8))
                    as @Composable LazyItemScope.(Int) -> Unit
            )
            val photoKey = `HttpClient$$ExternalSyntheticLambda0`(7)
            val photos = section.photos
            // Arguments follow the LazyListScope.items order: count, key function, content-type
            // function, then item content.
            scope.items(
                photos.size,
                ProjectListItemsLambda2(photoKey, photos, 17),
                TransferItemsLambda3(photos, 6),
                composableLambdaInstance(
                    802480018,
                    true,
                    WiredTransferPhotoListItemLambda4(
                        photos, selectionMode, selectedIds, onPhotoClick, onPhotoLongClick, onPhotoToggle,
                        onClearSelection, onPhotoRetouch, onPhotoPreview
                    )
                ) as @Composable LazyItemScope.(Int) -> Unit
            )
        }
        return Unit
    }
}
