/*
 * Renders the all-functions destination through a static entry point that forwards the navigation
 * controller, animation scope, back-stack entry, composer and change flags to a private
 * composable. That composable calls AllFunctionsScreenKt.AllFunctionsScreen inside an optional
 * trace section keyed 112202739.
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
import com.dalnovik.follow.ui.maintab.view.AllFunctionsScreenKt;

import kotlin.Unit;

public abstract class AllFunNavigationKt {
    // Entry point invoked by the generated composable lambda.
    public static Unit $r8$lambda$Bd5mjTBAnbTmQ16teGeop8atbk4(NavHostController navController, AnimatedContentScope animatedContentScope, NavBackStackEntry it, Composer composer, int i) {
        return allFunctionsScreen(navController, animatedContentScope, it, composer, i);
    }

    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    private static final Unit allFunctionsScreen(NavHostController navController, AnimatedContentScope animatedContentScope, NavBackStackEntry it, Composer composer, int i) {
        if (c$$ExternalSyntheticOutline0.m(animatedContentScope, "$this$composable", it, "it")) {
            ComposerKt.traceEventStart(112202739, i, -1, "com.dalnovik.follow.ui.maintab.navigation.allFunctionsScreen.<anonymous> (AllFunNavigation.kt:10)");
        }
        // No default mask is passed, so AllFunctionsScreen receives the controller with no
        // defaulted parameters; the 0 gives it no change hints. The scope and back-stack entry go
        // no further than the helper check.
        AllFunctionsScreenKt.AllFunctionsScreen(navController, composer, 0);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        return Unit.INSTANCE;
    }
}
