/*
 * Holds the account switch screen's state: the accounts, the selected one, the loading flag and
 * any account awaiting deregistration confirmation.
 */
package com.dalnovik.follow.ui.accountswitch.viewmodel

import com.dalnovik.follow.ui.accountswitch.data.AccountSwitchAccount

data class AccountSwitchUiState(
    val mode: String,
    val accounts: List<AccountSwitchAccount>,
    val selectedAccount: AccountSwitchAccount?,
    val isLoading: Boolean,
    val pendingDeregistrationConfirmation: AccountSwitchAccount?,
) {
    /**
     * True only when mode is exactly "login".
     */
    val isLoginMode: Boolean get() = mode == "login"
}
