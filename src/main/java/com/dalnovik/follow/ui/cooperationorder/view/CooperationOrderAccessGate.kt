/*
 * Shows its content only when the account's stored permissions include the cooperation order
 * entry. Otherwise it shows a toast and calls the unauthorized callback.
 */
package com.dalnovik.follow.ui.cooperationorder.view

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember

import com.hjq.toast.Toaster
import com.dalnovik.follow.datastore.AppStoreDataSource

import org.koin.compose.currentKoinScope

@Composable
fun CooperationOrderAccessGate(
    onUnauthorized: () -> Unit,
    content: @Composable () -> Unit,
) {
    val scope = currentKoinScope()
    val dataSource = remember(scope) { scope.get<AppStoreDataSource>() }
    if (dataSource.canAccess()) {
        content()
    } else {
        // Keyed on Unit, the toast and callback run once while the gate stays in this branch.
        LaunchedEffect(Unit) {
            Toaster.show("暂无合作订单权限")
            onUnauthorized()
        }
    }
}

/** Cooperation orders are open to an account whose menu permissions hold the cooperation_order entry. */
fun AppStoreDataSource.canAccess(): Boolean = getPermission().orEmpty().any { it.uri == "cooperation_order" }
