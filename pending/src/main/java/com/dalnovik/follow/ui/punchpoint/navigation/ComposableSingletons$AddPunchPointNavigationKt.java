/*
 * Defines one screen body for a navigation destination that shows AddPunchPointRoute without
 * reading the back stack entry. The body is stored in a static ComposableLambda keyed 2096541937.
 * It is reached through a public forwarder that passes its four arguments unchanged to the private
 * method, where the route call is bracketed by Compose trace start and end calls.
 */
package com.dalnovik.follow.ui.punchpoint.navigation;

import androidx.compose.animation.AnimatedContentScope;
import androidx.compose.runtime.Composable;
import androidx.compose.runtime.ComposableTarget;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.navigation.NavBackStackEntry;

import com.vivo.push.g.c$$ExternalSyntheticOutline0;
import com.dalnovik.follow.ui.punchpoint.view.AddPunchPointScreenKt;
import com.dalnovik.follow.ui.task.navigation.ComposableSingletons$TaskListNavigationKt$$ExternalSyntheticLambda0;

import kotlin.Unit;

public abstract class ComposableSingletons$AddPunchPointNavigationKt {
    public static final ComposableLambda lambda$2096541937 = ComposableLambdaKt.composableLambdaInstance(2096541937,
            false, new ComposableSingletons$TaskListNavigationKt$$ExternalSyntheticLambda0(9));

    public static Unit $r8$lambda$07zAyxOiiGz4CH4X1GAJ_Y3aWYY(AnimatedContentScope scope, NavBackStackEntry entry,
            Composer composer, int changed) {
        // Forwards all four arguments unchanged and returns the private body's Unit.
        return lambda_2096541937$lambda$0(scope, entry, composer, changed);
    }

    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    private static final Unit lambda_2096541937$lambda$0(AnimatedContentScope scope, NavBackStackEntry entry,
            Composer composer, int changed) {
        if (c$$ExternalSyntheticOutline0.m(scope, "$this$composable", entry, "backStackEntry")) {
            ComposerKt.traceEventStart(2096541937, changed, -1,
                    "com.dalnovik.follow.ui.punchpoint.navigation.ComposableSingletons$AddPunchPointNavigationKt.lambda$2096541937.<anonymous> (AddPunchPointNavigation.kt:9)");
        }
        // Mask 1 (bit 0) makes the route use its default in place of the null first argument.
        // changed is 0 since nothing from this body is forwarded.
        AddPunchPointScreenKt.AddPunchPointRoute(null, composer, 0, 1);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        return Unit.INSTANCE;
    }
}
