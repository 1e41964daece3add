/*
 * Supplies one cached composable body for a navigation destination: it checks its arguments, opens
 * a Compose trace span when tracing is on, shows the scenic selection route and closes the span.
 */
package com.dalnovik.follow.ui.scenicselection.navigation;

import androidx.compose.animation.AnimatedContentScope;
import androidx.compose.runtime.Composable;
import androidx.compose.runtime.ComposableTarget;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.navigation.NavBackStackEntry;

import com.vivo.push.g.c$$ExternalSyntheticOutline0;
import com.dalnovik.follow.ui.scenicselection.view.ScenicSelectionScreenKt;
import com.dalnovik.follow.ui.task.navigation.ComposableSingletons$TaskListNavigationKt$$ExternalSyntheticLambda0;

import kotlin.Unit;

public abstract class ComposableSingletons$ScenicSelectionNavigationKt {

    /**
     * Built once when the class loads, so each composition of the destination reuses the same
     * lambda. The key -1013700696 matches the one passed to traceEventStart below, and false turns
     * off the lambda's own recomposition tracking. The body object is the shared lambda class
     * built with the argument 16.
     */
    public static final ComposableLambda _lambda$_1013700696 = ComposableLambdaKt.composableLambdaInstance(-1013700696, false, new ComposableSingletons$TaskListNavigationKt$$ExternalSyntheticLambda0(16));

    public static Unit $r8$lambda$ZUGf86nzP0UFFzsWXY3P9PhU0Jo(AnimatedContentScope composable, NavBackStackEntry it, Composer $composer, int $changed) {
        return lambda__1013700696$lambda$0(composable, it, $composer, $changed);
    }

    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    private static final Unit lambda__1013700696$lambda$0(AnimatedContentScope composable, NavBackStackEntry it, Composer $composer, int $changed) {
        // Checks the parameters for null and reports whether tracing is on
        if (c$$ExternalSyntheticOutline0.m(composable, "$this$composable", it, "it")) {
            ComposerKt.traceEventStart(-1013700696, $changed, -1, "com.dalnovik.follow.ui.scenicselection.navigation.ComposableSingletons$ScenicSelectionNavigationKt.lambda$-1013700696.<anonymous> (ScenicSelectionNavigation.kt:10)");
        }
        // The 0 change mask tells the route nothing about which inputs changed. Neither the
        // animation scope nor the back stack entry is passed on.
        ScenicSelectionScreenKt.ScenicSelectionRoute($composer, 0);
        // Tested on its own so the span is closed only while a trace is active.
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        return Unit.INSTANCE;
    }
}
