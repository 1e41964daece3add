/*
 * Supplies the composable body for the statistics destination. The field below wraps a shared
 * dispatcher built with id 23. That dispatcher's case 23 calls the public bridge here, which
 * forwards to the private body. The body calls StatisticsRoute between optional trace events and
 * reads nothing from the scope or the back-stack entry.
 */
package com.dalnovik.follow.ui.statistics.navigation;

import androidx.compose.animation.AnimatedContentScope;
import androidx.compose.runtime.Composable;
import androidx.compose.runtime.ComposableTarget;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.navigation.NavBackStackEntry;

import com.dalnovik.follow.ui.statistics.view.StatisticsScreenKt;
import com.dalnovik.follow.ui.task.navigation.ComposableSingletons$TaskListNavigationKt$$ExternalSyntheticLambda0;

import kotlin.Unit;

public abstract class ComposableSingletons$StatisticsNavigationKt {
    /**
     * Built once when the class initializes. The id 23 must keep matching case 23 of the
     * dispatcher, or this destination will render a different screen.
     */
    public static final ComposableLambda lambda$1490269248 = ComposableLambdaKt.composableLambdaInstance(1490269248, false, new ComposableSingletons$TaskListNavigationKt$$ExternalSyntheticLambda0(23));

    public static Unit $r8$lambda$b2ElVVrNWiThQB6SLDjWC5yVmjQ(AnimatedContentScope composable, NavBackStackEntry it, Composer composer, int i) {
        return statisticsRouteContent(composable, it, composer, i);
    }

    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    private static final Unit statisticsRouteContent(AnimatedContentScope composable, NavBackStackEntry it, Composer composer, int i) {
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(1490269248, i, -1, "com.dalnovik.follow.ui.statistics.navigation.ComposableSingletons$StatisticsNavigationKt.lambda$1490269248.<anonymous> (StatisticsNavigation.kt:10)");
        }
        // No route arguments are read, so every visit to this destination calls StatisticsRoute
        // with the same fixed values.
        StatisticsScreenKt.StatisticsRoute(null, false, composer, 0, 3);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        return Unit.INSTANCE;
    }
}
