/*
 * Captures all arguments of one inviteRecordScreenLambda3 call and replays them when invoked with
 * a composer. These are the wallet summary, the selected tab, the invite and reward lists with
 * their refreshing and can-load-more flags, and their callbacks. The two changed values are stored
 * with the rest and passed after the composer.
 */
package com.dalnovik.follow.ui.invite.view

import androidx.compose.runtime.Composer
import com.dalnovik.follow.network.model.response.WalletSummaryResponse

/**
 * Several fields share a type (Function0 callbacks, Booleans and lists). Swapping two of them
 * still compiles but swaps behaviour, so the field order must match the parameter order of
 * inviteRecordScreenLambda3.
 */
class InviteRecordScreenLambda3(
    val walletSummary: WalletSummaryResponse?,
    val selectedTabIndex: Int,
    val onTabSelected: Function1<Int?, Unit>,
    val inviteUserList: List<Any?>,
    val isInviteRefreshing: Boolean,
    val canLoadMoreInvites: Boolean,
    val onInviteRefresh: Function0<Unit>,
    val onInviteLoadMore: Function0<Unit>,
    val rewardList: List<Any?>,
    val isRewardRefreshing: Boolean,
    val canLoadMoreRewards: Boolean,
    val onRewardRefresh: Function0<Unit>,
    val onRewardLoadMore: Function0<Unit>,
    val onInviteRefreshEnd: Function0<Unit>,
    val onRewardRefreshEnd: Function0<Unit>,
    val changed: Int,
    val changed1: Int
) : Function2<Composer, Int, Unit> {
    /**
     * The invite group goes before the reward group, then the two refresh-end callbacks, then the
     * composer, then changed and changed1.
     */
    override fun invoke(composer: Composer, flags: Int) {
        inviteRecordScreenLambda3(
            this.walletSummary,
            this.selectedTabIndex,
            this.onTabSelected,
            this.inviteUserList,
            this.isInviteRefreshing,
            this.canLoadMoreInvites,
            this.onInviteRefresh,
            this.onInviteLoadMore,
            this.rewardList,
            this.isRewardRefreshing,
            this.canLoadMoreRewards,
            this.onRewardRefresh,
            this.onRewardLoadMore,
            this.onInviteRefreshEnd,
            this.onRewardRefreshEnd,
            composer,
            this.changed,
            this.changed1
        )

    }

}
