/*
 * Forwards each destination change of the NavController it is registered on to
 * UmengAnalyticsManager, using the destination's route string.
 */
package com.dalnovik.follow.navigation

import android.os.Bundle

import androidx.navigation.NavController
import androidx.navigation.NavDestination

import com.dalnovik.follow.analytics.UmengAnalyticsManager

/** NavHost 页面路由变化时上报当前路由。路由为 null 时不上报。 */
class AppNavHostDestinationListener : NavController.OnDestinationChangedListener {
    override fun onDestinationChanged(
        controller: NavController,
        destination: NavDestination,
        arguments: Bundle?
    ) {
        // Destinations without a route string are skipped, so the analytics call never receives
        // null.
        val route = destination.route ?: return
        UmengAnalyticsManager.onDestinationChanged(route)
    }
}
