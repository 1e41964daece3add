/*
 * Shows the splash for two seconds, then pops it and opens login, all in viewModelScope.
 */
package com.dalnovik.follow.ui.splash.viewmodel

import androidx.lifecycle.viewModelScope
import com.dalnovik.follow.base.BaseViewModel
import com.dalnovik.follow.datastore.AppState
import com.dalnovik.follow.navigation.AppNavigator
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class SplashViewModel(
    navigator: AppNavigator,
    appState: AppState,
) : BaseViewModel(navigator, appState) {



    fun initSplash(){
        // Each call launches its own timer, so calling this twice navigates twice.
        viewModelScope.launch{
            delay(2000)
            navigateBack()
            toPage("login")
        }
    }


}
