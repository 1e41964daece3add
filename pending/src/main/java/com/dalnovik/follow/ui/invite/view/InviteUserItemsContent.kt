/*
 * Renders one row of a lazy list of invite users: invoke takes the row index, reads that
 * InviteUserItem from the list held since construction and draws it with InviteUserItemCard, or
 * skips the row when the composer allows it.
 */
package com.dalnovik.follow.ui.invite.view

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

import com.dalnovik.follow.network.model.response.InviteUserItem

private class InviteUserItemsContent(
    private val items: List<InviteUserItem>,
) : @Composable (
    LazyItemScope,
    Int,
    Composer,
    Int,
) -> Unit {

    @Composable
    override fun invoke(
        scope: LazyItemScope,
        index: Int,
        composer: Composer,
        changed: Int,
    ) {
        var dirty = changed
        // When the caller left the 0x6 bits at zero, the composer is asked about the scope, adding
        // 0x2 if it is unchanged and 0x4 if it changed.
        if (changed and 0x6 == 0) {
            dirty = dirty or if (composer.changed(scope)) 0x4 else 0x2
        }
        if (changed and 0x30 == 0) {
            dirty = dirty or if (composer.changed(index)) 0x20 else 0x10
        }
        // Example: changed 0 with scope and index unchanged gives dirty 0x12, and 0x12 and 0x93 is
        // 0x12, not 0x92, so the body runs; 0x92 also needs bit 0x80, which only the incoming
        // changed value supplies.
        if (composer.shouldExecute(dirty and 0x93 != 0x92, dirty and 0x1)) {
            if (isTraceInProgress()) {
                traceEventStart(
                    0x2FD4DF92,
                    dirty,
                    -0x1,
                    "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:178)"
                )
            }
            // The index must lie within items, or this throws IndexOutOfBoundsException.
            val item = items[index]
            composer.startReplaceGroup(0x386A706A)
            InviteUserItemCard(item)
            composer.endReplaceGroup()
            if (isTraceInProgress()) traceEventEnd()
            return
        }
        composer.skipToGroupEnd()
    }
}
