/*
 * Wraps one MutableState and, by classId, hands it together with the Composer and changed Int to
 * one of three composable state functions.
 */
package com.dalnovik.follow.ui.wallet.view

import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import com.dalnovik.follow.ui.travelalbum.view.wiredCameraStateContent
import com.dalnovik.follow.ui.travelalbum.view.wiredCameraTransferStateContent

public class WalletScreenKtExternalSyntheticLambda37(
    @JvmField public val classId: Int,
    @JvmField public val state: MutableState<*>,
) : Function2<Any?, Any?, Any?> {
    /**
     * Ids 0 and 1 each pick their own callee; any other id falls through to
     * wiredCameraTransferStateContent.
     */
    public override fun invoke(p1: Any?, p2: Any?): Any? = when (classId) {
        0 -> walletStateContent(state, p1 as Composer, p2 as Int)
        1 -> wiredCameraStateContent(state, p1 as Composer, p2 as Int)
        else -> wiredCameraTransferStateContent(state, p1 as Composer, p2 as Int)
    }

}
