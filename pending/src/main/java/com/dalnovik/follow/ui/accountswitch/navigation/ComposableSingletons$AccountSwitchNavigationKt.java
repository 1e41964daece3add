/*
 * Shows the account switch screen from a composable entry that takes an AnimatedContentScope
 * receiver and a NavBackStackEntry. A public static bridge forwards to the private entry, which
 * brackets the screen call with an optional trace section.
 */
package com.dalnovik.follow.ui.accountswitch.navigation;

import androidx.compose.animation.AnimatedContentScope;
import androidx.compose.runtime.Composable;
import androidx.compose.runtime.ComposableTarget;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.navigation.NavBackStackEntry;

import com.vivo.push.g.c$$ExternalSyntheticOutline0;
import com.dalnovik.follow.ui.accountswitch.view.AccountSwitchScreenKt;
import com.dalnovik.follow.ui.login.navigation.ComposableSingletons$LoginNavigationKt$$ExternalSyntheticLambda0;

import kotlin.Unit;

public abstract class ComposableSingletons$AccountSwitchNavigationKt {
    /**
     * Built once at class load with key -870025264, which matches the entry's trace key, with
     * tracking turned off and a lambda object created with argument 2.
     */
    public static final ComposableLambda _lambda$_870025264 = ComposableLambdaKt.composableLambdaInstance(
            -870025264, false, new ComposableSingletons$LoginNavigationKt$$ExternalSyntheticLambda0(2));

    public static Unit $r8$lambda$wCRtFQLk1BHrzbArDsqNS7pUXUU(AnimatedContentScope animatedContentScope, NavBackStackEntry navBackStackEntry, Composer composer, int i) {
        return accountSwitchEntry(animatedContentScope, navBackStackEntry, composer, i);
    }

    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    private static final Unit accountSwitchEntry(AnimatedContentScope animatedContentScope, NavBackStackEntry navBackStackEntry, Composer composer, int i) {
        // The trace section opens only when this check on the scope and the entry returns true.
        if (c$$ExternalSyntheticOutline0.m(animatedContentScope, "$this$composable", navBackStackEntry, "it")) {
            ComposerKt.traceEventStart(-870025264, i, -1, "com.dalnovik.follow.ui.accountswitch.navigation.ComposableSingletons$AccountSwitchNavigationKt.lambda$-870025264.<anonymous> (AccountSwitchNavigation.kt:19)");
        }
        // Neither the scope nor the entry reaches the screen: null goes first, 0 second, and mask
        // 1 sets bit 0, which lines up with that null.
        AccountSwitchScreenKt.AccountSwitchRoute(null, composer, 0, 1);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        return Unit.INSTANCE;
    }
}
