/*
 * Holds the title and URL for an agreement page, read once from navigation arguments in
 * SavedStateHandle and exposed as read-only StateFlows for the screen.
 */
package com.dalnovik.follow.ui.setting.viewmodel

import android.content.Context
import androidx.lifecycle.SavedStateHandle
import com.dalnovik.follow.base.BaseViewModel
import com.dalnovik.follow.datastore.AppState
import com.dalnovik.follow.datastore.AppStoreDataSource
import com.dalnovik.follow.navigation.AppNavigator
import com.dalnovik.follow.network.repository.NetWorkRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class AgreementViewModel(
    navigator: AppNavigator,
    appState: AppState,
    private val repository: NetWorkRepository,
    savedStateHandle: SavedStateHandle,
    private val appStore:AppStoreDataSource,
    private val context: Context
) : BaseViewModel(navigator, appState) {

    /**
     * Keys match the map built in SettingViewModel.onClickToAgreement; a missing key becomes an
     * empty string, never null.
     */
    private val agreementUrl = savedStateHandle.get<String>("agreement_url") ?: ""
    private val agreementName = savedStateHandle.get<String>("agreement_name") ?: ""

    /**
     * Seeded once and never written in this class, so both flows keep the navigation values.
     */
    private val _agreementName = MutableStateFlow<String>(agreementName)
    val title: StateFlow<String> = _agreementName

    private val _agreementUrl = MutableStateFlow<String>(agreementUrl)
    val url: StateFlow<String> = _agreementUrl

}
