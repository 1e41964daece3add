/*
 * Suspend callback that passes the stored bank card info, which may be null, to the view model's
 * initWithBankCardInfo whenever it runs.
 */
package com.dalnovik.follow.ui.withdrawal.view

import com.dalnovik.follow.network.model.response.BankCardInfo
import com.dalnovik.follow.ui.withdrawal.viewmodel.WithdrawalSettingsViewModel
import kotlinx.coroutines.CoroutineScope

class InitBankCardInfoLambda(
    val viewModel: WithdrawalSettingsViewModel,
    val bankCardInfo: BankCardInfo?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.initWithBankCardInfo(bankCardInfo)
    }
}
