/*
 * Shows the alive details screen from a composable entry that takes an AnimatedContentScope
 * receiver and a NavBackStackEntry. A public static bridge forwards to the private entry, which
 * wraps the screen call in an optional trace section.
 */
package com.dalnovik.follow.ui.alive.navigation;

import androidx.compose.animation.AnimatedContentScope;
import androidx.compose.runtime.Composable;
import androidx.compose.runtime.ComposableTarget;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.navigation.NavBackStackEntry;

import com.vivo.push.g.c$$ExternalSyntheticOutline0;
import com.dalnovik.follow.ui.alive.view.AliveDetailsScreenKt;
import com.dalnovik.follow.ui.login.navigation.ComposableSingletons$LoginNavigationKt$$ExternalSyntheticLambda0;

import kotlin.Unit;

public abstract class ComposableSingletons$AliveDetailsNavigationKt {
    /**
     * Static singleton with key -749417529, matching the trace key in the entry, with tracking off
     * and a lambda object built with argument 9.
     */
    public static final ComposableLambda _lambda$_749417529 = ComposableLambdaKt.composableLambdaInstance(
            -749417529, false, new ComposableSingletons$LoginNavigationKt$$ExternalSyntheticLambda0(9));

    public static Unit $r8$lambda$_Xn2mmV0d4DhpfCUK5jHP8EYV7E(AnimatedContentScope animatedContentScope, NavBackStackEntry navBackStackEntry, Composer composer, int i) {
        return aliveDetailsEntry(animatedContentScope, navBackStackEntry, composer, i);
    }

    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    private static final Unit aliveDetailsEntry(AnimatedContentScope animatedContentScope, NavBackStackEntry navBackStackEntry, Composer composer, int i) {
        // The trace section begins only when this check on the scope and the entry returns true.
        if (c$$ExternalSyntheticOutline0.m(animatedContentScope, "$this$composable", navBackStackEntry, "it")) {
            ComposerKt.traceEventStart(-749417529, i, -1, "com.dalnovik.follow.ui.alive.navigation.ComposableSingletons$AliveDetailsNavigationKt.lambda$-749417529.<anonymous> (AliveDetailsNavigation.kt:25)");
        }
        // The scope and the entry stay unused; null goes first with mask 1, whose set bit 0
        // matches it.
        AliveDetailsScreenKt.AliveDetailsRoute(null, composer, 0, 1);
        // Ends the trace section only while a trace is in progress.
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        return Unit.INSTANCE;
    }
}
