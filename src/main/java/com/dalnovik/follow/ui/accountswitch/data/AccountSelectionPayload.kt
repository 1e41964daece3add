/*
 * Pairs a temporary token with the accounts a user may choose from.
 */
package com.dalnovik.follow.ui.accountswitch.data

data class AccountSelectionPayload(
    val tempToken: String = "",
    val accounts: List<AccountSwitchAccount> = emptyList(),
)
