/*
 * Renders one cell of a lazy image-upload list as a Compose item lambda. invoke folds whether the
 * item scope and index changed into Compose's dirty flags and may skip the body. Otherwise it
 * wraps the ImageItem for items[index] in an 80dp top-start box. The delete and retry callbacks
 * receive the index, and the delete button is hidden in read-only mode.
 */
package com.dalnovik.follow.ui.scenicselection.scenicapplication.view

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.dalnovik.follow.ui.scenicselection.scenicapplication.viewmodel.ImageUploadState

/** One cell of the image upload list: an 80dp box holding the image item. */
internal class ImageUploadSectionItemContent(
        private val items: List<ImageUploadState>,
        private val isReadOnly: Boolean,
        private val onDelete: (Int) -> Unit,
        private val onRetry: (Int) -> Unit
) : Function4<LazyItemScope, Int, Composer, Int, Unit> {
    override fun invoke(
            scope: LazyItemScope,
            index: Int,
            composer: Composer,
            changed: Int
    ) {
        var dirty = changed
        if (changed and 6 == 0) {
            // Bits 1-2 describe the scope: 4 when the composer reports it changed, 2 when not. The
            // composer is asked only if the caller left these bits clear.
            dirty = dirty or if (composer.changed(scope)) 4 else 2
        }
        if (changed and 0x30 == 0) {
            dirty = dirty or if (composer.changed(index)) 32 else 16
        }
        // Skip when neither the scope nor the index changed
        if (!composer.shouldExecute(dirty and 0x93 != 0x92, dirty and 1)) {
            // Example: with changed = 0x92, both composer checks are skipped and dirty & 0x93
            // equals 0x92. shouldExecute then gets false, and the body is not run.
            composer.skipToGroupEnd()
            return
        }
        // index must lie within items, or this lookup throws.
        val imageState = items[index]
        val content: @Composable () -> Unit = {
            Box(
                    modifier = Modifier.size(80.dp),
                    contentAlignment = Alignment.TopStart
            ) {
                ImageItem(
                        imageState = imageState,
                        onDelete = { onDelete(index) },
                        showDeleteButton = !isReadOnly,
                        onRetry = { onRetry(index) }
                )
            }
        }
        // A composable lambda runs as a (Composer, Int) function under the caller's composer
        @Suppress("UNCHECKED_CAST")
        (content as (Composer, Int) -> Unit)(composer, 0)
    }
}
