/*
 * Shows the album trailer screen from a composable entry that, unlike the sibling entries, takes a
 * NavHostController ahead of the AnimatedContentScope receiver and the NavBackStackEntry, and
 * hands only that controller to the screen. A public static bridge forwards to it.
 */
package com.dalnovik.follow.ui.album.navigation;

import androidx.compose.animation.AnimatedContentScope;
import androidx.compose.runtime.Composable;
import androidx.compose.runtime.ComposableTarget;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.navigation.NavBackStackEntry;
import androidx.navigation.NavHostController;

import com.vivo.push.g.c$$ExternalSyntheticOutline0;
import com.dalnovik.follow.ui.album.view.AlbumTrailerScreenKt;

import kotlin.Unit;

public abstract class AlbumTrailerNavigationKt {

    /**
     * Passes all five arguments through unchanged and returns the entry's Unit.
     */
    public static Unit $r8$lambda$QiXfpYIA8212ljuCJEmzvJDUWck(NavHostController navHostController, AnimatedContentScope animatedContentScope, NavBackStackEntry navBackStackEntry, Composer composer, int i) {
        return albumTrailerScreen(navHostController, animatedContentScope, navBackStackEntry, composer, i);
    }

    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    private static final Unit albumTrailerScreen(NavHostController navHostController, AnimatedContentScope animatedContentScope, NavBackStackEntry navBackStackEntry, Composer composer, int i) {
        if (c$$ExternalSyntheticOutline0.m(animatedContentScope, "$this$composable", navBackStackEntry, "it")) {
            // Key -1894217270 has no matching static lambda field in this class.
            ComposerKt.traceEventStart(-1894217270, i, -1, "com.dalnovik.follow.ui.album.navigation.albumTrailerScreen.<anonymous> (AlbumTrailerNavigation.kt:45)");
        }
        // The controller goes first and null second; mask 2 sets bit 1, which lines up with that
        // null.
        AlbumTrailerScreenKt.AlbumTrailerRoute(navHostController, null, composer, 0, 2);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        return Unit.INSTANCE;
    }
}
