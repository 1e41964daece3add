/*
 * Supplies the body of the message list destination. It takes the host controller plus the scope
 * and entry of the composable block, renders MsgRoute with that controller, and brackets the call
 * with trace events while tracing is on.
 */
package com.dalnovik.follow.ui.msg.navigation;

import androidx.compose.animation.AnimatedContentScope;
import androidx.compose.runtime.Composable;
import androidx.compose.runtime.ComposableTarget;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.navigation.NavBackStackEntry;
import androidx.navigation.NavHostController;

import com.vivo.push.g.c$$ExternalSyntheticOutline0;
import com.dalnovik.follow.ui.msg.view.MsgScreenKt;

import kotlin.Unit;

public abstract class MsgNavigationKt {

    /**
     * Public entry that hands its arguments straight to the private msgScreen.
     */
    public static Unit $r8$lambda$4bJAUzD7scnHX6PPlckinK9Eygs(NavHostController navHostController, AnimatedContentScope animatedContentScope, NavBackStackEntry navBackStackEntry, Composer composer, int i) {
        return msgScreen(navHostController, animatedContentScope, navBackStackEntry, composer, i);
    }

    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    private static Unit msgScreen(NavHostController navHostController, AnimatedContentScope animatedContentScope, NavBackStackEntry navBackStackEntry, Composer composer, int i) {
        // The entry is labelled "it" here. The trace event starts only when m returns true.
        if (c$$ExternalSyntheticOutline0.m(animatedContentScope, "$this$composable", navBackStackEntry, "it")) {
            ComposerKt.traceEventStart(-907332432, i, -1, "com.dalnovik.follow.ui.msg.navigation.msgScreen.<anonymous> (MsgNavigation.kt:18)");
        }
        // With mask 2, only the second argument (null) is left to its default. The controller
        // flows through unchanged.
        MsgScreenKt.MsgRoute(navHostController, null, composer, 0, 2);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        return Unit.INSTANCE;
    }

}
