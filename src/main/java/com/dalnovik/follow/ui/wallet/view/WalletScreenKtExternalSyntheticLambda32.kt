/*
 * Binds a WalletViewModel so that a no-argument callback can trigger one of three of its actions,
 * chosen by classId.
 */
package com.dalnovik.follow.ui.wallet.view

import com.dalnovik.follow.ui.wallet.viewmodel.WalletViewModel

public class WalletScreenKtExternalSyntheticLambda32(
    @JvmField public val model: WalletViewModel,
    @JvmField public val classId: Int,
) : Function0<Any?> {
    /**
     * Id 1 requests a refresh with true; any id other than 0 and 1 calls toPointsRedemption. Every
     * branch returns Unit.
     */
    public override fun invoke(): Any? = when (classId) {
        0 -> {
            model.navigateBack()
            Unit
        }
        1 -> {
            model.refreshTransaction(true)
            Unit
        }
        else -> {
            model.toPointsRedemption()
            Unit
        }
    }

}
