/*
 * Supplies the content for the task list and task management editor destinations. Each public
 * Content method, reached from the shared navigation lambda by its id, forwards to a private
 * composable body. That body calls the matching route with the navigation controller, brackets the
 * call with a Compose trace section when tracing is active, and returns Unit. Neither destination
 * reads the back stack entry or the animated scope.
 */
package com.dalnovik.follow.ui.task.navigation;

import androidx.compose.animation.AnimatedContentScope;
import androidx.compose.runtime.Composable;
import androidx.compose.runtime.ComposableTarget;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.navigation.NavBackStackEntry;
import androidx.navigation.NavHostController;

import com.dalnovik.follow.ui.task.view.TaskListScreenKt;
import com.dalnovik.follow.ui.task.view.TaskManagementEditorScreenKt;

import kotlin.Unit;

/**
 * 任务列表
 */
public abstract class TaskListNavigationKt {
    public static Unit taskListScreenContent(NavHostController navHostController, AnimatedContentScope scope, NavBackStackEntry navBackStackEntry, Composer composer, int i) {
        return taskListScreen$lambda$0(navHostController, scope, navBackStackEntry, composer, i);
    }

    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    private static final Unit taskListScreen$lambda$0(NavHostController navController, AnimatedContentScope $this$composable, NavBackStackEntry it, Composer composer, int $changed) {
        // The start event is emitted only while tracing is active. The check after the route call
        // mirrors it to close the section.
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-1443194462, $changed, -1, "com.dalnovik.follow.ui.task.navigation.taskListScreen.<anonymous> (TaskListNavigation.kt:15)");
        }
        // The route receives only the controller and no back stack arguments, so the list opens
        // the same regardless of which screen navigated here.
        TaskListScreenKt.TaskListRoute(navController, null, composer, 0, 2);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        return Unit.INSTANCE;
    }

    public static Unit taskManagementEditorScreenContent(NavHostController navHostController, AnimatedContentScope scope, NavBackStackEntry navBackStackEntry, Composer composer, int i) {
        return taskListScreen$lambda$1(navHostController, scope, navBackStackEntry, composer, i);
    }

    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    private static final Unit taskListScreen$lambda$1(NavHostController navController, AnimatedContentScope $this$composable, NavBackStackEntry it, Composer composer, int $changed) {
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(2014223577, $changed, -1, "com.dalnovik.follow.ui.task.navigation.taskListScreen.<anonymous> (TaskListNavigation.kt:19)");
        }
        // This body follows the task list body step for step. Only the route composable and the
        // trace key differ, so a change to one destination's wiring usually needs the same change
        // in the other.
        TaskManagementEditorScreenKt.TaskManagementEditorRoute(navController, null, composer, 0, 2);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        return Unit.INSTANCE;
    }
}
