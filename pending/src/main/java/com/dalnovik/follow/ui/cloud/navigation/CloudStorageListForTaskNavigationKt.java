/*
 * Provides the content body for the cloud storage list shown for a task. The public static method
 * receives the NavHostController along with the destination scope, back-stack entry, composer and
 * change flags, and forwards them unchanged to the private body. That body passes the controller
 * on to CloudStorageListForTaskRoute between trace start and end events.
 */
package com.dalnovik.follow.ui.cloud.navigation;

import androidx.compose.animation.AnimatedContentScope;
import androidx.compose.runtime.Composable;
import androidx.compose.runtime.ComposableTarget;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.navigation.NavBackStackEntry;
import androidx.navigation.NavHostController;

import com.vivo.push.g.c$$ExternalSyntheticOutline0;
import com.dalnovik.follow.ui.task.view.CloudStorageListForTaskScreenKt;

import kotlin.Unit;

public abstract class CloudStorageListForTaskNavigationKt {
    /**
     * Takes the controller as an extra leading argument, ahead of the usual destination
     * parameters, and hands everything to the private body.
     */
    public static Unit $r8$lambda$Tt_x3SV38IJofxeUkBvzKbt26xA(NavHostController navHostController,
            AnimatedContentScope composable, NavBackStackEntry it, Composer $composer, int $changed) {
        return cloudStorageListForTaskScreen$lambda$0(navHostController, composable, it, $composer, $changed);
    }

    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    private static final Unit cloudStorageListForTaskScreen$lambda$0(NavHostController navHostController,
            AnimatedContentScope composable, NavBackStackEntry it, Composer $composer, int $changed) {
        // Null-checks both parameters and reports whether tracing is in progress
        if (c$$ExternalSyntheticOutline0.m(composable, "$this$composable", it, "it")) {
            ComposerKt.traceEventStart(49190250, $changed, -1,
                    "com.dalnovik.follow.ui.cloud.navigation.cloudStorageListForTaskScreen.<anonymous> (CloudStorageListForTaskNavigation.kt:11)");
        }
        // Mask 1 sets bit 0 to use the first parameter's default, so only the controller is
        // actually supplied.
        CloudStorageListForTaskScreenKt.CloudStorageListForTaskRoute(null, navHostController, $composer, 0, 1);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        return Unit.INSTANCE;
    }
}
