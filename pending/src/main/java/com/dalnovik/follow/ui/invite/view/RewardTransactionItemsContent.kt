/*
 * Renders one row of a lazy list of reward transactions: invoke reads the WalletTransactionItem at
 * the given index from the list passed in at construction and draws it with
 * RewardTransactionItemCard, or skips the row when the composer reports nothing new.
 */
package com.dalnovik.follow.ui.invite.view

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

import com.dalnovik.follow.network.model.response.WalletTransactionItem

private class RewardTransactionItemsContent(
    private val items: List<WalletTransactionItem>,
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
        // A zero 0x6 field means the caller gave no change state for the scope, so the composer is
        // asked; 0x2 marks it unchanged, 0x4 changed.
        if (changed and 0x6 == 0) {
            dirty = dirty or if (composer.changed(scope)) 0x4 else 0x2
        }
        // Same rule for the index in the 0x30 field: 0x10 marks it unchanged, 0x20 changed.
        if (changed and 0x30 == 0) {
            dirty = dirty or if (composer.changed(index)) 0x20 else 0x10
        }
        // The body is skipped only when dirty and 0x93 equals 0x92, which needs bit 0x80 from the
        // incoming changed value as well as both unchanged marks.
        if (composer.shouldExecute(dirty and 0x93 != 0x92, dirty and 0x1)) {
            if (isTraceInProgress()) {
                traceEventStart(
                    0x2FD4DF92,
                    dirty,
                    -0x1,
                    "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:178)"
                )
            }
            // An index outside items throws IndexOutOfBoundsException here.
            val item = items[index]
            composer.startReplaceGroup(-0x535FA6BB)
            RewardTransactionItemCard(item)
            composer.endReplaceGroup()
            if (isTraceInProgress()) traceEventEnd()
            return
        }
        // When skipped, the row keeps what it last composed.
        composer.skipToGroupEnd()
    }
}
