/*
 * Supplies the three destination bodies for the sample screens (list, detail and upload), plus
 * three composable lambdas stored as static fields. Only the list body forwards anything from
 * navigation: it passes its back stack entry straight to SampleListRoute. The detail and upload
 * bodies pass null as their first argument. The public $r8$lambda methods pass their four
 * arguments unchanged to the private bodies. Each body can open a trace section before drawing its
 * screen and closes it afterwards if tracing is in progress.
 */
package com.dalnovik.follow.ui.sample.navigation;

import androidx.compose.animation.AnimatedContentScope;
import androidx.compose.runtime.Composable;
import androidx.compose.runtime.ComposableTarget;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.navigation.NavBackStackEntry;

import com.vivo.push.g.c$$ExternalSyntheticOutline0;
import com.dalnovik.follow.ui.sample.view.SampleDetailScreenKt;
import com.dalnovik.follow.ui.sample.view.SampleListScreenKt;
import com.dalnovik.follow.ui.sample.view.UploadSampleScreenKt;
import com.dalnovik.follow.ui.task.navigation.ComposableSingletons$TaskListNavigationKt$$ExternalSyntheticLambda0;

import kotlin.Unit;

public abstract class ComposableSingletons$SampleListNavigationKt {
    /**
     * Key -1108518292 matches the trace key used in the upload body lambda__1108518292$lambda$0.
     */
    public static final ComposableLambda _lambda$_1108518292 = ComposableLambdaKt.composableLambdaInstance(-1108518292, false, new ComposableSingletons$TaskListNavigationKt$$ExternalSyntheticLambda0(15));

    /**
     * Key 1205286925 matches the trace key used in the detail body lambda_1205286925$lambda$0.
     */
    public static final ComposableLambda lambda$1205286925 = ComposableLambdaKt.composableLambdaInstance(1205286925, false, new ComposableSingletons$TaskListNavigationKt$$ExternalSyntheticLambda0(14));

    /**
     * Key 1533632228 matches the trace key used in the list body lambda_1533632228$lambda$0.
     */
    public static final ComposableLambda lambda$1533632228 = ComposableLambdaKt.composableLambdaInstance(1533632228, false, new ComposableSingletons$TaskListNavigationKt$$ExternalSyntheticLambda0(13));

    public static Unit $r8$lambda$2tGfm0HmZ4_Bs9_vRqUpsqfBHi8(AnimatedContentScope scope, NavBackStackEntry entry, Composer composer, int i) {
        return lambda__1108518292$lambda$0(scope, entry, composer, i);
    }

    public static Unit $r8$lambda$KzctSO4DWFCsYXnO5djY1iP87XI(AnimatedContentScope scope, NavBackStackEntry entry, Composer composer, int i) {
        return lambda_1533632228$lambda$0(scope, entry, composer, i);
    }

    public static Unit $r8$lambda$QeULE5GfgZ46uVj_RoV6yM3JQs4(AnimatedContentScope scope, NavBackStackEntry entry, Composer composer, int i) {
        return lambda_1205286925$lambda$0(scope, entry, composer, i);
    }

    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    private static final Unit lambda__1108518292$lambda$0(AnimatedContentScope composable, NavBackStackEntry it, Composer composer, int i) {
        // The helper's result only controls the trace start. The trace end further down checks
        // isTraceInProgress on its own.
        if (c$$ExternalSyntheticOutline0.m(composable, "$this$composable", it, "it")) {
            ComposerKt.traceEventStart(-1108518292, i, -1, "com.dalnovik.follow.ui.sample.navigation.ComposableSingletons$SampleListNavigationKt.lambda$-1108518292.<anonymous> (SampleListNavigation.kt:29)");
        }
        // No navigation data reaches the upload screen. The entry parameter is not read in this
        // body.
        UploadSampleScreenKt.UploadSampleRoute(null, composer, 0, 1);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        return Unit.INSTANCE;
    }

    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    private static final Unit lambda_1205286925$lambda$0(AnimatedContentScope composable, NavBackStackEntry it, Composer composer, int i) {
        if (c$$ExternalSyntheticOutline0.m(composable, "$this$composable", it, "it")) {
            ComposerKt.traceEventStart(1205286925, i, -1, "com.dalnovik.follow.ui.sample.navigation.ComposableSingletons$SampleListNavigationKt.lambda$1205286925.<anonymous> (SampleListNavigation.kt:25)");
        }
        // The detail screen gets no argument from the back stack entry here, so whatever it shows
        // has to come from somewhere other than this body.
        SampleDetailScreenKt.SampleDetailRoute(null, composer, 0, 1);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        return Unit.INSTANCE;
    }

    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    private static final Unit lambda_1533632228$lambda$0(AnimatedContentScope composable, NavBackStackEntry backStackEntry, Composer composer, int i) {
        if (c$$ExternalSyntheticOutline0.m(composable, "$this$composable", backStackEntry, "backStackEntry")) {
            ComposerKt.traceEventStart(1533632228, i, -1, "com.dalnovik.follow.ui.sample.navigation.ComposableSingletons$SampleListNavigationKt.lambda$1533632228.<anonymous> (SampleListNavigation.kt:13)");
        }
        // The flag argument is derived from i. Shifting i right by 3 moves the three bits that
        // describe the entry down into the slot for SampleListRoute's first argument, and masking
        // with 14 keeps only that slot. For example, i = 32 gives 32 >> 3 = 4, and 4 & 14 = 4,
        // while i = 1 gives 0.
        SampleListScreenKt.SampleListRoute(backStackEntry, null, composer, (i >> 3) & 14, 2);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        return Unit.INSTANCE;
    }
}
