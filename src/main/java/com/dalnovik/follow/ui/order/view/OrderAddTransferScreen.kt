package com.dalnovik.follow.ui.order.view

import androidx.compose.runtime.Composable
import com.dalnovik.follow.component.appbar.AppTitleBar
import androidx.navigation.NavHostController

import com.dalnovik.follow.ui.order.viewmodel.OrderAddTransferViewModel

import org.koin.compose.viewmodel.koinViewModel

/**
 * 文件说明：OrderAddTransferScreen 文件，定义 Compose 界面实现。
 */
@Composable
fun OrderAddTransferRoute(
    navController: NavHostController,
    model: OrderAddTransferViewModel = koinViewModel(),
) {
    // The view model comes from Koin unless a caller passes one, which lets previews or tests
    // supply their own.
    OrderAddTransferScreen(
        navController = navController,
        viewModel = model,
    )
}

/**
 * Receives the view model rather than resolving it, so the route decides the instance.
 */
@Composable
fun OrderAddTransferScreen(
    navController: NavHostController,
    viewModel: OrderAddTransferViewModel,
) {
    // The page has no content of its own yet; its title bar leads back to the order list.
    AppTitleBar(title = "传输", onBackClick = { navController.popBackStack() })
}
