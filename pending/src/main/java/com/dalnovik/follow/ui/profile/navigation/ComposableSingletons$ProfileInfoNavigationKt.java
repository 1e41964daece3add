/*
 * Provides two screen bodies for navigation destinations. One shows ProfileInfoRoute with all
 * defaults. The other reads selectedOrderNumber and schedule_date strings from the back stack
 * entry's arguments and passes them, together with the entry itself, to AddScheduleRoute. Each
 * body lives in a static ComposableLambda and is reached through a public forwarder that passes
 * scope, entry, composer and changed unchanged. Each body wraps its call in Compose trace start
 * and end calls and returns Unit.INSTANCE.
 */
package com.dalnovik.follow.ui.profile.navigation;

import android.os.BaseBundle;

import androidx.compose.animation.AnimatedContentScope;
import androidx.compose.runtime.Composable;
import androidx.compose.runtime.ComposableTarget;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.navigation.NavBackStackEntry;

import com.vivo.push.g.c$$ExternalSyntheticOutline0;
import com.dalnovik.follow.ui.profile.view.AddScheduleScreenKt;
import com.dalnovik.follow.ui.profile.view.ProfileInfoScreenKt;
import com.dalnovik.follow.ui.task.navigation.ComposableSingletons$TaskListNavigationKt$$ExternalSyntheticLambda0;

import kotlin.Unit;

public abstract class ComposableSingletons$ProfileInfoNavigationKt {
    public static final ComposableLambda _lambda$_153995727 = ComposableLambdaKt.composableLambdaInstance(-153995727,
            false, new ComposableSingletons$TaskListNavigationKt$$ExternalSyntheticLambda0(7));
    /**
     * Key 2046582888 is also the trace key used inside lambda_2046582888$lambda$0.
     */
    public static final ComposableLambda lambda$2046582888 = ComposableLambdaKt.composableLambdaInstance(2046582888,
            false, new ComposableSingletons$TaskListNavigationKt$$ExternalSyntheticLambda0(8));

    public static Unit $r8$lambda$DQI38_ACR9FG7nYPY3_mIy8OtZo(AnimatedContentScope scope, NavBackStackEntry entry,
            Composer composer, int changed) {
        return lambda__153995727$lambda$0(scope, entry, composer, changed);
    }

    public static Unit $r8$lambda$xhUdZocsjsOlVrWQnuXN1A6_U7I(AnimatedContentScope scope, NavBackStackEntry entry,
            Composer composer, int changed) {
        return lambda_2046582888$lambda$0(scope, entry, composer, changed);
    }

    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    private static final Unit lambda_2046582888$lambda$0(AnimatedContentScope scope, NavBackStackEntry entry,
            Composer composer, int changed) {
        if (c$$ExternalSyntheticOutline0.m(scope, "$this$composable", entry, "backStackEntry")) {
            ComposerKt.traceEventStart(2046582888, changed, -1,
                    "com.dalnovik.follow.ui.profile.navigation.ComposableSingletons$ProfileInfoNavigationKt.lambda$2046582888.<anonymous> (ProfileInfoNavigation.kt:28)");
        }
        // Missing route arguments fall back to empty strings
        BaseBundle arguments = entry.getArguments();
        String selectedOrderNumber;
        // A null Bundle and an absent key both lead to the fallback. A present value is assigned
        // inside the condition and skips it. The key must match the name the Bundle was filled
        // under, or the value silently becomes the fallback.
        if (arguments == null || (selectedOrderNumber = arguments.getString("selectedOrderNumber")) == null) {
            selectedOrderNumber = "";
        }
        // The arguments are fetched and null-checked a second time, so each string falls back
        // independently. For example, an entry carrying only selectedOrderNumber yields that value
        // plus an empty schedule date.
        BaseBundle dateArguments = entry.getArguments();
        String scheduleDate;
        if (dateArguments == null || (scheduleDate = dateArguments.getString("schedule_date")) == null) {
            scheduleDate = "";
        }
        // Changed flags use three bits per parameter above bit 0. The entry is this body's second
        // parameter (bits 0x70) and AddScheduleRoute's third (bits 0x380), so shifting left by 3
        // moves its bits into place: changed 0x10 becomes 0x80, and 0x70 becomes 0x380. Mask 8
        // (bit 3) lets the route default its null fourth argument.
        AddScheduleScreenKt.AddScheduleRoute(selectedOrderNumber, scheduleDate, entry, null, composer,
                changed << 3 & 0x380, 8);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        return Unit.INSTANCE;
    }

    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    private static final Unit lambda__153995727$lambda$0(AnimatedContentScope scope, NavBackStackEntry entry,
            Composer composer, int changed) {
        if (c$$ExternalSyntheticOutline0.m(scope, "$this$composable", entry, "it")) {
            ComposerKt.traceEventStart(-153995727, changed, -1,
                    "com.dalnovik.follow.ui.profile.navigation.ComposableSingletons$ProfileInfoNavigationKt.lambda$-153995727.<anonymous> (ProfileInfoNavigation.kt:12)");
        }
        // Mask 3 sets bits 0 and 1, so the route replaces both null arguments with its own
        // defaults.
        ProfileInfoScreenKt.ProfileInfoRoute(null, null, composer, 0, 3);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        return Unit.INSTANCE;
    }
}
