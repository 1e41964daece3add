/*
 * Supplies one cached composable body for a navigation destination. It checks its arguments and
 * shows the schedule route, bracketed by Compose trace start and end calls when tracing is on.
 */
package com.dalnovik.follow.ui.schedule.navigation;

import androidx.compose.animation.AnimatedContentScope;
import androidx.compose.runtime.Composable;
import androidx.compose.runtime.ComposableTarget;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.navigation.NavBackStackEntry;

import com.vivo.push.g.c$$ExternalSyntheticOutline0;
import com.dalnovik.follow.ui.schedule.view.ScheduleScreenKt;
import com.dalnovik.follow.ui.task.navigation.ComposableSingletons$TaskListNavigationKt$$ExternalSyntheticLambda0;

import kotlin.Unit;

public abstract class ComposableSingletons$ScheduleNavigationKt {

    /**
     * Created at class load and reused on every composition. The key -1995003892 is the same one
     * traceEventStart receives, and the body object is the shared lambda class built with the
     * argument 20.
     */
    public static final ComposableLambda _lambda$_1995003892 = ComposableLambdaKt.composableLambdaInstance(-1995003892, false, new ComposableSingletons$TaskListNavigationKt$$ExternalSyntheticLambda0(20));

    public static Unit $r8$lambda$NNwzu_e04y5xLZkUDBjJ_WfL2Ew(AnimatedContentScope composable, NavBackStackEntry it, Composer $composer, int $changed) {
        return lambda__1995003892$lambda$0(composable, it, $composer, $changed);
    }

    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    private static final Unit lambda__1995003892$lambda$0(AnimatedContentScope composable, NavBackStackEntry it, Composer $composer, int $changed) {
        // Checks the parameters for null and reports whether tracing is on
        if (c$$ExternalSyntheticOutline0.m(composable, "$this$composable", it, "it")) {
            ComposerKt.traceEventStart(-1995003892, $changed, -1, "com.dalnovik.follow.ui.schedule.navigation.ComposableSingletons$ScheduleNavigationKt.lambda$-1995003892.<anonymous> (ScheduleNavigation.kt:10)");
        }
        // The route is given no data from the back stack entry. The trailing 1 makes it use its
        // own default for the first parameter, and 0 is the change mask.
        ScheduleScreenKt.ScheduleRoute(null, $composer, 0, 1);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        return Unit.INSTANCE;
    }
}
