/*
 * Once the pager tab is ready, asks the view model to load the store list when the current role is
 * store admin.
 */
package com.dalnovik.follow.ui.home.view

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import com.dalnovik.follow.model.AppRoleCode
import com.dalnovik.follow.ui.home.viewmodel.HomeViewModel

@Composable
internal fun LoadStoreListWhenAdmin(
    isPagerTabReady: Boolean,
    sharedViewModel: HomeViewModel,
    currentAppRole: State<AppRoleCode?>,
) {
    // Keying on the role value reruns this when the role changes, for example from null to
    // STORE_ADMIN.
    LaunchedEffect(isPagerTabReady, currentAppRole.value) {
        if (!isPagerTabReady) return@LaunchedEffect
        if (currentAppRole.value == AppRoleCode.STORE_ADMIN) {
            sharedViewModel.loadStoreListIfNeeded()
        }
    }
}
