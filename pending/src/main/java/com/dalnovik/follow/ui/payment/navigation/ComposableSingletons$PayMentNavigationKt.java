/*
 * Keeps one shared ComposableLambda for the payment destination, created once at class
 * initialisation under key 142668564. It also keeps the body tied to that key, which renders
 * PayMentRoute inside an optional trace section. The body ignores the animated scope and entry
 * except for passing them to m, and it takes no controller.
 */
package com.dalnovik.follow.ui.payment.navigation;

import androidx.compose.animation.AnimatedContentScope;
import androidx.compose.runtime.Composable;
import androidx.compose.runtime.ComposableTarget;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.navigation.NavBackStackEntry;

import com.vivo.push.g.c$$ExternalSyntheticOutline0;
import com.dalnovik.follow.ui.payment.view.PayMentScreenKt;
import com.dalnovik.follow.ui.task.navigation.ComposableSingletons$TaskListNavigationKt$$ExternalSyntheticLambda0;

import kotlin.Unit;

public abstract class ComposableSingletons$PayMentNavigationKt {

    /**
     * The block is built from the task list lambda class with index 1. The key matches the trace
     * key in the body below.
     */
    public static final ComposableLambda lambda$142668564 = ComposableLambdaKt.composableLambdaInstance(142668564, false, new ComposableSingletons$TaskListNavigationKt$$ExternalSyntheticLambda0(1));

    /**
     * Public forwarder to the private body carrying the same number.
     */
    public static Unit $r8$lambda$k_bJMyMhgGeCjP1E3qXhtI61bj0(AnimatedContentScope animatedContentScope, NavBackStackEntry navBackStackEntry, Composer composer, int i) {
        return lambda_142668564_anonymous_(animatedContentScope, navBackStackEntry, composer, i);
    }

    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    private static Unit lambda_142668564_anonymous_(AnimatedContentScope animatedContentScope, NavBackStackEntry navBackStackEntry, Composer composer, int i) {
        if (c$$ExternalSyntheticOutline0.m(animatedContentScope, "$this$composable", navBackStackEntry, "it")) {
            ComposerKt.traceEventStart(142668564, i, -1, "com.dalnovik.follow.ui.payment.navigation.ComposableSingletons$PayMentNavigationKt.lambda$142668564.<anonymous> (PayMentNavigation.kt:23)");
        }
        // Mask 3 is bits 1 and 2, so both null arguments take their defaults and only the composer
        // and 0 changed flags are supplied.
        PayMentScreenKt.PayMentRoute(null, null, composer, 0, 3);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        return Unit.INSTANCE;
    }

}
