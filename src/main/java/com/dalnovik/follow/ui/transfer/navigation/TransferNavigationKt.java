/*
 * Adapts a navigation route to the transfer screen. A public static entry forwards its arguments
 * to a private composable that renders TransferRoute with the nav controller, inside optional
 * trace events.
 */
package com.dalnovik.follow.ui.transfer.navigation;

import androidx.compose.animation.AnimatedContentScope;
import androidx.compose.runtime.Composable;
import androidx.compose.runtime.ComposableTarget;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.navigation.NavBackStackEntry;
import androidx.navigation.NavHostController;

import com.dalnovik.follow.ui.transfer.view.TransferScreenKt;

import kotlin.Unit;

public abstract class TransferNavigationKt {
    /**
     * Forwards all arguments unchanged and returns the composable's Unit.
     */
    public static Unit transferScreenContent(NavHostController navController, AnimatedContentScope $this$composable,
            NavBackStackEntry it, Composer $composer, int $changed) {
        return transferScreen(navController, $this$composable, it, $composer, $changed);
    }

    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    private static final Unit transferScreen(final NavHostController navController, AnimatedContentScope $this$composable, NavBackStackEntry it, Composer $composer, int $changed) {
        if (ComposerKt.isTraceInProgress()) {
            // Tracing runs only when a trace is in progress, and the matching end below uses the
            // same guard.
            ComposerKt.traceEventStart(592138424, $changed, -1, "com.dalnovik.follow.ui.transfer.navigation.transferScreen.<anonymous> (TransferNavigation.kt:10)");
        }
        // Only navController is passed on. The back stack entry and the scope are ignored, so this
        // route reads no arguments.
        TransferScreenKt.TransferRoute(navController, null, $composer, 0, 2);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        return Unit.INSTANCE;
    }
}
