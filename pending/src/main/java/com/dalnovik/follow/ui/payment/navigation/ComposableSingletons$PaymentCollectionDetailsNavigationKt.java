/*
 * Keeps one shared ComposableLambda for the payment collection details destination, created once
 * when the class loads, with key 255459182 and tracked set to false. It also holds the matching
 * body, which draws PaymentCollectionDetailsRoute. The body receives the animated scope and back
 * stack entry, uses them only in the m check that gates the trace section, and passes neither to
 * the route.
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
import com.dalnovik.follow.ui.payment.view.PaymentCollectionDetailsScreenKt;
import com.dalnovik.follow.ui.task.navigation.ComposableSingletons$TaskListNavigationKt$$ExternalSyntheticLambda0;

import kotlin.Unit;

public abstract class ComposableSingletons$PaymentCollectionDetailsNavigationKt {

    /**
     * The block comes from the task list lambda class with index 2, one above the payment
     * destination's and one below the record destination's.
     */
    public static final ComposableLambda lambda$255459182 = ComposableLambdaKt.composableLambdaInstance(255459182, false, new ComposableSingletons$TaskListNavigationKt$$ExternalSyntheticLambda0(2));

    /**
     * Public forwarder to the private body with the same number.
     */
    public static Unit $r8$lambda$Yg2dy1KiAEi5ADtuTopyfCVhVrk(AnimatedContentScope animatedContentScope, NavBackStackEntry navBackStackEntry, Composer composer, int i) {
        return lambda_255459182_anonymous_(animatedContentScope, navBackStackEntry, composer, i);
    }

    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    private static Unit lambda_255459182_anonymous_(AnimatedContentScope animatedContentScope, NavBackStackEntry navBackStackEntry, Composer composer, int i) {
        if (c$$ExternalSyntheticOutline0.m(animatedContentScope, "$this$composable", navBackStackEntry, "it")) {
            ComposerKt.traceEventStart(255459182, i, -1, "com.dalnovik.follow.ui.payment.navigation.ComposableSingletons$PaymentCollectionDetailsNavigationKt.lambda$255459182.<anonymous> (PaymentCollectionDetailsNavigation.kt:9)");
        }
        // Mask 1 leaves the route's only non-composer parameter, passed as null, to its default.
        PaymentCollectionDetailsScreenKt.PaymentCollectionDetailsRoute(null, composer, 0, 1);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        return Unit.INSTANCE;
    }

}
