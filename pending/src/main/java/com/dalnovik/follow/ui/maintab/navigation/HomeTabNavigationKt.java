/*
 * Renders the main tab destination by forwarding the navigation controller, animation scope,
 * back-stack entry, composer and change flags from a static entry point to a private composable.
 * That composable calls MainTabScreenKt.MainTabRute inside an optional trace section and returns
 * Unit.
 */
package com.dalnovik.follow.ui.maintab.navigation;

import androidx.compose.animation.AnimatedContentScope;
import androidx.compose.runtime.Composable;
import androidx.compose.runtime.ComposableTarget;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.navigation.NavBackStackEntry;
import androidx.navigation.NavHostController;

import com.vivo.push.g.c$$ExternalSyntheticOutline0;
import com.dalnovik.follow.ui.maintab.view.MainTabScreenKt;

import kotlin.Unit;

public abstract class HomeTabNavigationKt {
    // Entry point invoked by the generated composable lambda.
    public static Unit $r8$lambda$J1X3MjEwX9cltFhIrAnOM2yoZAw(NavHostController navController, AnimatedContentScope animatedContentScope, NavBackStackEntry it, Composer composer, int i) {
        return mainTabScreen(navController, animatedContentScope, it, composer, i);
    }

    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    private static final Unit mainTabScreen(NavHostController navController, AnimatedContentScope animatedContentScope, NavBackStackEntry it, Composer composer, int i) {
        // The boolean from the helper call decides whether a trace section is opened under key
        // 2012454213; the descriptive string only labels that section.
        if (c$$ExternalSyntheticOutline0.m(animatedContentScope, "$this$composable", it, "it")) {
            ComposerKt.traceEventStart(2012454213, i, -1, "com.dalnovik.follow.ui.maintab.navigation.mainTabScreen.<anonymous> (HomeTabNavigation.kt:10)");
        }
        // The 0 gives MainTabRute no change hints, and the default mask 2 (bit 1 set) replaces the
        // null second argument with its declared default.
        MainTabScreenKt.MainTabRute(navController, null, composer, 0, 2);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        return Unit.INSTANCE;
    }
}
