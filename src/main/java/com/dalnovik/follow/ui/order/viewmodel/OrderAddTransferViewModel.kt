/*
 * A view model built on BaseViewModel that passes the navigator and app state to the base class
 * and holds a network repository, an app-store data source and an Android Context as private
 * properties. It declares no members of its own.
 */
package com.dalnovik.follow.ui.order.viewmodel

import android.content.Context

import com.dalnovik.follow.base.BaseViewModel
import com.dalnovik.follow.datastore.AppState
import com.dalnovik.follow.datastore.AppStoreDataSource
import com.dalnovik.follow.navigation.AppNavigator
import com.dalnovik.follow.network.repository.NetWorkRepository

class OrderAddTransferViewModel(
    navigator: AppNavigator,
    appState: AppState,
    private val repository: NetWorkRepository,
    private val appStore: AppStoreDataSource,
    private val context: Context
) : BaseViewModel(navigator, appState)
