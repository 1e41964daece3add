package com.dalnovik.follow.navigation

import androidx.navigation.NavHostController

/** An [AppNavigator] that also holds the NavHost's controller, which AppNavHost hands it. */
class AppNavigatorImpl : AppNavigator() {
    var navController: NavHostController? = null
        private set

    fun setNavController(controller: NavHostController) {
        navController = controller
    }
}
