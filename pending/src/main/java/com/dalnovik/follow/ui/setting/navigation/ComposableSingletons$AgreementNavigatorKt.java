/*
 * Supplies one cached composable body for a navigation destination. It checks its arguments and
 * shows the agreement route, wrapped in a Compose trace span when tracing is on.
 */
package com.dalnovik.follow.ui.setting.navigation;

import androidx.compose.animation.AnimatedContentScope;
import androidx.compose.runtime.Composable;
import androidx.compose.runtime.ComposableTarget;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.navigation.NavBackStackEntry;

import com.vivo.push.g.c$$ExternalSyntheticOutline0;
import com.dalnovik.follow.ui.setting.view.AgreementScreenKt;
import com.dalnovik.follow.ui.task.navigation.ComposableSingletons$TaskListNavigationKt$$ExternalSyntheticLambda0;

import kotlin.Unit;

public abstract class ComposableSingletons$AgreementNavigatorKt {

    /**
     * Built once when the class loads. The key -2077955143 matches the traceEventStart call below,
     * and the body object is the shared lambda class built with the argument 21.
     */
    public static final ComposableLambda _lambda$_2077955143 = ComposableLambdaKt.composableLambdaInstance(-2077955143, false, new ComposableSingletons$TaskListNavigationKt$$ExternalSyntheticLambda0(21));

    public static Unit $r8$lambda$ZB8rjmxtEY_owKywrX4PMJ64qNk(AnimatedContentScope composable, NavBackStackEntry it, Composer $composer, int $changed) {
        return lambda__2077955143$lambda$0(composable, it, $composer, $changed);
    }

    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    private static final Unit lambda__2077955143$lambda$0(AnimatedContentScope composable, NavBackStackEntry it, Composer $composer, int $changed) {
        // Checks the parameters for null and reports whether tracing is on
        if (c$$ExternalSyntheticOutline0.m(composable, "$this$composable", it, "it")) {
            ComposerKt.traceEventStart(-2077955143, $changed, -1, "com.dalnovik.follow.ui.setting.navigation.ComposableSingletons$AgreementNavigatorKt.lambda$-2077955143.<anonymous> (AgreementNavigator.kt:27)");
        }
        // The trailing 1 makes the route use its own default for the first parameter in place of
        // null. The 0 passes no change information.
        AgreementScreenKt.AgreementRoute(null, $composer, 0, 1);
        // Tested separately so the span is closed only while a trace is active, keeping start and
        // end balanced.
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        return Unit.INSTANCE;
    }
}
