/*
 * Builds the app's only Compose navigation graph around one remembered controller and wires an
 * AppNavigator to it. Once per controller, a launched effect gives the controller to the navigator
 * when it is an AppNavigatorImpl, calls the deregistration coordinator's onLoggedOut with null,
 * then runs collectNavigationEvents. The graph has five string routes with every transition
 * disabled.
 */
package com.dalnovik.follow.navigation

import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.LaunchedEffect
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.dalnovik.follow.ui.deregistration.DeregistrationCoordinator
import com.dalnovik.follow.ui.dronedock.remote.RemoteDroneDockEntry
import com.dalnovik.follow.ui.dronedock.remote.RemoteScenicMaterialsEntry
import com.dalnovik.follow.ui.dronedock.view.DroneDockScreen
import com.dalnovik.follow.ui.scenicmaterials.view.ScenicMaterialsScreen
import com.dalnovik.follow.ui.splash.view.SplashRoute
import org.koin.compose.koinInject

/**
 * 唯一业务导航宿主
 *
 * 调用方只提供 [AppNavigator]，
 * 内部负责将意图映射为 [NavHostController] 的实际操作
 */
@Composable
fun AppNavHost(navigator: AppNavigator, startDestination: String) {
    // The same controller survives recomposition, and both effects are keyed on it, so they
    // restart only when a new controller is created.
    val controller: NavHostController = rememberNavController()

    // Page tracking: the destination listener lives as long as this controller (graph branch 0).
    DisposableEffect(controller) { AppNavHostCallback(controller, 0).invoke(this) as DisposableEffectResult }

    val coordinator = koinInject<DeregistrationCoordinator>()

    // 初始化同步：刷新 controller + 直接执行登出副作用
    LaunchedEffect(controller) {
        (navigator as? AppNavigatorImpl)?.setNavController(controller)
        // This runs after setNavController, so the navigator already holds the controller before
        // this call and before events are collected.
        coordinator.onLoggedOut(null)
        // This runs in the effect's coroutine, which is cancelled when the host leaves composition
        // or the controller key changes.
        collectNavigationEvents(navigator, coordinator, controller)
    }

    // All four transitions are None, so route changes switch instantly, both forward and on back.
    NavHost(
        navController = controller,
        startDestination = startDestination,
        enterTransition = { EnterTransition.None },
        exitTransition = { ExitTransition.None },
        popEnterTransition = { EnterTransition.None },
        popExitTransition = { ExitTransition.None },
        builder = {
            AppNavHostCallback(controller, 1).invoke(this)
            composable("remote_drone_dock") {
                // launchSingleTop keeps a second copy of the offline collection route from
                // stacking when it is already on top.
                RemoteDroneDockEntry(
                    { controller.popBackStack() },
                    { controller.navigate("payment/offline_collection_register") { launchSingleTop = true } },
                )
            }
            composable("remote_scenic_materials") {
                RemoteScenicMaterialsEntry({ controller.popBackStack() })
            }
            composable("drone_dock") {
                DroneDockScreen({ controller.popBackStack() })
            }
            composable("scenic_materials") {
                // The splash route is the only one given no back callback.
                ScenicMaterialsScreen({ controller.popBackStack() })
            }
            composable("splash") { SplashRoute() }
        },
    )
}
