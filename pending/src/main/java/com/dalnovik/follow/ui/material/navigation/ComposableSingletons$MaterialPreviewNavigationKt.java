/*
 * Holds one composable lambda for the material preview destination, created once at class load
 * under key -2134352245. A static forwarding method calls a private composable that opens a trace
 * section under that key when the helper check returns true. It then calls
 * MaterialPreviewScreenKt.MaterialPreviewRoute, closes the section if tracing is active, and
 * returns Unit.
 */
package com.dalnovik.follow.ui.material.navigation;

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
import com.dalnovik.follow.ui.material.view.MaterialPreviewScreenKt;

import kotlin.Unit;

public abstract class ComposableSingletons$MaterialPreviewNavigationKt {
    /**
     * This key is the one the body passes to traceEventStart; the body uses the scope and
     * back-stack entry only for the helper check.
     */
    public static final ComposableLambda _lambda$_2134352245 = ComposableLambdaKt.composableLambdaInstance(-2134352245, false, new ComposableSingletons$LoginNavigationKt$$ExternalSyntheticLambda0(27));

    // Entry point invoked by the generated composable lambda.
    public static Unit $r8$lambda$8V9QIB6vImKcub8SSp_W78stCyo(AnimatedContentScope animatedContentScope, NavBackStackEntry navBackStackEntry, Composer composer, int i) {
        return materialPreviewRoute$lambda$0(animatedContentScope, navBackStackEntry, composer, i);
    }

    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    private static final Unit materialPreviewRoute$lambda$0(AnimatedContentScope animatedContentScope, NavBackStackEntry navBackStackEntry, Composer composer, int i) {
        if (c$$ExternalSyntheticOutline0.m(animatedContentScope, "$this$composable", navBackStackEntry, "it")) {
            ComposerKt.traceEventStart(-2134352245, i, -1, "com.dalnovik.follow.ui.material.navigation.ComposableSingletons$MaterialPreviewNavigationKt.lambda$-2134352245.<anonymous> (MaterialPreviewNavigation.kt:34)");
        }
        // Default mask 1 replaces the null first argument with MaterialPreviewRoute's declared
        // default, and the 0 gives no change hints.
        MaterialPreviewScreenKt.MaterialPreviewRoute(null, composer, 0, 1);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        return Unit.INSTANCE;
    }
}
