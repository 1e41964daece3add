/*
 * Supplies one cached composable body for a navigation destination. After checking its arguments,
 * it shows the scenic application route inside a Compose trace span when tracing is on.
 */
package com.dalnovik.follow.ui.scenicselection.scenicapplication.navigation;

import androidx.compose.animation.AnimatedContentScope;
import androidx.compose.runtime.Composable;
import androidx.compose.runtime.ComposableTarget;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.navigation.NavBackStackEntry;

import com.vivo.push.g.c$$ExternalSyntheticOutline0;
import com.dalnovik.follow.ui.scenicselection.scenicapplication.view.ScenicApplicationScreenKt;
import com.dalnovik.follow.ui.task.navigation.ComposableSingletons$TaskListNavigationKt$$ExternalSyntheticLambda0;

import kotlin.Unit;

public abstract class ComposableSingletons$ScenicapplicationNavigationKt {

    /**
     * Created when the class loads and shared by every use. Its key -641591651 is the same value
     * given to traceEventStart, and the body object is the shared lambda class built with the
     * argument 17.
     */
    public static final ComposableLambda _lambda$_641591651 = ComposableLambdaKt.composableLambdaInstance(-641591651, false, new ComposableSingletons$TaskListNavigationKt$$ExternalSyntheticLambda0(17));

    public static Unit $r8$lambda$3kkKnuFoWovrthlQlraLTANuYgo(AnimatedContentScope composable, NavBackStackEntry it, Composer $composer, int $changed) {
        return lambda__641591651$lambda$0(composable, it, $composer, $changed);
    }

    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    private static final Unit lambda__641591651$lambda$0(AnimatedContentScope composable, NavBackStackEntry it, Composer $composer, int $changed) {
        // Checks the parameters for null and reports whether tracing is on
        if (c$$ExternalSyntheticOutline0.m(composable, "$this$composable", it, "it")) {
            ComposerKt.traceEventStart(-641591651, $changed, -1, "com.dalnovik.follow.ui.scenicselection.scenicapplication.navigation.ComposableSingletons$ScenicapplicationNavigationKt.lambda$-641591651.<anonymous> (ScenicapplicationNavigation.kt:10)");
        }
        // The trailing 1 sets the lowest bit of the defaults mask, so the route uses its own
        // default for the first parameter instead of this null. The 0 is the change mask. The back
        // stack entry's data is not passed to the route.
        ScenicApplicationScreenKt.ScenicapplicationRoute(null, $composer, 0, 1);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        return Unit.INSTANCE;
    }
}
