/*
 * Provides the composable bodies for two task destinations, task detail and order selection. Each
 * field wraps the shared dispatcher with its id, 0 or 24. The dispatcher calls the matching public
 * bridge, which forwards to a private body. Each body reads its inputs from the NavBackStackEntry
 * and replaces missing or unparsable values with defaults instead of failing. It then calls its
 * route between optional trace events.
 */
package com.dalnovik.follow.ui.task.navigation;

import android.os.BaseBundle;
import android.util.Log;

import androidx.compose.animation.AnimatedContentScope;
import androidx.compose.runtime.Composable;
import androidx.compose.runtime.ComposableTarget;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.navigation.NavBackStackEntry;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dalnovik.follow.network.model.entity.TaskMediaEntity;
import com.dalnovik.follow.ui.task.view.OrderSelectScreenKt;
import com.dalnovik.follow.ui.task.view.TaskDetailScreenKt;

import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

public abstract class ComposableSingletons$TaskListNavigationKt {
    /**
     * Id 0 selects the task detail body. The key -350512870 is also the one that body passes to
     * traceEventStart.
     */
    public static final ComposableLambda _lambda$_350512870 = ComposableLambdaKt.composableLambdaInstance(-350512870, false, new ComposableSingletons$TaskListNavigationKt$$ExternalSyntheticLambda0(0));
    /**
     * Id 24 selects the order selection body, and its key 1579717979 is likewise reused for
     * tracing there.
     */
    public static final ComposableLambda lambda$1579717979 = ComposableLambdaKt.composableLambdaInstance(1579717979, false, new ComposableSingletons$TaskListNavigationKt$$ExternalSyntheticLambda0(24));

    public static Unit $r8$lambda$9ueyHlLX5O1uIoVd5uwo9C6wxOA(AnimatedContentScope composable, NavBackStackEntry backStackEntry, Composer composer, int i) {
        return orderSelectRouteContent(composable, backStackEntry, composer, i);
    }

    public static Unit $r8$lambda$KyUwFHzAjWzIoMceAGp8qpv9vdM(AnimatedContentScope composable, NavBackStackEntry backStackEntry, Composer composer, int i) {
        return taskDetailRouteContent(composable, backStackEntry, composer, i);
    }

    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    private static final Unit taskDetailRouteContent(AnimatedContentScope composable, NavBackStackEntry backStackEntry, Composer composer, int i) {
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-350512870, i, -1, "com.dalnovik.follow.ui.task.navigation.ComposableSingletons$TaskListNavigationKt.lambda$-350512870.<anonymous> (TaskListNavigation.kt:25)");
        }
        // The arguments may be null; in that case taskId is null and the id falls back to 0.
        BaseBundle arguments = backStackEntry.getArguments();
        String taskId = arguments != null ? arguments.getString("task_id") : null;
        Integer intOrNull = taskId != null ? StringsKt.toIntOrNull(taskId) : null;
        // For example, "42" gives 42, while "abc", an empty string or a missing argument gives 0.
        int intValue = intOrNull != null ? intOrNull : 0;
        // This value comes from the saved state handle, not the route arguments. A non-String
        // value stored under this key throws ClassCastException here.
        String str = (String) backStackEntry.getSavedStateHandle().get("mediaList");
        String str2 = str == null ? "" : str;
        List mediaList;
        // The JSON is parsed again each time this body runs, since the result is not kept across
        // recompositions.
        if (str2.length() > 0) {
            try {
                // getParameterized builds the type List<TaskMediaEntity>, so Gson creates entity
                // objects. A JSON null yields null, which the next check turns into an empty list.
                mediaList = (List) new Gson().fromJson(str2, TypeToken.getParameterized(List.class, TaskMediaEntity.class).getType());
                if (mediaList == null) {
                    mediaList = CollectionsKt.emptyList();
                }
            } catch (Exception e) {
                // Any parse failure is logged under the tag TaskDetail, and the screen opens with
                // no media instead of crashing.
                Log.e("TaskDetail", "\u89e3\u6790media\u5217\u8868\u5931\u8d25", e);
                mediaList = CollectionsKt.emptyList();
            }
        } else {
            mediaList = CollectionsKt.emptyList();
        }
        // Passes the parsed id and the media list; the two nulls go to parameters that are not set
        // here.
        TaskDetailScreenKt.TaskDetailRoute(intValue, null, mediaList, null, composer, 0, 10);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        return Unit.INSTANCE;
    }

    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    private static final Unit orderSelectRouteContent(AnimatedContentScope composable, NavBackStackEntry backStackEntry, Composer composer, int i) {
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(1579717979, i, -1, "com.dalnovik.follow.ui.task.navigation.ComposableSingletons$TaskListNavigationKt.lambda$1579717979.<anonymous> (TaskListNavigation.kt:55)");
        }
        BaseBundle arguments = backStackEntry.getArguments();
        String string = arguments != null ? arguments.getString("selectedOrderNumber") : null;
        // A missing argument becomes an empty string, which is what OrderSelectRoute receives when
        // the route carries no selectedOrderNumber.
        if (string == null) {
            string = "";
        }
        OrderSelectScreenKt.OrderSelectRoute(string, null, composer, 0, 2);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        return Unit.INSTANCE;
    }
}
