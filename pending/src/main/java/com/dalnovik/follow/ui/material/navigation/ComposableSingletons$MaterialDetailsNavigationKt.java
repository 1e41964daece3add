/*
 * Holds two composable lambdas, each built once when the class loads with its own integer key: one
 * for the material details destination and one for the edit destination. Each lambda body is
 * reached through a static forwarding method that calls a private composable. That composable
 * opens a trace section under the same key when the helper check returns true, calls the matching
 * screen route, closes the section if tracing is active, and returns Unit.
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
import com.dalnovik.follow.ui.material.view.EditMaterialScreenKt;
import com.dalnovik.follow.ui.material.view.MaterialDetailsScreenKt;

import kotlin.Unit;

public abstract class ComposableSingletons$MaterialDetailsNavigationKt {
    /**
     * Key 296960340 is the same key that materialDetailsRouteContent$lambda$0 passes to
     * traceEventStart, so the trace section lines up with this lambda; the false argument creates
     * it with tracking off.
     */
    public static final ComposableLambda lambda$296960340 = ComposableLambdaKt.composableLambdaInstance(296960340, false, new ComposableSingletons$LoginNavigationKt$$ExternalSyntheticLambda0(23));
    /**
     * The edit destination follows the same pattern under key 830964939, which
     * editMaterialRoute$lambda$1 also uses for its trace section.
     */
    public static final ComposableLambda lambda$830964939 = ComposableLambdaKt.composableLambdaInstance(830964939, false, new ComposableSingletons$LoginNavigationKt$$ExternalSyntheticLambda0(24));

    // Entry points invoked by the generated composable lambdas.
    public static Unit $r8$lambda$BEmJRZS9EgYy2WIi1p6sLJdN79M(AnimatedContentScope animatedContentScope, NavBackStackEntry navBackStackEntry, Composer composer, int i) {
        return materialDetailsRouteContent$lambda$0(animatedContentScope, navBackStackEntry, composer, i);
    }

    public static Unit $r8$lambda$IBmv1RPUDZ_c_yNtayIL7LVY1Yo(AnimatedContentScope animatedContentScope, NavBackStackEntry navBackStackEntry, Composer composer, int i) {
        return editMaterialRoute$lambda$1(animatedContentScope, navBackStackEntry, composer, i);
    }

    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    private static final Unit materialDetailsRouteContent$lambda$0(AnimatedContentScope animatedContentScope, NavBackStackEntry navBackStackEntry, Composer composer, int i) {
        if (c$$ExternalSyntheticOutline0.m(animatedContentScope, "$this$composable", navBackStackEntry, "it")) {
            ComposerKt.traceEventStart(296960340, i, -1, "com.dalnovik.follow.ui.material.navigation.ComposableSingletons$MaterialDetailsNavigationKt.lambda$296960340.<anonymous> (MaterialDetailsNavigation.kt:34)");
        }
        // MaterialDetailsRoute takes nothing besides the composer, and the 0 passes it no change
        // hints; the scope and back-stack entry go no further than the helper check.
        MaterialDetailsScreenKt.MaterialDetailsRoute(composer, 0);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        return Unit.INSTANCE;
    }

    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    private static final Unit editMaterialRoute$lambda$1(AnimatedContentScope animatedContentScope, NavBackStackEntry navBackStackEntry, Composer composer, int i) {
        if (c$$ExternalSyntheticOutline0.m(animatedContentScope, "$this$composable", navBackStackEntry, "it")) {
            ComposerKt.traceEventStart(830964939, i, -1, "com.dalnovik.follow.ui.material.navigation.ComposableSingletons$MaterialDetailsNavigationKt.lambda$830964939.<anonymous> (MaterialDetailsNavigation.kt:45)");
        }
        // The trailing 1 is a default mask with bit 0 set, so the null first argument is replaced
        // by EditMaterialRoute's declared default; the 0 before it passes no change hints.
        EditMaterialScreenKt.EditMaterialRoute(null, composer, 0, 1);
        // Closing is gated on whether tracing is active at this point, not on the check that
        // decided whether the section was opened.
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        return Unit.INSTANCE;
    }
}
