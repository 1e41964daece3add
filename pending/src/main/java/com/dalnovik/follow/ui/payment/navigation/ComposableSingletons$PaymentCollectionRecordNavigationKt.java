/*
 * Keeps one shared ComposableLambda for the payment collection record destination, created once at
 * class initialisation with key 1975325108 and tracked set to false. It also holds the body
 * sharing that key, which draws PaymentCollectionRecordRoute. The animated scope and entry reach
 * only the m check that decides whether a trace event starts, and the route receives none of them.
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
import com.dalnovik.follow.ui.payment.view.PaymentCollectionRecordScreenKt;
import com.dalnovik.follow.ui.task.navigation.ComposableSingletons$TaskListNavigationKt$$ExternalSyntheticLambda0;

import kotlin.Unit;

public abstract class ComposableSingletons$PaymentCollectionRecordNavigationKt {

    /**
     * Uses index 3 of the task list lambda class. Index 2 belongs to the details destination.
     */
    public static final ComposableLambda lambda$1975325108 = ComposableLambdaKt.composableLambdaInstance(1975325108, false, new ComposableSingletons$TaskListNavigationKt$$ExternalSyntheticLambda0(3));

    /**
     * Public forwarder to the private body sharing this number.
     */
    public static Unit $r8$lambda$QV8I644tpmRsM5A20Cs8qYggDRc(AnimatedContentScope animatedContentScope, NavBackStackEntry navBackStackEntry, Composer composer, int i) {
        return lambda_1975325108_anonymous_(animatedContentScope, navBackStackEntry, composer, i);
    }

    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    private static Unit lambda_1975325108_anonymous_(AnimatedContentScope animatedContentScope, NavBackStackEntry navBackStackEntry, Composer composer, int i) {
        if (c$$ExternalSyntheticOutline0.m(animatedContentScope, "$this$composable", navBackStackEntry, "it")) {
            ComposerKt.traceEventStart(1975325108, i, -1, "com.dalnovik.follow.ui.payment.navigation.ComposableSingletons$PaymentCollectionRecordNavigationKt.lambda$1975325108.<anonymous> (PaymentCollectionRecordNavigation.kt:9)");
        }
        // The 1 in the mask marks the single null argument as defaulted. The 0 passes no changed
        // flags.
        PaymentCollectionRecordScreenKt.PaymentCollectionRecordRoute(null, composer, 0, 1);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        return Unit.INSTANCE;
    }

}
