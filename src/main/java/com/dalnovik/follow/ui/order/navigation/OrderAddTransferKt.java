/*
 * Supplies the body of the order add transfer destination. It takes the host controller along with
 * the scope and entry of the composable block, renders OrderAddTransferRoute with the controller,
 * and surrounds the call with a trace section when tracing is active.
 */
package com.dalnovik.follow.ui.order.navigation;

import androidx.compose.animation.AnimatedContentScope;
import androidx.compose.runtime.Composable;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.navigation.NavBackStackEntry;
import androidx.navigation.NavHostController;

import com.vivo.push.g.c$$ExternalSyntheticOutline0;
import com.dalnovik.follow.ui.order.view.OrderAddTransferScreenKt;

import kotlin.Unit;

public abstract class OrderAddTransferKt {

    /**
     * Public entry that forwards its arguments to the private orderAddTransferScreen.
     */
    public static Unit $r8$lambda$nCUwclkKLdBnDuaFzSo_rNhdZhU(NavHostController navHostController, AnimatedContentScope animatedContentScope, NavBackStackEntry navBackStackEntry, Composer composer, int i) {
        return orderAddTransferScreen(navHostController, animatedContentScope, navBackStackEntry, composer, i);
    }

    @Composable
    private static Unit orderAddTransferScreen(NavHostController navHostController, AnimatedContentScope animatedContentScope, NavBackStackEntry navBackStackEntry, Composer composer, int i) {
        // The trace event opens only when m returns true. The end event is guarded on its own by
        // isTraceInProgress.
        if (c$$ExternalSyntheticOutline0.m(animatedContentScope, "$this$composable", navBackStackEntry, "it")) {
            ComposerKt.traceEventStart(118482141, i, -1, "com.dalnovik.follow.ui.order.navigation.orderAddTransferScreen.<anonymous> (OrderAddTransfer.kt:21)");
        }
        // Mask 2 marks the second parameter, passed as null, as defaulted. The controller is
        // passed explicitly with 0 changed flags.
        OrderAddTransferScreenKt.OrderAddTransferRoute(navHostController, null, composer, 0, 2);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        return Unit.INSTANCE;
    }

}
