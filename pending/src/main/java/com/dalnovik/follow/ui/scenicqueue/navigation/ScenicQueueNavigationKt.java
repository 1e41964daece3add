/*
 * Supplies the composable bodies for three navigation destinations: the queue screen, its settings
 * screen and the settings change log. Each public entry point forwards its arguments unchanged to
 * one private body. That body checks the scope and back stack entry for null, wraps its work in a
 * Compose trace section when tracing is on, and renders the matching route with the shared
 * NavHostController so that route can navigate onward. The scope and entry are only null-checked;
 * the route receives nothing from them.
 */
package com.dalnovik.follow.ui.scenicqueue.navigation;

import androidx.compose.animation.AnimatedContentScope;
import androidx.compose.runtime.Composable;
import androidx.compose.runtime.ComposableTarget;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.navigation.NavBackStackEntry;
import androidx.navigation.NavHostController;

import com.dalnovik.follow.ui.scenicqueue.view.ScenicQueueScreenKt;
import com.dalnovik.follow.ui.scenicqueue.view.ScenicQueueSettingChangeLogScreenKt;
import com.dalnovik.follow.ui.scenicqueue.view.ScenicQueueSettingsScreenKt;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

public abstract class ScenicQueueNavigationKt {
    /**
     * Forwards to the private body that renders the queue screen route.
     */
    public static Unit scenicQueueRouteContent(NavHostController $navController, AnimatedContentScope $this$composable, NavBackStackEntry it, Composer $composer, int $changed) {
        return scenicQueueScreen$lambda$0($navController, $this$composable, it, $composer, $changed);
    }

    /**
     * Forwards to the private body that renders the change log route.
     */
    public static Unit scenicQueueChangeLogRouteContent(NavHostController $navController, AnimatedContentScope $this$composable, NavBackStackEntry it, Composer $composer, int $changed) {
        return scenicQueueScreen$lambda$2($navController, $this$composable, it, $composer, $changed);
    }

    /**
     * Forwards to the private body that renders the settings route.
     */
    public static Unit scenicQueueSettingsRouteContent(NavHostController $navController, AnimatedContentScope $this$composable, NavBackStackEntry it, Composer $composer, int $changed) {
        return scenicQueueScreen$lambda$1($navController, $this$composable, it, $composer, $changed);
    }

    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    private static final Unit scenicQueueScreen$lambda$0(NavHostController $navController, AnimatedContentScope $this$composable, NavBackStackEntry it, Composer $composer, int $changed) {
        Intrinsics.checkNotNullParameter($this$composable, "$this$composable");
        Intrinsics.checkNotNullParameter(it, "it");
        // Start and end are guarded by the same check, so a trace section opened here is closed
        // after the route call.
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(941158585, $changed, -1, "com.dalnovik.follow.ui.scenicqueue.navigation.scenicQueueScreen.<anonymous> (ScenicQueueNavigation.kt:12)");
        }
        // Null fills the second parameter, and the trailing 2 flags that parameter as defaulted so
        // the route uses its own default; 0 passes no change information.
        ScenicQueueScreenKt.ScenicQueueRoute($navController, null, $composer, 0, 2);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        return Unit.INSTANCE;
    }

    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    private static final Unit scenicQueueScreen$lambda$1(NavHostController $navController, AnimatedContentScope $this$composable, NavBackStackEntry it, Composer $composer, int $changed) {
        Intrinsics.checkNotNullParameter($this$composable, "$this$composable");
        Intrinsics.checkNotNullParameter(it, "it");
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(176692962, $changed, -1, "com.dalnovik.follow.ui.scenicqueue.navigation.scenicQueueScreen.<anonymous> (ScenicQueueNavigation.kt:15)");
        }
        // Same call shape as the queue body: the null second argument is marked as defaulted by
        // the mask 2.
        ScenicQueueSettingsScreenKt.ScenicQueueSettingsRoute($navController, null, $composer, 0, 2);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        return Unit.INSTANCE;
    }

    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    private static final Unit scenicQueueScreen$lambda$2(NavHostController $navController, AnimatedContentScope $this$composable, NavBackStackEntry it, Composer $composer, int $changed) {
        Intrinsics.checkNotNullParameter($this$composable, "$this$composable");
        Intrinsics.checkNotNullParameter(it, "it");
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-1765485503, $changed, -1, "com.dalnovik.follow.ui.scenicqueue.navigation.scenicQueueScreen.<anonymous> (ScenicQueueNavigation.kt:18)");
        }
        // Same call shape again, here for the change log route.
        ScenicQueueSettingChangeLogScreenKt.ScenicQueueSettingChangeLogRoute($navController, null, $composer, 0, 2);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        return Unit.INSTANCE;
    }
}
