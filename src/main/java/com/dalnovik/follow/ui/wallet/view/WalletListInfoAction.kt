/*
 * Lets snapshotFlow read a list state, with arity picking the result: the last visible index, the
 * scroll-in-progress flag or the whole layout info.
 */
package com.dalnovik.follow.ui.wallet.view

import androidx.compose.foundation.lazy.LazyListState

internal class WalletListInfoAction(
    val state: LazyListState,
    val arity: Int,
) : () -> Any? {
    override fun invoke(): Any? =
        when(arity) {
            0, 4, 5, 6, 13, 27 -> state.layoutInfo.visibleItemsInfo.lastOrNull()?.index
            1, 2, 3, 7, 8, 9, 10, 11, 12, 14, 15, 16, 17, 18, 19, 20, 21 -> state.layoutInfo
            22 -> state.isScrollInProgress
            23, 24, 25 -> state.layoutInfo
            // Unlike the other index cases, an empty layout here gives 0, not null.
            26 -> state.layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: 0
            else -> state.layoutInfo
        }
}
