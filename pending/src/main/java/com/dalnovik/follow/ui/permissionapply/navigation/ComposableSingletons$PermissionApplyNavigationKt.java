/*
 * Supplies two screen bodies for navigation destinations. One reads a pendingDataJson string from
 * the back stack entry's arguments and shows PermissionApplyRoute with it. The other shows
 * PermissionApplyStatusRoute and reads nothing from the entry. Each body is held in a static
 * ComposableLambda, and a public forwarder passes scope, entry, composer and changed through
 * unchanged to a private body. Each body wraps its route call in Compose trace start and end calls
 * and returns Unit.INSTANCE.
 */
package com.dalnovik.follow.ui.permissionapply.navigation;

import android.os.BaseBundle;

import androidx.compose.animation.AnimatedContentScope;
import androidx.compose.runtime.Composable;
import androidx.compose.runtime.ComposableTarget;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.navigation.NavBackStackEntry;

import com.vivo.push.g.c$$ExternalSyntheticOutline0;
import com.dalnovik.follow.ui.permissionapply.view.PermissionApplyScreenKt;
import com.dalnovik.follow.ui.permissionapply.view.PermissionApplyStatusScreenKt;
import com.dalnovik.follow.ui.task.navigation.ComposableSingletons$TaskListNavigationKt$$ExternalSyntheticLambda0;

import kotlin.Unit;

public abstract class ComposableSingletons$PermissionApplyNavigationKt {
    /**
     * Key 1249089462 is the same number the body lambda_1249089462$lambda$0 passes to
     * traceEventStart. The false argument is composableLambdaInstance's tracked flag.
     */
    public static final ComposableLambda lambda$1249089462 = ComposableLambdaKt.composableLambdaInstance(1249089462,
            false, new ComposableSingletons$TaskListNavigationKt$$ExternalSyntheticLambda0(4));
    public static final ComposableLambda _lambda$_1400254369 = ComposableLambdaKt.composableLambdaInstance(-1400254369,
            false, new ComposableSingletons$TaskListNavigationKt$$ExternalSyntheticLambda0(5));

    /**
     * Public static forwarder whose four arguments reach lambda__1400254369$lambda$0 unchanged; it
     * returns that method's Unit.
     */
    public static Unit $r8$lambda$1xN1YV_8Y_NwHVG2OISHmcOZNHw(AnimatedContentScope scope, NavBackStackEntry entry,
            Composer composer, int changed) {
        return lambda__1400254369$lambda$0(scope, entry, composer, changed);
    }

    public static Unit $r8$lambda$g3JQ81wpmvDtaTM6uik6pZJdTFU(AnimatedContentScope scope, NavBackStackEntry entry,
            Composer composer, int changed) {
        return lambda_1249089462$lambda$0(scope, entry, composer, changed);
    }

    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    private static final Unit lambda_1249089462$lambda$0(AnimatedContentScope scope, NavBackStackEntry entry,
            Composer composer, int changed) {
        // traceEventStart runs only when this check returns true. The matching traceEventEnd below
        // is guarded by ComposerKt.isTraceInProgress() instead.
        if (c$$ExternalSyntheticOutline0.m(scope, "$this$composable", entry, "backStackEntry")) {
            ComposerKt.traceEventStart(1249089462, changed, -1,
                    "com.dalnovik.follow.ui.permissionapply.navigation.ComposableSingletons$PermissionApplyNavigationKt.lambda$1249089462.<anonymous> (PermissionApplyNavigation.kt:22)");
        }
        // Missing route argument falls back to an empty string
        BaseBundle arguments = entry.getArguments();
        String pendingDataJson;
        // The short-circuit keeps getString from running on a null Bundle. A present value is
        // assigned inside the condition and skips the fallback, so pendingDataJson is never null
        // when it reaches the route.
        if (arguments == null || (pendingDataJson = arguments.getString("pendingDataJson")) == null) {
            pendingDataJson = "";
        }
        // The final 2 is a defaults mask with bit 1 set, so the route uses its own default in
        // place of the null second argument. The 0 passes no changed flags.
        PermissionApplyScreenKt.PermissionApplyRoute(pendingDataJson, null, composer, 0, 2);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        return Unit.INSTANCE;
    }

    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    private static final Unit lambda__1400254369$lambda$0(AnimatedContentScope scope, NavBackStackEntry entry,
            Composer composer, int changed) {
        if (c$$ExternalSyntheticOutline0.m(scope, "$this$composable", entry, "backStackEntry")) {
            ComposerKt.traceEventStart(-1400254369, changed, -1,
                    "com.dalnovik.follow.ui.permissionapply.navigation.ComposableSingletons$PermissionApplyNavigationKt.lambda$-1400254369.<anonymous> (PermissionApplyNavigation.kt:35)");
        }
        // Mask 1 sets bit 0, so the route substitutes its default for the null first argument.
        // Nothing from the entry is passed on.
        PermissionApplyStatusScreenKt.PermissionApplyStatusRoute(null, composer, 0, 1);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        return Unit.INSTANCE;
    }
}
