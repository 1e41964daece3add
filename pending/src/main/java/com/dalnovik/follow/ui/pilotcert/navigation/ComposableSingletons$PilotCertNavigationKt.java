/*
 * Holds a single screen body for a navigation destination that shows PilotCertRoute without
 * reading the back stack entry. The body is stored in a static ComposableLambda keyed -1436228674.
 * A public forwarder hands its four arguments unchanged to the private body, which brackets the
 * route call with Compose trace start and end calls.
 */
package com.dalnovik.follow.ui.pilotcert.navigation;

import androidx.compose.animation.AnimatedContentScope;
import androidx.compose.runtime.Composable;
import androidx.compose.runtime.ComposableTarget;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.navigation.NavBackStackEntry;

import com.vivo.push.g.c$$ExternalSyntheticOutline0;
import com.dalnovik.follow.ui.pilotcert.view.PilotCertScreenKt;
import com.dalnovik.follow.ui.task.navigation.ComposableSingletons$TaskListNavigationKt$$ExternalSyntheticLambda0;

import kotlin.Unit;

public abstract class ComposableSingletons$PilotCertNavigationKt {
    public static final ComposableLambda _lambda$_1436228674 = ComposableLambdaKt.composableLambdaInstance(-1436228674,
            false, new ComposableSingletons$TaskListNavigationKt$$ExternalSyntheticLambda0(6));

    public static Unit $r8$lambda$tGtlsKYkjrzSnBSkIzvyMMs7b68(AnimatedContentScope scope, NavBackStackEntry entry,
            Composer composer, int changed) {
        return lambda__1436228674$lambda$0(scope, entry, composer, changed);
    }

    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    private static final Unit lambda__1436228674$lambda$0(AnimatedContentScope scope, NavBackStackEntry entry,
            Composer composer, int changed) {
        // The entry is labelled "it" here, and this body never reads it.
        if (c$$ExternalSyntheticOutline0.m(scope, "$this$composable", entry, "it")) {
            ComposerKt.traceEventStart(-1436228674, changed, -1,
                    "com.dalnovik.follow.ui.pilotcert.navigation.ComposableSingletons$PilotCertNavigationKt.lambda$-1436228674.<anonymous> (PilotCertNavigation.kt:9)");
        }
        // Defaults mask 1 (bit 0) makes the route use its default for the null first argument.
        // changed is passed as 0 because no parameter of this body is forwarded.
        PilotCertScreenKt.PilotCertRoute(null, composer, 0, 1);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        return Unit.INSTANCE;
    }
}
