/*
 * Backs two navigation destinations, the order list and the historical shooting info screen, each
 * rendered from the host controller and back stack entry inside an optional trace section. The
 * order list passes the controller straight to OrderListRoute. The history screen reads
 * orderNumber from the entry's arguments and gives HistoricalShootingInfoRoute a callback built
 * from the controller and remembered across recompositions.
 */
package com.dalnovik.follow.ui.order.navigation;

import android.os.BaseBundle;

import androidx.compose.animation.AnimatedContentScope;
import androidx.compose.runtime.Composable;
import androidx.compose.runtime.ComposableTarget;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.navigation.NavBackStackEntry;
import androidx.navigation.NavHostController;

import com.vivo.push.g.c$$ExternalSyntheticOutline0;
import com.dalnovik.follow.navigation.AppNavHostKt$$ExternalSyntheticLambda1;
import com.dalnovik.follow.ui.order.view.HistoricalShootingInfoScreenKt;
import com.dalnovik.follow.ui.order.view.OrderListScreenKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public abstract class OrderListNavigationKt {

    /**
     * Public forwarder to historicalShootingInfoScreen. The forwarder below does the same for
     * orderListScreen.
     */
    public static Unit $r8$lambda$kUb_ONkns_dW2anRIalaB2T4Q3Q(NavHostController navHostController, AnimatedContentScope animatedContentScope, NavBackStackEntry navBackStackEntry, Composer composer, int i) {
        return historicalShootingInfoScreen(navHostController, animatedContentScope, navBackStackEntry, composer, i);
    }

    public static Unit $r8$lambda$yfeSqeAOdHap_2Z9SM6_omTuo6Q(NavHostController navHostController, AnimatedContentScope animatedContentScope, NavBackStackEntry navBackStackEntry, Composer composer, int i) {
        return orderListScreen(navHostController, animatedContentScope, navBackStackEntry, composer, i);
    }

    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    private static Unit orderListScreen(NavHostController navHostController, AnimatedContentScope animatedContentScope, NavBackStackEntry navBackStackEntry, Composer composer, int i) {
        if (c$$ExternalSyntheticOutline0.m(animatedContentScope, "$this$composable", navBackStackEntry, "it")) {
            ComposerKt.traceEventStart(-402857235, i, -1, "com.dalnovik.follow.ui.order.navigation.orderListScreen.<anonymous> (OrderListNavigation.kt:15)");
        }
        // Mask 6 is bits 2 and 4 (2 + 4), so the second and third parameters, null and false here,
        // take their defaults. The 0 passes no changed flags.
        OrderListScreenKt.OrderListRoute(navHostController, null, false, composer, 0, 6);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        return Unit.INSTANCE;
    }

    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    private static Unit historicalShootingInfoScreen(NavHostController navHostController, AnimatedContentScope animatedContentScope, NavBackStackEntry navBackStackEntry, Composer composer, int i) {
        if (c$$ExternalSyntheticOutline0.m(animatedContentScope, "$this$composable", navBackStackEntry, "backStackEntry")) {
            ComposerKt.traceEventStart(1927217238, i, -1, "com.dalnovik.follow.ui.order.navigation.orderListScreen.<anonymous> (OrderListNavigation.kt:27)");
        }
        BaseBundle arguments = navBackStackEntry.getArguments();
        // Both a missing arguments bundle and a missing orderNumber key produce null here. The
        // next step turns that null into an empty string, so the route never receives null.
        String orderNumber = arguments != null ? arguments.getString("orderNumber") : null;
        if (orderNumber == null) {
            orderNumber = "";
        }

        // The callback is cached in the composer's slot. It is rebuilt only on first composition,
        // while the slot still holds the empty marker, or when a different NavHostController
        // instance arrives. Recompositions with the same controller therefore hand the route the
        // same object.
        boolean changedInstance = composer.changedInstance(navHostController);
        Object rememberedValue = composer.rememberedValue();
        if (changedInstance || rememberedValue == Composer.Companion.getEmpty()) {
            rememberedValue = new AppNavHostKt$$ExternalSyntheticLambda1(navHostController, 22);
            composer.updateRememberedValue(rememberedValue);
        }

        // Mask 4 sets only the third bit, so the null takes its default. The remembered callback
        // and the order number are passed explicitly.
        HistoricalShootingInfoScreenKt.HistoricalShootingInfoRoute((Function0) rememberedValue, orderNumber, null, composer, 0, 4);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        return Unit.INSTANCE;
    }

}
