/*
 * Supplies the body of the message detail destination. Given the host controller, the animated
 * scope and the back stack entry, it renders MsgDetailRoute with that controller and wraps the
 * call in a trace section while tracing is active.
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
import com.dalnovik.follow.ui.msg.view.MsgDetailScreenKt;

import kotlin.Unit;

public abstract class MsgDetailNavigationKt {

    /**
     * Public entry that passes all five arguments unchanged to the private msgDetailsScreen and
     * returns its Unit.
     */
    public static Unit $r8$lambda$JDXVPkeimMQf511IBwv0MebDg1I(NavHostController navHostController, AnimatedContentScope animatedContentScope, NavBackStackEntry navBackStackEntry, Composer composer, int i) {
        return msgDetailsScreen(navHostController, animatedContentScope, navBackStackEntry, composer, i);
    }

    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    private static Unit msgDetailsScreen(NavHostController navHostController, AnimatedContentScope animatedContentScope, NavBackStackEntry navBackStackEntry, Composer composer, int i) {
        // A trace section opens only when m returns true. The closing call below is guarded
        // separately by isTraceInProgress.
        if (c$$ExternalSyntheticOutline0.m(animatedContentScope, "$this$composable", navBackStackEntry, "it")) {
            ComposerKt.traceEventStart(110715703, i, -1, "com.dalnovik.follow.ui.msg.navigation.msgDetailsScreen.<anonymous> (MsgDetailNavigation.kt:63)");
        }
        // Mask 2 sets the bit for the second parameter, so its null takes the default. The
        // controller is passed explicitly and 0 means no changed flags.
        MsgDetailScreenKt.MsgDetailRoute(navHostController, null, composer, 0, 2);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        return Unit.INSTANCE;
    }

}
