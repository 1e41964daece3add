/*
 * Provides the navigation destination body for the user info screen. A static bridge forwards to a
 * composable, which calls UserInfoRoute between optional Compose trace events and passes it the
 * NavHostController it was given.
 */
package com.dalnovik.follow.ui.info.navigation;

import androidx.compose.animation.AnimatedContentScope;
import androidx.compose.runtime.Composable;
import androidx.compose.runtime.ComposableTarget;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.navigation.NavBackStackEntry;
import androidx.navigation.NavHostController;

import com.vivo.push.g.c$$ExternalSyntheticOutline0;
import com.dalnovik.follow.ui.info.view.UserInfoScreenKt;

import kotlin.Unit;

public abstract class UserInfoNavigationKt {
    /**
     * Takes the controller first, then the receiver, entry, composer and int, and forwards all of
     * them unchanged.
     */
    public static Unit $r8$lambda$3CFjEHs3HhKy1Dp35wooAsOmQsI(NavHostController navHostController, AnimatedContentScope composable, NavBackStackEntry it, Composer composer, int i) {
        return userInfoScreen(navHostController, composable, it, composer, i);
    }

    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    private static final Unit userInfoScreen(NavHostController navHostController, AnimatedContentScope composable, NavBackStackEntry it, Composer composer, int i) {
        if (c$$ExternalSyntheticOutline0.m(composable, "$this$composable", it, "it")) {
            ComposerKt.traceEventStart(-78773793, i, -1, "com.dalnovik.follow.ui.info.navigation.userInfoScreen.<anonymous> (UserInfoNavigation.kt:9)");
        }
        // Only the controller varies. The first, second and fourth arguments are fixed at null,
        // null and false, so nothing from the back-stack entry reaches the route.
        UserInfoScreenKt.UserInfoRoute(null, null, navHostController, false, composer, 0, 11);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        return Unit.INSTANCE;
    }
}
