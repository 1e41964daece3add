/*
 * Shows the album details screen from a composable entry that takes an AnimatedContentScope
 * receiver and a NavBackStackEntry. A public static bridge forwards to the private entry, which
 * wraps the screen call in an optional trace section.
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
import com.dalnovik.follow.ui.album.view.AlbumDetailsScreenKt;
import com.dalnovik.follow.ui.login.navigation.ComposableSingletons$LoginNavigationKt$$ExternalSyntheticLambda0;

import kotlin.Unit;

public abstract class ComposableSingletons$AlbumDetailsNavigationKt {
    /**
     * Created once at class load with key 86064874, the same key the entry traces under, with
     * tracking off and a lambda object built with argument 3.
     */
    public static final ComposableLambda lambda$86064874 = ComposableLambdaKt.composableLambdaInstance(
            86064874, false, new ComposableSingletons$LoginNavigationKt$$ExternalSyntheticLambda0(3));

    public static Unit $r8$lambda$Bq2_D0cOcjhITl1Jv6XlaMHFMFI(AnimatedContentScope animatedContentScope, NavBackStackEntry navBackStackEntry, Composer composer, int i) {
        return albumDetailsEntry(animatedContentScope, navBackStackEntry, composer, i);
    }

    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    private static final Unit albumDetailsEntry(AnimatedContentScope animatedContentScope, NavBackStackEntry navBackStackEntry, Composer composer, int i) {
        // A true result from this check on the scope and the entry is what opens the trace
        // section.
        if (c$$ExternalSyntheticOutline0.m(animatedContentScope, "$this$composable", navBackStackEntry, "it")) {
            ComposerKt.traceEventStart(86064874, i, -1, "com.dalnovik.follow.ui.album.navigation.ComposableSingletons$AlbumDetailsNavigationKt.lambda$86064874.<anonymous> (AlbumDetailsNavigation.kt:29)");
        }
        // The scope and the entry stay unused; null goes first with mask 1, whose bit 0 lines up
        // with it.
        AlbumDetailsScreenKt.AlbumDetailsRoute(null, composer, 0, 1);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        return Unit.INSTANCE;
    }
}
