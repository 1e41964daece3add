/*
 * Holds two shared ComposableLambda instances for the offline collection destinations, created
 * when the class initialises and reused after that. It also holds two bodies: one renders the
 * register screen and the other the daily screen. Neither body uses a controller, and each wraps
 * its single route call in a trace section. Each field's key equals the trace key used by the
 * method carrying the same number.
 */
package com.dalnovik.follow.ui.payment.navigation;

import androidx.compose.animation.AnimatedContentScope;
import androidx.compose.runtime.Composable;
import androidx.compose.runtime.ComposableTarget;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.navigation.NavBackStackEntry;

import com.vivo.push.g.c$$ExternalSyntheticOutline0;
import com.dalnovik.follow.ui.login.navigation.ComposableSingletons$LoginNavigationKt$$ExternalSyntheticLambda0;
import com.dalnovik.follow.ui.payment.view.OfflineCollectionRedesignScreensKt;

import kotlin.Unit;

public abstract class ComposableSingletons$OfflineCollectionNavigationKt {

    /**
     * Built with tracked set to false. Its block comes from the same lambda class as the next
     * field, with index 28 against that field's 29.
     */
    public static final ComposableLambda lambda$1750049173 = ComposableLambdaKt.composableLambdaInstance(1750049173, false, new ComposableSingletons$LoginNavigationKt$$ExternalSyntheticLambda0(28));

    /**
     * The key is negative here: -1021310786 is the same number that names the field and the method
     * after the underscores.
     */
    public static final ComposableLambda _lambda$_1021310786 = ComposableLambdaKt.composableLambdaInstance(-1021310786, false, new ComposableSingletons$LoginNavigationKt$$ExternalSyntheticLambda0(29));

    /**
     * Public forwarder to the -1021310786 body, which renders the daily screen.
     */
    public static Unit $r8$lambda$MNjGlYiBU6LLlNM_66A_wpgox0A(AnimatedContentScope animatedContentScope, NavBackStackEntry navBackStackEntry, Composer composer, int i) {
        return lambda__1021310786_anonymous_(animatedContentScope, navBackStackEntry, composer, i);
    }

    /**
     * Public forwarder to the 1750049173 body, which renders the register screen.
     */
    public static Unit $r8$lambda$PRFSbEZznX2ewzweb7K_eFwaE5c(AnimatedContentScope animatedContentScope, NavBackStackEntry navBackStackEntry, Composer composer, int i) {
        return lambda_1750049173_anonymous_(animatedContentScope, navBackStackEntry, composer, i);
    }

    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    private static Unit lambda_1750049173_anonymous_(AnimatedContentScope animatedContentScope, NavBackStackEntry navBackStackEntry, Composer composer, int i) {
        if (c$$ExternalSyntheticOutline0.m(animatedContentScope, "$this$composable", navBackStackEntry, "it")) {
            ComposerKt.traceEventStart(1750049173, i, -1, "com.dalnovik.follow.ui.payment.navigation.ComposableSingletons$OfflineCollectionNavigationKt.lambda$1750049173.<anonymous> (OfflineCollectionNavigation.kt:11)");
        }
        // Mask 1 sets the bit for the route's first parameter, so the null takes its default.
        OfflineCollectionRedesignScreensKt.OfflineCollectionRegisterRedesignRoute(null, composer, 0, 1);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        return Unit.INSTANCE;
    }

    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    private static Unit lambda__1021310786_anonymous_(AnimatedContentScope animatedContentScope, NavBackStackEntry navBackStackEntry, Composer composer, int i) {
        if (c$$ExternalSyntheticOutline0.m(animatedContentScope, "$this$composable", navBackStackEntry, "it")) {
            ComposerKt.traceEventStart(-1021310786, i, -1, "com.dalnovik.follow.ui.payment.navigation.ComposableSingletons$OfflineCollectionNavigationKt.lambda$-1021310786.<anonymous> (OfflineCollectionNavigation.kt:14)");
        }
        // Same call shape as the register body. Only the rendered route and the trace key differ.
        OfflineCollectionRedesignScreensKt.OfflineCollectionDailyRedesignRoute(null, composer, 0, 1);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        return Unit.INSTANCE;
    }

}
