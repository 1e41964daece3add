/*
 * Sets up the screen's first data by copying the stored voice flag into Compose state, then
 * loading either receipts or projects.
 */
package com.dalnovik.follow.ui.dronedock.remote.home

import androidx.compose.runtime.MutableState
import com.dalnovik.follow.datastore.AppStoreDataSource

suspend fun initialLoad(
        appStore: AppStoreDataSource,
        vm: RemoteDronePaymentViewModel,
        voiceEnabled: MutableState<Boolean>,
        showingReceipts: MutableState<Boolean>,
    ) {
        voiceEnabled.value = appStore.isOpenReceiveVoice
        // The flag is read once here, so only one list loads.
        if (showingReceipts.value) {
            vm.loadReceipts()
        } else {
            vm.loadProjects()
        }
    }
