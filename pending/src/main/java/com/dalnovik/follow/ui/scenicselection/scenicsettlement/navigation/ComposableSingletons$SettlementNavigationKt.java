/*
 * Supplies two cached composable bodies for settlement destinations: one shows the settlement
 * route and the other the settlement review route. Each checks its arguments, opens a Compose
 * trace span when tracing is on, calls its route with default arguments and closes the span.
 */
package com.dalnovik.follow.ui.scenicselection.scenicsettlement.navigation;

import androidx.compose.animation.AnimatedContentScope;
import androidx.compose.runtime.Composable;
import androidx.compose.runtime.ComposableTarget;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.navigation.NavBackStackEntry;

import com.vivo.push.g.c$$ExternalSyntheticOutline0;
import com.dalnovik.follow.ui.scenicselection.scenicsettlement.view.SettlementReviewScreenKt;
import com.dalnovik.follow.ui.scenicselection.scenicsettlement.view.SettlementScreenKt;
import com.dalnovik.follow.ui.task.navigation.ComposableSingletons$TaskListNavigationKt$$ExternalSyntheticLambda0;

import kotlin.Unit;

public abstract class ComposableSingletons$SettlementNavigationKt {

    /**
     * Body for the settlement route, keyed -1543653317 to match its traceEventStart call. It is
     * built once at class load from the shared lambda class with the argument 18.
     */
    public static final ComposableLambda _lambda$_1543653317 = ComposableLambdaKt.composableLambdaInstance(-1543653317, false, new ComposableSingletons$TaskListNavigationKt$$ExternalSyntheticLambda0(18));

    /**
     * Body for the settlement review route, keyed -1298194574 and built with the argument 19. The
     * two field declarations differ only in key and argument.
     */
    public static final ComposableLambda _lambda$_1298194574 = ComposableLambdaKt.composableLambdaInstance(-1298194574, false, new ComposableSingletons$TaskListNavigationKt$$ExternalSyntheticLambda0(19));

    /**
     * Forwards to the review body keyed -1298194574. The forwarders appear in the opposite order
     * to the fields they pair with.
     */
    public static Unit $r8$lambda$ZbxhC3uTe1XMksUaSImF7XgP2LA(AnimatedContentScope composable, NavBackStackEntry it, Composer $composer, int $changed) {
        return lambda__1298194574$lambda$0(composable, it, $composer, $changed);
    }

    public static Unit $r8$lambda$maZkX_ZvTNfC9R_wTq2cSh6Hxc0(AnimatedContentScope composable, NavBackStackEntry it, Composer $composer, int $changed) {
        return lambda__1543653317$lambda$0(composable, it, $composer, $changed);
    }

    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    private static final Unit lambda__1298194574$lambda$0(AnimatedContentScope composable, NavBackStackEntry it, Composer $composer, int $changed) {
        // Checks the parameters for null and reports whether tracing is on
        if (c$$ExternalSyntheticOutline0.m(composable, "$this$composable", it, "it")) {
            ComposerKt.traceEventStart(-1298194574, $changed, -1, "com.dalnovik.follow.ui.scenicselection.scenicsettlement.navigation.ComposableSingletons$SettlementNavigationKt.lambda$-1298194574.<anonymous> (SettlementNavigation.kt:14)");
        }
        // The trailing 1 lets the route apply its own default for the first parameter rather than
        // this null, and 0 passes no change information.
        SettlementReviewScreenKt.SettlementReviewRoute(null, $composer, 0, 1);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        // Returns Kotlin's Unit instance, the result the body's function type requires.
        return Unit.INSTANCE;
    }

    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    private static final Unit lambda__1543653317$lambda$0(AnimatedContentScope composable, NavBackStackEntry it, Composer $composer, int $changed) {
        // Checks the parameters for null and reports whether tracing is on
        if (c$$ExternalSyntheticOutline0.m(composable, "$this$composable", it, "it")) {
            ComposerKt.traceEventStart(-1543653317, $changed, -1, "com.dalnovik.follow.ui.scenicselection.scenicsettlement.navigation.ComposableSingletons$SettlementNavigationKt.lambda$-1543653317.<anonymous> (SettlementNavigation.kt:11)");
        }
        // Uses the same defaults mask and change mask as the review call, so the settlement route
        // also falls back to its own default for the first parameter.
        SettlementScreenKt.SettlementRoute(null, $composer, 0, 1);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        return Unit.INSTANCE;
    }
}
