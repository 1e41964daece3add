/*
 * Supplies a shared composable lambda and a content body for the cloud storage list destination.
 * The field is created once with the negative key -538195759, which is spelled with a leading
 * underscore in both the field and the body names. The public method forwards to the private body,
 * which traces the call and then renders CloudStorageListRoute with its default first parameter.
 * No route arguments are read from the back-stack entry.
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
import com.dalnovik.follow.ui.cloud.view.CloudStorageListScreenKt;
import com.dalnovik.follow.ui.login.navigation.ComposableSingletons$LoginNavigationKt$$ExternalSyntheticLambda0;

import kotlin.Unit;

public abstract class ComposableSingletons$CloudStorageListNavigationKt {
    /**
     * The key -538195759 is reused as the trace key in the body, so a trace event can be matched
     * to this lambda.
     */
    public static final ComposableLambda _lambda$_538195759 = ComposableLambdaKt.composableLambdaInstance(-538195759,
            false, new ComposableSingletons$LoginNavigationKt$$ExternalSyntheticLambda0(13));

    /**
     * Forwards all four arguments to the private body unchanged.
     */
    public static Unit $r8$lambda$zEeGRCM1Tw38bzbuGIw5t0Yq3s0(AnimatedContentScope composable, NavBackStackEntry it,
            Composer $composer, int $changed) {
        return lambda__538195759$lambda$0(composable, it, $composer, $changed);
    }

    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    private static final Unit lambda__538195759$lambda$0(AnimatedContentScope composable, NavBackStackEntry it,
            Composer $composer, int $changed) {
        // Null-checks both parameters and reports whether tracing is in progress
        if (c$$ExternalSyntheticOutline0.m(composable, "$this$composable", it, "it")) {
            // The negative trace key is handled just like a positive one; only the label text
            // shows it as lambda$-538195759.
            ComposerKt.traceEventStart(-538195759, $changed, -1,
                    "com.dalnovik.follow.ui.cloud.navigation.ComposableSingletons$CloudStorageListNavigationKt.lambda$-538195759.<anonymous> (CloudStorageListNavigation.kt:9)");
        }
        // The last argument, 1, flags the first parameter as defaulted, so the null is never
        // passed on as a real value.
        CloudStorageListScreenKt.CloudStorageListRoute(null, $composer, 0, 1);
        if (ComposerKt.isTraceInProgress()) {
            // Ends the trace event only while a trace is running, matching the guarded start
            // above.
            ComposerKt.traceEventEnd();
        }
        return Unit.INSTANCE;
    }
}
