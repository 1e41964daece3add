/*
 * Shows the album list screen from a composable entry that takes an AnimatedContentScope receiver
 * and a NavBackStackEntry. A public static bridge forwards to the private entry, and the screen
 * call sits between an optional trace start and end.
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
import com.dalnovik.follow.ui.album.view.AlbumListScreenKt;
import com.dalnovik.follow.ui.login.navigation.ComposableSingletons$LoginNavigationKt$$ExternalSyntheticLambda0;

import kotlin.Unit;

public abstract class ComposableSingletons$AlbumListNavigationKt {
    /**
     * Held as a static singleton with key -316674133, equal to the trace key below, with tracking
     * off and a lambda object made with argument 4.
     */
    public static final ComposableLambda _lambda$_316674133 = ComposableLambdaKt.composableLambdaInstance(
            -316674133, false, new ComposableSingletons$LoginNavigationKt$$ExternalSyntheticLambda0(4));

    public static Unit $r8$lambda$tO6VQAo4U_zz1VmSxyRSH1OJcj4(AnimatedContentScope animatedContentScope, NavBackStackEntry navBackStackEntry, Composer composer, int i) {
        return albumListEntry(animatedContentScope, navBackStackEntry, composer, i);
    }

    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    private static final Unit albumListEntry(AnimatedContentScope animatedContentScope, NavBackStackEntry navBackStackEntry, Composer composer, int i) {
        // Tracing begins only if this check on the scope and the entry returns true.
        if (c$$ExternalSyntheticOutline0.m(animatedContentScope, "$this$composable", navBackStackEntry, "it")) {
            ComposerKt.traceEventStart(-316674133, i, -1, "com.dalnovik.follow.ui.album.navigation.ComposableSingletons$AlbumListNavigationKt.lambda$-316674133.<anonymous> (AlbumListNavigation.kt:9)");
        }
        // The screen gets null first, 0 second and mask 1, whose bit 0 matches the null; the scope
        // and the entry are not passed on.
        AlbumListScreenKt.AlbumListRoute(null, composer, 0, 1);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        return Unit.INSTANCE;
    }
}
