/*
 * Provides two screen bodies for navigation destinations that take a NavHostController as an extra
 * first argument. Each hands the controller on unchanged to PunchPointListRoute or
 * PunchPointDetailRoute. Each body has a public forwarder with the same five arguments in the same
 * order. Each brackets its route call with Compose trace start and end calls under a fixed key
 * before returning Unit.INSTANCE.
 */
package com.dalnovik.follow.ui.punchpoint.navigation;

import androidx.compose.animation.AnimatedContentScope;
import androidx.compose.runtime.Composable;
import androidx.compose.runtime.ComposableTarget;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.navigation.NavBackStackEntry;
import androidx.navigation.NavHostController;

import com.vivo.push.g.c$$ExternalSyntheticOutline0;
import com.dalnovik.follow.ui.punchpoint.view.PunchPointDetailScreenKt;
import com.dalnovik.follow.ui.punchpoint.view.PunchPointListScreenKt;

import kotlin.Unit;

public abstract class PunchPointListNavigationKt {
    /**
     * Forwarder for the list body: the controller, scope, entry, composer and changed reach
     * punchPointListScreen$lambda$0 in the same order.
     */
    public static Unit $r8$lambda$DxR8__mFcpM_3zS__vhXbm09_2s(NavHostController controller, AnimatedContentScope scope,
            NavBackStackEntry entry, Composer composer, int changed) {
        return punchPointListScreen$lambda$0(controller, scope, entry, composer, changed);
    }

    public static Unit $r8$lambda$p_LKWXDbVgGtrfVlVutTyqFdzfc(NavHostController controller, AnimatedContentScope scope,
            NavBackStackEntry entry, Composer composer, int changed) {
        return punchPointDetailScreen$lambda$1(controller, scope, entry, composer, changed);
    }

    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    private static final Unit punchPointDetailScreen$lambda$1(NavHostController controller, AnimatedContentScope scope,
            NavBackStackEntry entry, Composer composer, int changed) {
        // The entry appears only in this check, under the label "it"; neither body reads its
        // arguments.
        if (c$$ExternalSyntheticOutline0.m(scope, "$this$composable", entry, "it")) {
            ComposerKt.traceEventStart(-126823566, changed, -1,
                    "com.dalnovik.follow.ui.punchpoint.navigation.punchPointDetailScreen.<anonymous> (PunchPointListNavigation.kt:27)");
        }
        // Mask 2 (bit 1) lets the route default its null second argument. changed is 0, so the
        // route compares the controller itself rather than relying on flags from this caller.
        PunchPointDetailScreenKt.PunchPointDetailRoute(controller, null, composer, 0, 2);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        return Unit.INSTANCE;
    }

    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    private static final Unit punchPointListScreen$lambda$0(NavHostController controller, AnimatedContentScope scope,
            NavBackStackEntry entry, Composer composer, int changed) {
        if (c$$ExternalSyntheticOutline0.m(scope, "$this$composable", entry, "it")) {
            ComposerKt.traceEventStart(-97603899, changed, -1,
                    "com.dalnovik.follow.ui.punchpoint.navigation.punchPointListScreen.<anonymous> (PunchPointListNavigation.kt:13)");
        }
        // Same call shape as the detail body: the controller comes first, mask 2 covers the
        // defaulted second argument, and changed is 0.
        PunchPointListScreenKt.PunchPointListRoute(controller, null, composer, 0, 2);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        return Unit.INSTANCE;
    }
}
