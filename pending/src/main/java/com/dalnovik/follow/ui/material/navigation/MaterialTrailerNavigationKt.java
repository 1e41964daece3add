/*
 * Renders the material trailer destination through a static entry point that forwards the
 * navigation controller, animation scope, back-stack entry, composer and change flags to a private
 * composable. That composable calls MaterialTrailerScreenKt.MaterialTrailerRoute inside an
 * optional trace section keyed 1071473524.
 */
package com.dalnovik.follow.ui.material.navigation;

import androidx.compose.animation.AnimatedContentScope;
import androidx.compose.runtime.Composable;
import androidx.compose.runtime.ComposableTarget;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.navigation.NavBackStackEntry;
import androidx.navigation.NavHostController;

import com.vivo.push.g.c$$ExternalSyntheticOutline0;
import com.dalnovik.follow.ui.material.view.MaterialTrailerScreenKt;

import kotlin.Unit;

public abstract class MaterialTrailerNavigationKt {
    // Entry point invoked by the generated composable lambda.
    public static Unit $r8$lambda$qeYtreGJNZMkEm8oAzy_BPns_G4(NavHostController navController, AnimatedContentScope animatedContentScope, NavBackStackEntry it, Composer composer, int i) {
        return materialTrailerScreen(navController, animatedContentScope, it, composer, i);
    }

    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    private static final Unit materialTrailerScreen(NavHostController navController, AnimatedContentScope animatedContentScope, NavBackStackEntry it, Composer composer, int i) {
        if (c$$ExternalSyntheticOutline0.m(animatedContentScope, "$this$composable", it, "it")) {
            ComposerKt.traceEventStart(1071473524, i, -1, "com.dalnovik.follow.ui.material.navigation.materialTrailerScreen.<anonymous> (MaterialTrailerNavigation.kt:10)");
        }
        // Only the controller reaches the route, since the back-stack entry serves just the helper
        // check. Mask 2 defaults the null second argument, and the 0 passes no change hints.
        MaterialTrailerScreenKt.MaterialTrailerRoute(navController, null, composer, 0, 2);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        return Unit.INSTANCE;
    }
}
