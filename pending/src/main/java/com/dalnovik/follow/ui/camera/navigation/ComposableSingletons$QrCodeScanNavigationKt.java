/*
 * Builds one shared composable lambda for the QR code scan destination and exposes a separate
 * content body for it. The static field is created once when the class loads, with a fixed key and
 * a lambda object from the login navigation class. The public static method forwards a
 * destination's scope, back-stack entry, composer and change flags to the private body. That body
 * wraps a single QrCodeScanRoute call in trace events and ignores the back-stack entry apart from
 * its check.
 */
package com.dalnovik.follow.ui.camera.navigation;

import androidx.compose.animation.AnimatedContentScope;
import androidx.compose.runtime.Composable;
import androidx.compose.runtime.ComposableTarget;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.navigation.NavBackStackEntry;

import com.vivo.push.g.c$$ExternalSyntheticOutline0;
import com.dalnovik.follow.ui.camera.view.QrCodeScanScreenKt;
import com.dalnovik.follow.ui.login.navigation.ComposableSingletons$LoginNavigationKt$$ExternalSyntheticLambda0;

import kotlin.Unit;

public abstract class ComposableSingletons$QrCodeScanNavigationKt {
    /**
     * Built once and reused. The key 1247270591 matches the one later passed to traceEventStart.
     */
    public static final ComposableLambda lambda$1247270591 = ComposableLambdaKt.composableLambdaInstance(1247270591,
            false, new ComposableSingletons$LoginNavigationKt$$ExternalSyntheticLambda0(11));

    /**
     * Public entry that only forwards its four arguments to the private body, so callers outside
     * the class can reach it.
     */
    public static Unit $r8$lambda$vEVW8f_HTKibGJJHSXeAFtmAPR0(AnimatedContentScope composable, NavBackStackEntry it,
            Composer $composer, int $changed) {
        return lambda_1247270591$lambda$0(composable, it, $composer, $changed);
    }

    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    private static final Unit lambda_1247270591$lambda$0(AnimatedContentScope composable, NavBackStackEntry it,
            Composer $composer, int $changed) {
        // Null-checks both parameters and reports whether tracing is in progress
        if (c$$ExternalSyntheticOutline0.m(composable, "$this$composable", it, "it")) {
            // The trace is opened only when the check above returns true; the label records the
            // source file and line for tracing tools.
            ComposerKt.traceEventStart(1247270591, $changed, -1,
                    "com.dalnovik.follow.ui.camera.navigation.ComposableSingletons$QrCodeScanNavigationKt.lambda$1247270591.<anonymous> (QrCodeScanNavigation.kt:9)");
        }
        // The trailing 1 is the default mask: bit 0 marks the first argument for its default, so
        // the null placeholder is not used as a value.
        QrCodeScanScreenKt.QrCodeScanRoute(null, $composer, 0, 1);
        // Tracing is queried again here rather than reusing the earlier result, so that an end
        // event is issued only while a trace is active.
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        return Unit.INSTANCE;
    }
}
