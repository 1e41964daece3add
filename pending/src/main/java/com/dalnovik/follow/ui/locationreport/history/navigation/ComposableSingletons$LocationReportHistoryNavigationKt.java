/*
 * Builds the navigation destination body for the location report history screen. A composable
 * lambda singleton is stored in a static field, a static bridge forwards its four arguments, and
 * the route body calls LocationReportHistoryRoute between optional Compose trace events. Nothing
 * from the back-stack entry reaches the screen.
 */
package com.dalnovik.follow.ui.locationreport.history.navigation;

import androidx.compose.animation.AnimatedContentScope;
import androidx.compose.runtime.Composable;
import androidx.compose.runtime.ComposableTarget;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.navigation.NavBackStackEntry;

import com.vivo.push.g.c$$ExternalSyntheticOutline0;
import com.dalnovik.follow.ui.locationreport.history.view.LocationReportHistoryScreenKt;
import com.dalnovik.follow.ui.login.navigation.ComposableSingletons$LoginNavigationKt$$ExternalSyntheticLambda0;

import kotlin.Unit;

public abstract class ComposableSingletons$LocationReportHistoryNavigationKt {
    /**
     * The singleton is created once, with key 2074648172, which is the same key that the route
     * body passes to traceEventStart.
     */
    public static final ComposableLambda lambda$2074648172 = ComposableLambdaKt.composableLambdaInstance(2074648172, false, new ComposableSingletons$LoginNavigationKt$$ExternalSyntheticLambda0(19));

    /**
     * Forwards the receiver, entry, composer and int unchanged, and returns Unit.
     */
    public static Unit $r8$lambda$RMthxVfAT_5Mm7mlrIWzGih3vN0(AnimatedContentScope composable, NavBackStackEntry it, Composer composer, int i) {
        return locationReportHistoryRoute(composable, it, composer, i);
    }

    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    private static final Unit locationReportHistoryRoute(AnimatedContentScope composable, NavBackStackEntry it, Composer composer, int i) {
        if (c$$ExternalSyntheticOutline0.m(composable, "$this$composable", it, "it")) {
            ComposerKt.traceEventStart(2074648172, i, -1, "com.dalnovik.follow.ui.locationreport.history.navigation.ComposableSingletons$LocationReportHistoryNavigationKt.lambda$2074648172.<anonymous> (LocationReportHistoryNavigation.kt:10)");
        }
        // The route receives null as its first argument and the caller's composer.
        LocationReportHistoryScreenKt.LocationReportHistoryRoute(null, composer, 0, 1);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        return Unit.INSTANCE;
    }
}
