/*
 * Shows the album preview screen from a composable entry that takes an AnimatedContentScope
 * receiver and a NavBackStackEntry. A public static bridge forwards to the private entry, which
 * places the screen call inside an optional trace section.
 */
package com.dalnovik.follow.ui.album.navigation;

import androidx.compose.animation.AnimatedContentScope;
import androidx.compose.runtime.Composable;
import androidx.compose.runtime.ComposableTarget;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.navigation.NavBackStackEntry;

import com.vivo.push.g.c$$ExternalSyntheticOutline0;
import com.dalnovik.follow.ui.album.view.AlbumPreviewScreenKt;
import com.dalnovik.follow.ui.login.navigation.ComposableSingletons$LoginNavigationKt$$ExternalSyntheticLambda0;

import kotlin.Unit;

public abstract class ComposableSingletons$AlbumPreviewNavigationKt {
    /**
     * Built once at class load with key -2129855327, shared with the trace call below, with
     * tracking off and a lambda object created with argument 5.
     */
    public static final ComposableLambda _lambda$_2129855327 = ComposableLambdaKt.composableLambdaInstance(
            -2129855327, false, new ComposableSingletons$LoginNavigationKt$$ExternalSyntheticLambda0(5));

    public static Unit $r8$lambda$jcFKCRXBIqAV9xuYv4vYoC7Q2Vo(AnimatedContentScope animatedContentScope, NavBackStackEntry navBackStackEntry, Composer composer, int i) {
        return albumPreviewEntry(animatedContentScope, navBackStackEntry, composer, i);
    }

    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    private static final Unit albumPreviewEntry(AnimatedContentScope animatedContentScope, NavBackStackEntry navBackStackEntry, Composer composer, int i) {
        // Only a true result from this check on the scope and the entry starts the trace.
        if (c$$ExternalSyntheticOutline0.m(animatedContentScope, "$this$composable", navBackStackEntry, "it")) {
            ComposerKt.traceEventStart(-2129855327, i, -1, "com.dalnovik.follow.ui.album.navigation.ComposableSingletons$AlbumPreviewNavigationKt.lambda$-2129855327.<anonymous> (AlbumPreviewNavigation.kt:32)");
        }
        // Null fills the first argument and mask 1 sets bit 0 to match it; the scope and the entry
        // go unused.
        AlbumPreviewScreenKt.AlbumPreviewRoute(null, composer, 0, 1);
        // Closes the trace section only while a trace is in progress.
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        return Unit.INSTANCE;
    }
}
