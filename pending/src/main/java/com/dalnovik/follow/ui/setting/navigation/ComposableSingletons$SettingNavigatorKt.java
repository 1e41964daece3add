/*
 * Supplies one cached composable body for a navigation destination. It checks its arguments and
 * shows the setting route between Compose trace start and end calls when tracing is on.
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
import com.dalnovik.follow.ui.setting.view.SettingScreenKt;
import com.dalnovik.follow.ui.task.navigation.ComposableSingletons$TaskListNavigationKt$$ExternalSyntheticLambda0;

import kotlin.Unit;

public abstract class ComposableSingletons$SettingNavigatorKt {

    /**
     * Created at class load and reused each time. The key -174306390 is repeated in
     * traceEventStart, and the body object is the shared lambda class built with the argument 22.
     */
    public static final ComposableLambda _lambda$_174306390 = ComposableLambdaKt.composableLambdaInstance(-174306390, false, new ComposableSingletons$TaskListNavigationKt$$ExternalSyntheticLambda0(22));

    public static Unit $r8$lambda$QggKFIljD4TxcaYWVT8Et_ZzHvc(AnimatedContentScope composable, NavBackStackEntry it, Composer $composer, int $changed) {
        return lambda__174306390$lambda$0(composable, it, $composer, $changed);
    }

    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    private static final Unit lambda__174306390$lambda$0(AnimatedContentScope composable, NavBackStackEntry it, Composer $composer, int $changed) {
        // Checks the parameters for null and reports whether tracing is on
        if (c$$ExternalSyntheticOutline0.m(composable, "$this$composable", it, "it")) {
            ComposerKt.traceEventStart(-174306390, $changed, -1, "com.dalnovik.follow.ui.setting.navigation.ComposableSingletons$SettingNavigatorKt.lambda$-174306390.<anonymous> (SettingNavigator.kt:11)");
        }
        // Neither the animation scope nor the back stack entry reaches the route. The trailing 1
        // makes it use its own default for the first parameter, and 0 is the change mask.
        SettingScreenKt.SettingRoute(null, $composer, 0, 1);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        return Unit.INSTANCE;
    }
}
