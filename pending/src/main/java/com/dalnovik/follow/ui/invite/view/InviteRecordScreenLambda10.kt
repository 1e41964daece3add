/*
 * Routes a no-argument call to an InviteRecordViewModel action picked by classId: refresh or load
 * more for invites (0, 1), refresh or load more for rewards (2, 3), or reset the loading and
 * refreshing flags.
 */
package com.dalnovik.follow.ui.invite.view

import com.dalnovik.follow.ui.invite.viewmodel.InviteRecordViewModel

class InviteRecordScreenLambda10(
    val model: InviteRecordViewModel,
    val classId: Int
) : Function0<Unit> {
    override fun invoke() {
        when(classId) {
            0 -> model.refreshList()
            1 -> model.loadMore()
            2 -> model.refreshRewardList()
            3 -> model.loadMoreReward()
            // Case 4 clears both the invite loading flag and its refreshing state.
            4 -> {
                model.isLoading = false
                model._isRefreshing.value = false
            }
            else -> {
                model.isRewardLoading = false
                model._isRewardRefreshing.value = false
            }
        }
    }
}
