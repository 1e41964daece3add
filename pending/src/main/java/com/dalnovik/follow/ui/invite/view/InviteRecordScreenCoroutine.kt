/*
 * Watches the invite list's scroll state with a snapshot flow and passes each emitted value to a
 * collector, together with the list, the paging flags and the load-more callback. On any tab other
 * than index 0 it returns at once.
 */
package com.dalnovik.follow.ui.invite.view

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.snapshotFlow
import com.dalnovik.follow.ui.pmproject.view.PmManagerScreenCollector
import com.dalnovik.follow.ui.wallet.view.WalletScreenLambda0

suspend fun inviteRecordScreenCoroutine(
    selectedTabIndex: Int,
    inviteColumnState: LazyListState,
    inviteUserList: List<Any?>,
    canLoadMore: Boolean,
    isRefreshing: Boolean,
    onInviteLoadMore: () -> Unit
){
    // Only the invite tab watches its list state here.
    if (selectedTabIndex != 0)  return
    // snapshotFlow runs its block again whenever the state it read changes, and emits only values
    // that differ from the last one. collect suspends for as long as the calling coroutine stays
    // active.
    snapshotFlow(WalletScreenLambda0(inviteColumnState, 8))
        .collect(PmManagerScreenCollector(inviteUserList, canLoadMore, isRefreshing, onInviteLoadMore, 2))
}
