/*
 * Supplies the body of the write-off list destination. It renders WriteOffListRoute with the host
 * controller it receives, opening a trace event first when m returns true and closing it only
 * while tracing is still in progress.
 */
package com.dalnovik.follow.ui.order.navigation;

import androidx.compose.animation.AnimatedContentScope;
import androidx.compose.runtime.Composable;
import androidx.compose.runtime.ComposableTarget;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.navigation.NavBackStackEntry;
import androidx.navigation.NavHostController;

import com.vivo.push.g.c$$ExternalSyntheticOutline0;
import com.dalnovik.follow.ui.writeoff.view.WriteOffListScreenKt;

import kotlin.Unit;

public abstract class WriteOffListNavigationKt {

    /**
     * Public entry forwarding its five arguments to the private writeOffListScreen.
     */
    public static Unit $r8$lambda$voqaTVp4KsnauLP85ojL0zza3os(NavHostController navHostController, AnimatedContentScope animatedContentScope, NavBackStackEntry navBackStackEntry, Composer composer, int i) {
        return writeOffListScreen(navHostController, animatedContentScope, navBackStackEntry, composer, i);
    }

    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    private static Unit writeOffListScreen(NavHostController navHostController, AnimatedContentScope animatedContentScope, NavBackStackEntry navBackStackEntry, Composer composer, int i) {
        if (c$$ExternalSyntheticOutline0.m(animatedContentScope, "$this$composable", navBackStackEntry, "it")) {
            ComposerKt.traceEventStart(-1529641815, i, -1, "com.dalnovik.follow.ui.order.navigation.writeOffListScreen.<anonymous> (WriteOffListNavigation.kt:10)");
        }
        // Mask 2 marks the second parameter as defaulted, so the null does not replace it. The
        // controller is the only value passed through.
        WriteOffListScreenKt.WriteOffListRoute(navHostController, null, composer, 0, 2);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        return Unit.INSTANCE;
    }

}
