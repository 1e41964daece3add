/*
 * Supplies the content for the two task-publishing destinations. The public Content methods,
 * reached from the shared navigation lambda by id, forward to private composable bodies. Each body
 * calls its route composable inside an optional Compose trace section and returns Unit. The
 * single-trip route receives an orderNumber read from the back stack entry's arguments, while the
 * multi-trip route reads nothing from the entry.
 */
package com.dalnovik.follow.ui.task.navigation;

import android.os.BaseBundle;

import androidx.compose.animation.AnimatedContentScope;
import androidx.compose.runtime.Composable;
import androidx.compose.runtime.ComposableTarget;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.navigation.NavBackStackEntry;
import androidx.navigation.NavHostController;

import com.dalnovik.follow.ui.task.view.MultiTravelTaskAddScreenKt;
import com.dalnovik.follow.ui.task.view.TaskAddScreenKt;

import kotlin.Unit;

/**
 * 任务发布相关路由
 */
public abstract class TaskAddNavigationKt {
    public static Unit taskAddScreenContent(NavHostController navHostController, AnimatedContentScope scope, NavBackStackEntry navBackStackEntry, Composer composer, int i) {
        return taskAddScreen$lambda$1(navHostController, scope, navBackStackEntry, composer, i);
    }

    public static Unit multiTravelTaskAddScreenContent(NavHostController navHostController, AnimatedContentScope scope, NavBackStackEntry navBackStackEntry, Composer composer, int i) {
        return taskAddScreen$lambda$3(navHostController, scope, navBackStackEntry, composer, i);
    }

    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    private static final Unit taskAddScreen$lambda$1(NavHostController navController, AnimatedContentScope $this$composable, NavBackStackEntry backStackEntry, Composer composer, int $changed) {
        String str;
        // The trace start and end are each emitted only while a Compose trace is running. The two
        // checks must stay paired around the route call.
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(39661782, $changed, -1, "com.dalnovik.follow.ui.task.navigation.taskAddScreen.<anonymous> (TaskAddNavigation.kt:32)");
        }
        BaseBundle bundle = backStackEntry.getArguments();
        // A missing arguments bundle and a missing orderNumber key both fall back to an empty
        // string. TaskAddRoute therefore always receives a non-null order number.
        if (bundle == null || (str = bundle.getString("orderNumber")) == null) {
            str = "";
        }
        TaskAddScreenKt.TaskAddRoute(navController, null, str, composer, 0, 2);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        return Unit.INSTANCE;
    }

    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    private static final Unit taskAddScreen$lambda$3(NavHostController navController, AnimatedContentScope $this$composable, NavBackStackEntry it, Composer composer, int $changed) {
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(557225421, $changed, -1, "com.dalnovik.follow.ui.task.navigation.taskAddScreen.<anonymous> (TaskAddNavigation.kt:45)");
        }
        // Unlike the single-trip body, this one ignores the back stack entry, so the screen opens
        // the same way however it was reached.
        MultiTravelTaskAddScreenKt.MultiTravelTaskAddRoute(navController, null, composer, 0, 2);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        return Unit.INSTANCE;
    }
}
