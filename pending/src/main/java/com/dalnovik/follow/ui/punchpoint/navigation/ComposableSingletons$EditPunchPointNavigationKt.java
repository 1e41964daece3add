/*
 * Defines one screen body for a navigation destination that hands the back stack entry itself to
 * EditPunchPointRoute. The body is stored in a static ComposableLambda keyed -1446031051. A public
 * forwarder passes scope, entry, composer and changed unchanged to the private body, which
 * brackets the route call with Compose trace start and end calls.
 */
package com.dalnovik.follow.ui.punchpoint.navigation;

import androidx.compose.animation.AnimatedContentScope;
import androidx.compose.runtime.Composable;
import androidx.compose.runtime.ComposableTarget;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.navigation.NavBackStackEntry;

import com.vivo.push.g.c$$ExternalSyntheticOutline0;
import com.dalnovik.follow.ui.punchpoint.view.EditPunchPointScreenKt;
import com.dalnovik.follow.ui.task.navigation.ComposableSingletons$TaskListNavigationKt$$ExternalSyntheticLambda0;

import kotlin.Unit;

public abstract class ComposableSingletons$EditPunchPointNavigationKt {
    public static final ComposableLambda _lambda$_1446031051 = ComposableLambdaKt.composableLambdaInstance(-1446031051,
            false, new ComposableSingletons$TaskListNavigationKt$$ExternalSyntheticLambda0(10));

    public static Unit $r8$lambda$myql982KoqK_u3Xi3XsV1Q_xfBA(AnimatedContentScope scope, NavBackStackEntry entry,
            Composer composer, int changed) {
        return lambda__1446031051$lambda$0(scope, entry, composer, changed);
    }

    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    private static final Unit lambda__1446031051$lambda$0(AnimatedContentScope scope, NavBackStackEntry entry,
            Composer composer, int changed) {
        if (c$$ExternalSyntheticOutline0.m(scope, "$this$composable", entry, "backStackEntry")) {
            ComposerKt.traceEventStart(-1446031051, changed, -1,
                    "com.dalnovik.follow.ui.punchpoint.navigation.ComposableSingletons$EditPunchPointNavigationKt.lambda$-1446031051.<anonymous> (EditPunchPointNavigation.kt:9)");
        }
        // The entry is the second parameter both here and in EditPunchPointRoute, so its changed
        // bits (0x70) pass through without shifting. For example, changed 0x30 forwards 0x30,
        // while any bits outside 0x70 are dropped. Mask 1 defaults the null first argument.
        EditPunchPointScreenKt.EditPunchPointRoute(null, entry, composer, changed & 0x70, 1);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        return Unit.INSTANCE;
    }
}
