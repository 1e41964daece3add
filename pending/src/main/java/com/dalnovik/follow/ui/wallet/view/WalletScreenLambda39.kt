/*
 * Forwards a ColumnScope content call to one of two sheet bodies. Kind 0 renders
 * walletSheetContent and every other kind renders allFunctionsSheetContent, each receiving the
 * captured function and state, then the scope, composer and changed value unchanged.
 */
package com.dalnovik.follow.ui.wallet.view

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import com.dalnovik.follow.ui.maintab.view.allFunctionsSheetContent

/**
 * Column content callback shared by the wallet and all-functions screens; [kind] selects the target.
 */
class WalletScreenLambda39(
    val kind: Int,
    val function: Function1<*, *>,
    val state: MutableState<*>
) : Function3<ColumnScope, Composer, Int, Any?> {

    override fun invoke(scope: ColumnScope, composer: Composer, changed: Int): Any? {
        return when (kind) {
            0 -> walletSheetContent(function, state, scope, composer, changed)
            else -> allFunctionsSheetContent(function, state, scope, composer, changed)
        }
    }
}
