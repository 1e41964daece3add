/*
 * Provides a shared composable lambda and a content body for the cloud storage transit
 * destination. The field is built once at class load with key 151965541 and a lambda object built
 * with argument 14. The public static method forwards to the private body, which runs the check,
 * optionally starts a trace, calls CloudStorageTransitRoot, and ends the trace. The entry point
 * called here is named Root, not Route, unlike the sibling destinations.
 */
package com.dalnovik.follow.ui.cloud.navigation;

import androidx.compose.animation.AnimatedContentScope;
import androidx.compose.runtime.Composable;
import androidx.compose.runtime.ComposableTarget;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.navigation.NavBackStackEntry;

import com.vivo.push.g.c$$ExternalSyntheticOutline0;
import com.dalnovik.follow.ui.cloud.view.CloudStorageTransitScreenKt;
import com.dalnovik.follow.ui.login.navigation.ComposableSingletons$LoginNavigationKt$$ExternalSyntheticLambda0;

import kotlin.Unit;

public abstract class ComposableSingletons$CloudStorageTransitNavigationKt {
    /**
     * Key 151965541 is shared with the trace start below; selector argument 14 follows the 11 to
     * 13 used by the other singletons.
     */
    public static final ComposableLambda lambda$151965541 = ComposableLambdaKt.composableLambdaInstance(151965541,
            false, new ComposableSingletons$LoginNavigationKt$$ExternalSyntheticLambda0(14));

    /**
     * A thin public wrapper that returns whatever the private body returns, which is always
     * Unit.INSTANCE.
     */
    public static Unit $r8$lambda$mGWaOwjJAOrjzpiKEehwgkkdGqI(AnimatedContentScope composable, NavBackStackEntry it,
            Composer $composer, int $changed) {
        return lambda_151965541$lambda$0(composable, it, $composer, $changed);
    }

    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    private static final Unit lambda_151965541$lambda$0(AnimatedContentScope composable, NavBackStackEntry it,
            Composer $composer, int $changed) {
        // Null-checks both parameters and reports whether tracing is in progress
        if (c$$ExternalSyntheticOutline0.m(composable, "$this$composable", it, "it")) {
            ComposerKt.traceEventStart(151965541, $changed, -1,
                    "com.dalnovik.follow.ui.cloud.navigation.ComposableSingletons$CloudStorageTransitNavigationKt.lambda$151965541.<anonymous> (CloudStorageTransitNavigation.kt:9)");
        }
        // Mask 1 makes CloudStorageTransitRoot use its own default for the first parameter, so the
        // null is ignored.
        CloudStorageTransitScreenKt.CloudStorageTransitRoot(null, $composer, 0, 1);
        if (ComposerKt.isTraceInProgress()) {
            // Closes the trace started above while a trace is running.
            ComposerKt.traceEventEnd();
        }
        return Unit.INSTANCE;
    }
}
