/*
 * Forwards two untyped arguments to one of three withdraw calls on the captured view model or
 * screen, chosen by the classId fixed at construction.
 */
package com.dalnovik.follow.ui.withdraw.view

import androidx.compose.runtime.Composer
import com.dalnovik.follow.ui.withdraw.viewmodel.WithdrawViewModel

class WithdrawScreenKtExternalSyntheticLambda11(
    val viewModel: WithdrawViewModel,
    val classId: Int
) : Function2<Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?): Any? {
        // Case 0 treats the arguments as composer and flags; the other cases treat them as a
        // message and a throwable.
        return when (classId) {
            0 -> WithdrawContent(viewModel, p1 as Composer, p2 as Int)
            1 -> viewModel.handleWithdrawError(p1 as String, p2 as Throwable)
            else -> viewModel.handleWithdrawFailure(p1 as String, p2 as Throwable)
        }
    }
}
