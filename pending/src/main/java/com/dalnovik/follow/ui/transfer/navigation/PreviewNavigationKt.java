/*
 * Adapts a navigation route to the preview screen. A public static entry forwards its arguments to
 * a private composable that draws PreviewScreen with the nav controller, wrapped in optional trace
 * events.
 */
package com.dalnovik.follow.ui.transfer.navigation;

import androidx.compose.animation.AnimatedContentScope;
import androidx.compose.runtime.Composable;
import androidx.compose.runtime.ComposableTarget;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.navigation.NavBackStackEntry;
import androidx.navigation.NavHostController;

import com.dalnovik.follow.ui.transfer.view.PreviewScreenKt;

import kotlin.Unit;

public abstract class PreviewNavigationKt {
    /**
     * Passes every argument through unchanged and returns the composable's Unit.
     */
    public static Unit previewScreenContent(NavHostController navController, AnimatedContentScope $this$composable,
            NavBackStackEntry it, Composer $composer, int $changed) {
        return previewScreen(navController, $this$composable, it, $composer, $changed);
    }

    /**
     * 预览页路由内容：将 navController 注入预览页。
     */
    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    private static final Unit previewScreen(final NavHostController navController, AnimatedContentScope $this$composable, final NavBackStackEntry it, Composer $composer, int $changed) {
        // Trace start and end are both guarded by the same check, so they stay paired whenever
        // tracing is active.
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-775333968, $changed, -1, "com.dalnovik.follow.ui.transfer.navigation.previewScreen.<anonymous> (PreviewNavigation.kt:48)");
        }
        // Only navController reaches the screen. The back stack entry and the animated scope are
        // not passed on, so no route arguments are read here.
        PreviewScreenKt.PreviewScreen(navController, null, false, 0, null, null, null, $composer, 0, 126);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        return Unit.INSTANCE;
    }
}
