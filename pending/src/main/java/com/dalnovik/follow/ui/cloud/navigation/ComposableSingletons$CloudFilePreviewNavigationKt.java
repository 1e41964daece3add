/*
 * Sets up a shared composable lambda for the cloud file preview destination. The field is
 * initialized once at class load with key 57328990 and a lambda object built with argument 12. The
 * public static method forwards to a private body, which checks its scope and entry, opens a trace
 * if one is running, renders CloudFilePreviewRoute, and closes the trace. The back-stack entry
 * provides no arguments, so the preview route is always called with its defaults.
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
import com.dalnovik.follow.ui.cloud.view.CloudFilePreviewScreenKt;
import com.dalnovik.follow.ui.login.navigation.ComposableSingletons$LoginNavigationKt$$ExternalSyntheticLambda0;

import kotlin.Unit;

public abstract class ComposableSingletons$CloudFilePreviewNavigationKt {
    /**
     * Same construction as the other destinations but with selector argument 12; the key is
     * repeated in traceEventStart below.
     */
    public static final ComposableLambda lambda$57328990 = ComposableLambdaKt.composableLambdaInstance(57328990, false,
            new ComposableSingletons$LoginNavigationKt$$ExternalSyntheticLambda0(12));

    /**
     * Passes the scope, entry, composer and change flags straight through to the private body and
     * returns its Unit.
     */
    public static Unit $r8$lambda$Akbu9pERHZTgb4ikJ8317DYYB9w(AnimatedContentScope composable, NavBackStackEntry it,
            Composer $composer, int $changed) {
        return lambda_57328990$lambda$0(composable, it, $composer, $changed);
    }

    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    private static final Unit lambda_57328990$lambda$0(AnimatedContentScope composable, NavBackStackEntry it,
            Composer $composer, int $changed) {
        // Null-checks both parameters and reports whether tracing is in progress
        if (c$$ExternalSyntheticOutline0.m(composable, "$this$composable", it, "it")) {
            // Runs only when the check above returns true, which keeps start events paired with
            // the end guarded below.
            ComposerKt.traceEventStart(57328990, $changed, -1,
                    "com.dalnovik.follow.ui.cloud.navigation.ComposableSingletons$CloudFilePreviewNavigationKt.lambda$57328990.<anonymous> (CloudFilePreviewNavigation.kt:38)");
        }
        // The default mask 1 applies the first parameter's default in place of the null; the
        // changed flags of 0 carry no stability information.
        CloudFilePreviewScreenKt.CloudFilePreviewRoute(null, $composer, 0, 1);
        if (ComposerKt.isTraceInProgress()) {
            // Closes the event opened above when a trace is active.
            ComposerKt.traceEventEnd();
        }
        return Unit.INSTANCE;
    }
}
