/*
 * Holds a fixed set of wallet-screen values and, when invoked, forwards them to
 * walletScreenContent with the Composer taken from p1. p2 is ignored, and the two stored Ints arg7
 * and arg8 go in after the Composer.
 */
package com.dalnovik.follow.ui.wallet.view

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import com.dalnovik.follow.ui.wallet.data.WalletFilter
import com.dalnovik.follow.ui.wallet.data.WalletTab
import com.dalnovik.follow.ui.wallet.data.WalletUiState

class WalletScreenLambda18(
    val arg0: WalletUiState,
    val arg1: List<TransactionListEntry>,
    val arg2: LazyListState,
    val arg3: LazyListState,
    val arg4: (WalletTab) -> Unit,
    val arg5: (WalletFilter) -> Unit,
    val arg6: Modifier,
    val arg7: Int,
    val arg8: Int
) : Function2<Any?, Any?, Any> {
    /**
     * p1 must be a Composer, so this can only be called during composition.
     */
    override fun invoke(p1: Any?, p2: Any?): Any {
        return walletScreenContent(
            arg0,
            arg1,
            arg2,
            arg3,
            arg4,
            arg5,
            arg6,
            p1 as Composer,
            arg7,
            arg8
        )
    }
}
