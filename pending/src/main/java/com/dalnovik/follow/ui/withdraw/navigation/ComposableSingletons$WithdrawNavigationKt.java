/*
 * Keeps one cached composable lambda for the withdraw destination. When the navigation host
 * composes it with its animated scope and back-stack entry, the public static bridge forwards all
 * four arguments to the private body, which calls WithdrawRoute and wraps that call in a Compose
 * trace section when tracing is on.
 */
package com.dalnovik.follow.ui.withdraw.navigation;

import androidx.compose.animation.AnimatedContentScope;
import androidx.compose.runtime.Composable;
import androidx.compose.runtime.ComposableTarget;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.navigation.NavBackStackEntry;

import com.vivo.push.g.c$$ExternalSyntheticOutline0;
import com.dalnovik.follow.ui.travelalbum.view.ComposableSingletons$TravelAlbumCodeDialogKt$$ExternalSyntheticLambda0;
import com.dalnovik.follow.ui.withdraw.view.WithdrawScreenKt;

import kotlin.Unit;

public abstract class ComposableSingletons$WithdrawNavigationKt {
    // The shared synthetic lambda dispatches case 5 to the bridge below.
    public static final ComposableLambda _lambda$_1267251175 = ComposableLambdaKt.composableLambdaInstance(-1267251175,
            false, new ComposableSingletons$TravelAlbumCodeDialogKt$$ExternalSyntheticLambda0(5));

    public static Unit $r8$lambda$9Mjx6ICuPDrXAw7Fe_O_gkzcf_A(AnimatedContentScope animatedContentScope,
            NavBackStackEntry it, Composer composer, int i) {
        return lambda__1267251175$lambda$0(animatedContentScope, it, composer, i);
    }

    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    private static final Unit lambda__1267251175$lambda$0(AnimatedContentScope animatedContentScope, NavBackStackEntry it, Composer composer, int i) {
        // Checks both arguments for null and reports whether tracing is active.
        if (c$$ExternalSyntheticOutline0.m(animatedContentScope, "$this$composable", it, "it")) {
            ComposerKt.traceEventStart(-1267251175, i, -1, "com.dalnovik.follow.ui.withdraw.navigation.ComposableSingletons$WithdrawNavigationKt.lambda$-1267251175.<anonymous> (WithdrawNavigation.kt:10)");
        }
        // The trailing 1 flags the first parameter to take WithdrawRoute's own default, so the
        // null passed there is not used, and 0 passes no change flags from this scope.
        WithdrawScreenKt.WithdrawRoute(null, composer, 0, 1);
        // Closes the trace section opened above only while tracing is still active; both paths
        // return Unit.
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
            return Unit.INSTANCE;
        }
        return Unit.INSTANCE;
    }
}
