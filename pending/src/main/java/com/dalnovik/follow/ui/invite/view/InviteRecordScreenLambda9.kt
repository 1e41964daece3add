/*
 * One-argument callback that selects a tab on InviteRecordViewModel when classId is 0, and
 * otherwise stores the argument as the wallet summary state.
 */
package com.dalnovik.follow.ui.invite.view

import com.dalnovik.follow.network.model.response.WalletSummaryResponse
import com.dalnovik.follow.ui.invite.viewmodel.InviteRecordViewModel

class InviteRecordScreenLambda9(
    val model: InviteRecordViewModel,
    val classId: Int
) : Function1<Any?, Unit> {
    override fun invoke(p1: Any?) {
        when(classId) {
            // This branch needs a non-null Int, while the other branch accepts null.
            0 -> model.selectTab(p1 as Int)
            else -> model._walletSummary.value = p1 as WalletSummaryResponse?
        }
    }
}
