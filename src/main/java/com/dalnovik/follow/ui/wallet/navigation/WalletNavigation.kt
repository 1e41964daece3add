/*
 * Registers the "wallet" route on a navigation graph, showing WalletRoute with the given
 * controller whenever that destination is composed.
 */
package com.dalnovik.follow.ui.wallet.navigation

import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.composable
import com.dalnovik.follow.ui.wallet.view.WalletRoute

fun NavGraphBuilder.walletScreen(navController: NavHostController) {
    composable(route = "wallet") {
        WalletRoute(navHostController = navController)
    }
}
