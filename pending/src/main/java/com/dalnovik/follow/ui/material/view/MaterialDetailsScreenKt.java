/*
 * Renders the material details route by opening a restart group and drawing MaterialDetailNewRoute
 * inside it when the composer decides to run the body. It then registers a restart lambda so the
 * runtime can re-run this group later.
 */
package com.dalnovik.follow.ui.material.view;

import androidx.compose.runtime.Composable;
import androidx.compose.runtime.ComposableTarget;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.ScopeUpdateScope;

import com.dalnovik.follow.ui.login.view.LoginScreenKt$$ExternalSyntheticLambda0;

public abstract class MaterialDetailsScreenKt {

    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    public static final void MaterialDetailsRoute(Composer composer, int i) {
        Composer restartGroup = composer.startRestartGroup(2113691719);
        // There are no parameters to compare, so any nonzero flag in i counts as a change. When i
        // is 0 the composer may skip straight to the group end.
        if (restartGroup.shouldExecute(i != 0, i & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(2113691719, i, -1, "com.dalnovik.follow.ui.material.view.MaterialDetailsRoute (MaterialDetailsScreen.kt:9)");
            }
            // The trailing 1 sets the bit for the first parameter, passed here as null, so that
            // parameter takes its default.
            MaterialDetailNewScreenKt.MaterialDetailNewRoute(null, restartGroup, 0, 1);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            restartGroup.skipToGroupEnd();
        }
        // endRestartGroup can return null. A restart lambda, built from i and 21, is registered
        // only when a scope comes back.
        ScopeUpdateScope updateScope = restartGroup.endRestartGroup();
        if (updateScope != null) {
            updateScope.updateScope(new LoginScreenKt$$ExternalSyntheticLambda0(i, 21));
        }
    }

}
