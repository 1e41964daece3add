package com.dalnovik.follow.ui.accountswitch.data

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/** Holds the temporary login token and the accounts offered after login until one is chosen. */
class AccountSelectionStore {
    val _loginPayload = MutableStateFlow(AccountSelectionPayload())
    val loginPayload: StateFlow<AccountSelectionPayload> = _loginPayload

    fun clear() {
        _loginPayload.value = AccountSelectionPayload()
    }
}
