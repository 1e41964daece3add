/*
 * Holds two composable lambdas created once at class load: one for the material list destination
 * (key -1821598143) and one for the upload destination (key 1530082474). Static forwarding methods
 * reach private composables that open a trace section under the lambda's key when the helper check
 * returns true. Each then calls its screen route and closes the section if tracing is active.
 * Unlike the upload body, the list body hands its back-stack entry to the route, together with the
 * change bits for that entry.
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
import com.dalnovik.follow.ui.material.view.MaterialListScreenKt;
import com.dalnovik.follow.ui.material.view.UploadMaterialScreenKt;

import kotlin.Unit;

public abstract class ComposableSingletons$MaterialListNavigationKt {
    /**
     * The key -1821598143 is the one materialListRoute$lambda$0 uses for its trace section; the
     * lambda is created with tracking off.
     */
    public static final ComposableLambda _lambda$_1821598143 = ComposableLambdaKt.composableLambdaInstance(-1821598143, false, new ComposableSingletons$LoginNavigationKt$$ExternalSyntheticLambda0(25));
    /**
     * The upload destination's lambda uses key 1530082474, matching the trace section in
     * uploadMaterialRoute$lambda$1.
     */
    public static final ComposableLambda lambda$1530082474 = ComposableLambdaKt.composableLambdaInstance(1530082474, false, new ComposableSingletons$LoginNavigationKt$$ExternalSyntheticLambda0(26));

    // Entry points invoked by the generated composable lambdas.
    public static Unit $r8$lambda$wjmNAHzj_BFlL4D8QaNPOQnUzaE(AnimatedContentScope animatedContentScope, NavBackStackEntry navBackStackEntry, Composer composer, int i) {
        return materialListRoute$lambda$0(animatedContentScope, navBackStackEntry, composer, i);
    }

    public static Unit $r8$lambda$zqeFmpgFw6_m8z2hXTrZyelZpTY(AnimatedContentScope animatedContentScope, NavBackStackEntry navBackStackEntry, Composer composer, int i) {
        return uploadMaterialRoute$lambda$1(animatedContentScope, navBackStackEntry, composer, i);
    }

    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    private static final Unit materialListRoute$lambda$0(AnimatedContentScope animatedContentScope, NavBackStackEntry navBackStackEntry, Composer composer, int i) {
        if (c$$ExternalSyntheticOutline0.m(animatedContentScope, "$this$composable", navBackStackEntry, "backStackEntry")) {
            ComposerKt.traceEventStart(-1821598143, i, -1, "com.dalnovik.follow.ui.material.navigation.ComposableSingletons$MaterialListNavigationKt.lambda$-1821598143.<anonymous> (MaterialListNavigation.kt:11)");
        }
        // The expression (i >> 3) & 14 moves bits 4 to 6 of the incoming flags, which describe the
        // back-stack entry, down to bits 1 to 3, the slot of MaterialListRoute's first parameter.
        // It clears every other bit. For example, i = 49 shifts to 6, and the mask keeps 6. The
        // trailing 2 marks the null second argument as defaulted.
        MaterialListScreenKt.MaterialListRoute(navBackStackEntry, null, composer, (i >> 3) & 14, 2);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        return Unit.INSTANCE;
    }

    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    private static final Unit uploadMaterialRoute$lambda$1(AnimatedContentScope animatedContentScope, NavBackStackEntry navBackStackEntry, Composer composer, int i) {
        if (c$$ExternalSyntheticOutline0.m(animatedContentScope, "$this$composable", navBackStackEntry, "it")) {
            ComposerKt.traceEventStart(1530082474, i, -1, "com.dalnovik.follow.ui.material.navigation.ComposableSingletons$MaterialListNavigationKt.lambda$1530082474.<anonymous> (MaterialListNavigation.kt:15)");
        }
        // Default mask 1 replaces the null first argument with UploadMaterialRoute's declared
        // default, and the 0 passes no change hints.
        UploadMaterialScreenKt.UploadMaterialRoute(null, composer, 0, 1);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        return Unit.INSTANCE;
    }
}
