/*
 * Shows the alive album add screen from a composable entry that takes an AnimatedContentScope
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
import com.dalnovik.follow.ui.alive.view.AliveAlbumAddScreenKt;
import com.dalnovik.follow.ui.login.navigation.ComposableSingletons$LoginNavigationKt$$ExternalSyntheticLambda0;

import kotlin.Unit;

public abstract class ComposableSingletons$AliveAlbumAddNavigationKt {
    /**
     * Static singleton created at class load with key -1340680755, the same number the entry
     * traces under, with tracking off and a lambda object built with argument 6.
     */
    public static final ComposableLambda _lambda$_1340680755 = ComposableLambdaKt.composableLambdaInstance(
            -1340680755, false, new ComposableSingletons$LoginNavigationKt$$ExternalSyntheticLambda0(6));

    public static Unit $r8$lambda$9r6cl1HVE5EbooN_EBMNYQmvenc(AnimatedContentScope animatedContentScope, NavBackStackEntry navBackStackEntry, Composer composer, int i) {
        return aliveAlbumAddEntry(animatedContentScope, navBackStackEntry, composer, i);
    }

    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    private static final Unit aliveAlbumAddEntry(AnimatedContentScope animatedContentScope, NavBackStackEntry navBackStackEntry, Composer composer, int i) {
        // The trace section opens only when this check on the scope and the entry returns true.
        if (c$$ExternalSyntheticOutline0.m(animatedContentScope, "$this$composable", navBackStackEntry, "it")) {
            ComposerKt.traceEventStart(-1340680755, i, -1, "com.dalnovik.follow.ui.alive.navigation.ComposableSingletons$AliveAlbumAddNavigationKt.lambda$-1340680755.<anonymous> (AliveAlbumAddNavigation.kt:9)");
        }
        // The scope and the entry are dropped here: null goes first, 0 second, and mask 1 has bit
        // 0 set, lining up with that null.
        AliveAlbumAddScreenKt.AliveAlbumAddRoute(null, composer, 0, 1);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        return Unit.INSTANCE;
    }
}
