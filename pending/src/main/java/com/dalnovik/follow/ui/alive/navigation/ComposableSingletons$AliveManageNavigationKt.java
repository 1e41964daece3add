/*
 * Shows the alive manage screen from a composable entry that takes an AnimatedContentScope
 * receiver and a NavBackStackEntry. A public static bridge forwards to the private entry, which
 * brackets the screen call with an optional trace section.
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
import com.dalnovik.follow.ui.alive.view.AliveManageScreenKt;
import com.dalnovik.follow.ui.login.navigation.ComposableSingletons$LoginNavigationKt$$ExternalSyntheticLambda0;

import kotlin.Unit;

public abstract class ComposableSingletons$AliveManageNavigationKt {
    /**
     * Created once at class load with key 2014290541, the same key the entry traces under, with
     * tracking off and a lambda object made with argument 10.
     */
    public static final ComposableLambda lambda$2014290541 = ComposableLambdaKt.composableLambdaInstance(
            2014290541, false, new ComposableSingletons$LoginNavigationKt$$ExternalSyntheticLambda0(10));

    public static Unit $r8$lambda$IGmx2JT9qDJG84KwEBI_lafZKm4(AnimatedContentScope animatedContentScope, NavBackStackEntry navBackStackEntry, Composer composer, int i) {
        return aliveManageEntry(animatedContentScope, navBackStackEntry, composer, i);
    }

    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    private static final Unit aliveManageEntry(AnimatedContentScope animatedContentScope, NavBackStackEntry navBackStackEntry, Composer composer, int i) {
        // Tracing begins only if this check on the scope and the entry returns true.
        if (c$$ExternalSyntheticOutline0.m(animatedContentScope, "$this$composable", navBackStackEntry, "it")) {
            ComposerKt.traceEventStart(2014290541, i, -1, "com.dalnovik.follow.ui.alive.navigation.ComposableSingletons$AliveManageNavigationKt.lambda$2014290541.<anonymous> (AliveManageNavigation.kt:9)");
        }
        // Neither the scope nor the entry reaches the screen: null goes first, 0 second, and mask
        // 1 sets bit 0 to match the null.
        AliveManageScreenKt.AliveManageRoute(null, composer, 0, 1);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        return Unit.INSTANCE;
    }
}
