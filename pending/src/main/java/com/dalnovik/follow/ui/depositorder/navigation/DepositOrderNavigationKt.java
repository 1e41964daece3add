/*
 * Renders two deposit-order destinations from a NavHostController and a back-stack entry. Each
 * public static method forwards to one private body. The first body reads orderNumber, remembers
 * two callbacks and shows DepositOrderDetailRoute. The second body reads orderNumber, scenicSpotId
 * and photogUid, converts the last two to ints and shows ShootingInfoRoute. Missing arguments fall
 * back to "" for the order number and "0" for the ids, and a text id that is not a number becomes
 * 0. Callbacks are kept in the composer's remembered slots and rebuilt only when their captured
 * inputs change.
 */
package com.dalnovik.follow.ui.depositorder.navigation;

import android.os.BaseBundle;

import androidx.compose.animation.AnimatedContentScope;
import androidx.compose.runtime.Composable;
import androidx.compose.runtime.ComposableTarget;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.Recomposer$$ExternalSyntheticLambda0;
import androidx.navigation.NavBackStackEntry;
import androidx.navigation.NavHostController;

import com.vivo.push.g.c$$ExternalSyntheticOutline0;
import com.dalnovik.follow.navigation.AppNavHostKt$$ExternalSyntheticLambda1;
import com.dalnovik.follow.ui.depositorder.view.DepositOrderDetailScreenKt;
import com.dalnovik.follow.ui.depositorder.view.ShootingInfoScreenKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.text.StringsKt;

public abstract class DepositOrderNavigationKt {
    public static Unit $r8$lambda$U84u_HEapeSYiVP_5LNl04wCNaw(NavHostController navHostController,
            AnimatedContentScope composable, NavBackStackEntry backStackEntry, Composer $composer, int $changed) {
        return depositOrderDetailScreen$lambda$1(navHostController, composable, backStackEntry, $composer, $changed);
    }

    public static Unit $r8$lambda$_F_PvWVn9xjI4tQQ_EqZHI_OOj8(NavHostController navHostController,
            AnimatedContentScope composable, NavBackStackEntry backStackEntry, Composer $composer, int $changed) {
        return depositOrderDetailScreen$lambda$5(navHostController, composable, backStackEntry, $composer, $changed);
    }

    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    private static final Unit depositOrderDetailScreen$lambda$1(NavHostController navHostController,
            AnimatedContentScope composable, NavBackStackEntry backStackEntry, Composer $composer, int $changed) {
        // Null-checks both parameters and reports whether tracing is in progress
        if (c$$ExternalSyntheticOutline0.m(composable, "$this$composable", backStackEntry, "backStackEntry")) {
            ComposerKt.traceEventStart(311026466, $changed, -1,
                    "com.dalnovik.follow.ui.depositorder.navigation.depositOrderDetailScreen.<anonymous> (DepositOrderNavigation.kt:16)");
        }
        BaseBundle arguments = backStackEntry.getArguments();
        String orderNumber;
        // Either a missing Bundle or a missing key gives an empty order number, so the route
        // always receives a non-null string.
        if (arguments == null || (orderNumber = arguments.getString("orderNumber")) == null) {
            orderNumber = "";
        }
        boolean controllerChanged = $composer.changedInstance(navHostController);
        Object onBackValue = $composer.rememberedValue();
        // rememberedValue returns the Empty marker on first composition, which forces the callback
        // to be created; after that it is rebuilt only when a different controller instance
        // arrives.
        if (controllerChanged || onBackValue == Composer.Companion_2.getEmpty()) {
            onBackValue = new AppNavHostKt$$ExternalSyntheticLambda1(navHostController, 14);
            $composer.updateRememberedValue(onBackValue);
        }
        Function0 onBack = (Function0) onBackValue;
        // A non-short-circuit | is used so both changed calls always run; each one consumes its
        // own slot, and skipping one would misalign later slots.
        boolean inputsChanged = $composer.changedInstance(navHostController) | $composer.changed(orderNumber);
        Object onNavigateValue = $composer.rememberedValue();
        if (inputsChanged || onNavigateValue == Composer.Companion_2.getEmpty()) {
            // Captures the controller and the current orderNumber, which is why a new order number
            // must rebuild it.
            onNavigateValue = new Recomposer$$ExternalSyntheticLambda0(25, navHostController, orderNumber);
            $composer.updateRememberedValue(onNavigateValue);
        }
        // Default mask 8 sets bit 3, so the fourth parameter uses its default instead of the null.
        DepositOrderDetailScreenKt.DepositOrderDetailRoute(onBack, orderNumber, (Function1) onNavigateValue, null,
                $composer, 0, 8);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        return Unit.INSTANCE;
    }

    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    private static final Unit depositOrderDetailScreen$lambda$5(NavHostController navHostController,
            AnimatedContentScope composable, NavBackStackEntry backStackEntry, Composer $composer, int $changed) {
        // Null-checks both parameters and reports whether tracing is in progress
        if (c$$ExternalSyntheticOutline0.m(composable, "$this$composable", backStackEntry, "backStackEntry")) {
            ComposerKt.traceEventStart(-552496359, $changed, -1,
                    "com.dalnovik.follow.ui.depositorder.navigation.depositOrderDetailScreen.<anonymous> (DepositOrderNavigation.kt:38)");
        }
        BaseBundle arguments = backStackEntry.getArguments();
        String orderNumber;
        if (arguments == null || (orderNumber = arguments.getString("orderNumber")) == null) {
            orderNumber = "";
        }
        BaseBundle scenicSpotArguments = backStackEntry.getArguments();
        // Starts at "0" and is replaced only when the Bundle exists and holds a non-null
        // photogUid.
        String photogUid = "0";
        String scenicSpotId;
        if (scenicSpotArguments == null || (scenicSpotId = scenicSpotArguments.getString("scenicSpotId")) == null) {
            // A missing scenicSpotId becomes "0", which converts to 0 below.
            scenicSpotId = "0";
        }
        BaseBundle photogArguments = backStackEntry.getArguments();
        if (photogArguments != null) {
            String photogUidArgument = photogArguments.getString("photogUid");
            if (photogUidArgument != null) {
                photogUid = photogUidArgument;
            }
        }
        boolean controllerChanged = $composer.changedInstance(navHostController);
        Object onBackValue = $composer.rememberedValue();
        if (controllerChanged || onBackValue == Composer.Companion_2.getEmpty()) {
            onBackValue = new AppNavHostKt$$ExternalSyntheticLambda1(navHostController, 15);
            $composer.updateRememberedValue(onBackValue);
        }
        Function0 onBack = (Function0) onBackValue;
        // toIntOrNull returns null for text that is not an int, so "42" gives 42, while "12a" or
        // "3000000000" (out of int range) gives 0.
        Integer scenicSpotIdValue = StringsKt.toIntOrNull(scenicSpotId);
        int scenicSpotIdInt = scenicSpotIdValue != null ? scenicSpotIdValue.intValue() : 0;
        Integer photogUidValue = StringsKt.toIntOrNull(photogUid);
        // Mask 16 sets bit 4, so the fifth parameter uses its default. photogUid follows the same
        // rule as scenicSpotId: for example, an empty string yields 0.
        ShootingInfoScreenKt.ShootingInfoRoute(onBack, orderNumber, scenicSpotIdInt,
                photogUidValue != null ? photogUidValue.intValue() : 0, null, $composer, 0, 16);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        return Unit.INSTANCE;
    }
}
