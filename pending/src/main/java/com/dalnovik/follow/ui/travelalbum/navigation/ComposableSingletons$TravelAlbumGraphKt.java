/*
 * Holds the composable bodies for the travel album navigation graph's destinations, each made once
 * as a ComposableLambda under a fixed int key. Every body takes the AnimatedContentScope and
 * NavBackStackEntry and passes both, with their parameter names, to a shared helper. When the
 * helper returns true, the body opens a trace section. It then calls one route: entry, detail, AI
 * job list, AI job detail, or the wired camera transfer route, which appears under two keys. The
 * public static methods with generated names forward to the private bodies unchanged. Each body
 * ends the trace only while tracing is on, to pair with the start.
 */
package com.dalnovik.follow.ui.travelalbum.navigation;

import androidx.compose.animation.AnimatedContentScope;
import androidx.compose.runtime.Composable;
import androidx.compose.runtime.ComposableTarget;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.navigation.NavBackStackEntry;

import com.vivo.push.g.c$$ExternalSyntheticOutline0;
import com.dalnovik.follow.ui.task.navigation.ComposableSingletons$TaskListNavigationKt$$ExternalSyntheticLambda0;
import com.dalnovik.follow.ui.travelalbum.view.ComposableSingletons$TravelAlbumCodeDialogKt$$ExternalSyntheticLambda0;
import com.dalnovik.follow.ui.travelalbum.view.TravelAlbumAIJobScreensKt;
import com.dalnovik.follow.ui.travelalbum.view.TravelAlbumDetailScreenKt;
import com.dalnovik.follow.ui.travelalbum.view.TravelAlbumEntryScreenKt;
import com.dalnovik.follow.ui.travelalbum.view.WiredCameraTransferRouteKt;

import kotlin.Unit;

public abstract class ComposableSingletons$TravelAlbumGraphKt {
    /**
     * Each singleton comes from composableLambdaInstance with its key, tracked set to false, and a
     * shared synthetic lambda chosen by its integer argument (25 to 29 here). The key equals the
     * one its matching body passes to traceEventStart, so changing one means changing both.
     */
    public static final ComposableLambda lambda$148973511 = ComposableLambdaKt.composableLambdaInstance(148973511,
            false, new ComposableSingletons$TaskListNavigationKt$$ExternalSyntheticLambda0(25));
    public static final ComposableLambda _lambda$_1439796290 = ComposableLambdaKt.composableLambdaInstance(-1439796290,
            false, new ComposableSingletons$TaskListNavigationKt$$ExternalSyntheticLambda0(26));
    public static final ComposableLambda _lambda$_153313985 = ComposableLambdaKt.composableLambdaInstance(-153313985,
            false, new ComposableSingletons$TaskListNavigationKt$$ExternalSyntheticLambda0(27));
    public static final ComposableLambda lambda$1133168320 = ComposableLambdaKt.composableLambdaInstance(1133168320,
            false, new ComposableSingletons$TaskListNavigationKt$$ExternalSyntheticLambda0(28));
    public static final ComposableLambda _lambda$_1875316671 = ComposableLambdaKt.composableLambdaInstance(-1875316671,
            false, new ComposableSingletons$TaskListNavigationKt$$ExternalSyntheticLambda0(29));
    /**
     * This one uses a different synthetic lambda class with index 1; its key matches the second
     * wired camera transfer body.
     */
    public static final ComposableLambda _lambda$_588834366 = ComposableLambdaKt.composableLambdaInstance(-588834366,
            false, new ComposableSingletons$TravelAlbumCodeDialogKt$$ExternalSyntheticLambda0(1));

    /**
     * Public static entry point that passes all four arguments unchanged to the private body for
     * key -588834366; the bridges below do the same for their keys.
     */
    public static Unit $r8$lambda$4JbsAsTHG_WUI5Ek9fzsH82Rxjw(AnimatedContentScope composable, NavBackStackEntry entry,
            Composer composer, int changed) {
        return lambda__588834366$lambda$0(composable, entry, composer, changed);
    }

    public static Unit $r8$lambda$81_etUoxD9DMPdxyrqtGNfjCQN0(AnimatedContentScope composable, NavBackStackEntry entry,
            Composer composer, int changed) {
        return lambda__1875316671$lambda$0(composable, entry, composer, changed);
    }

    public static Unit $r8$lambda$I6A0h2B1dUdB2MpoG2cyWHRtpKQ(AnimatedContentScope composable, NavBackStackEntry entry,
            Composer composer, int changed) {
        return lambda__153313985$lambda$0(composable, entry, composer, changed);
    }

    public static Unit $r8$lambda$LGdxaX6sJ923rd1v_AJ42ty7oBY(AnimatedContentScope composable, NavBackStackEntry entry,
            Composer composer, int changed) {
        return lambda_1133168320$lambda$0(composable, entry, composer, changed);
    }

    public static Unit $r8$lambda$PiKkAsRjEj34TY8qwKNsQKO_Abs(AnimatedContentScope composable, NavBackStackEntry entry,
            Composer composer, int changed) {
        return lambda__1439796290$lambda$0(composable, entry, composer, changed);
    }

    public static Unit $r8$lambda$YxnKW_9_qjxw19svCxhuD99K8Uo(AnimatedContentScope composable, NavBackStackEntry entry,
            Composer composer, int changed) {
        return lambda_148973511$lambda$0(composable, entry, composer, changed);
    }

    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    private static final Unit lambda_1133168320$lambda$0(AnimatedContentScope composable, NavBackStackEntry entry,
            Composer composer, int changed) {
        // The helper gets both arguments with their parameter names. A true result starts a trace
        // section tagged with this key, the changed flags and a label naming the graph source
        // position.
        if (c$$ExternalSyntheticOutline0.m(composable, "$this$composable", entry, "it")) {
            ComposerKt.traceEventStart(1133168320, changed, -1,
                    "com.dalnovik.follow.ui.travelalbum.navigation.ComposableSingletons$TravelAlbumGraphKt.lambda$1133168320.<anonymous> (TravelAlbumGraph.kt:33)");
        }
        // The null first argument and the trailing defaults mask 1 make the AI job list route use
        // its default for that parameter. Changed flags of 0 pass no stability information.
        TravelAlbumAIJobScreensKt.TravelAlbumAIJobListRoute(null, composer, 0, 1);
        // Ends the trace section only while tracing is on, matching the conditional start above.
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        return Unit.INSTANCE;
    }

    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    private static final Unit lambda_148973511$lambda$0(AnimatedContentScope composable, NavBackStackEntry backStackEntry,
            Composer composer, int changed) {
        // The entry bodies name their second parameter backStackEntry, which is passed on to the
        // route instead of ignored.
        if (c$$ExternalSyntheticOutline0.m(composable, "$this$composable", backStackEntry, "backStackEntry")) {
            ComposerKt.traceEventStart(148973511, changed, -1,
                    "com.dalnovik.follow.ui.travelalbum.navigation.ComposableSingletons$TravelAlbumGraphKt.lambda$148973511.<anonymous> (TravelAlbumGraph.kt:16)");
        }
        // changed >> 3 & 0xe moves the back stack entry's 3-bit change slot into the route's
        // first-parameter slot and drops the force bit. For example, changed 57 (0b111001) gives
        // 57 >> 3 = 7, and 7 & 0xe = 6. The trailing 2 marks the second, null parameter as
        // defaulted.
        TravelAlbumEntryScreenKt.TravelAlbumEntryRoute(backStackEntry, null, composer, changed >> 3 & 0xe, 2);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        return Unit.INSTANCE;
    }

    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    private static final Unit lambda__1439796290$lambda$0(AnimatedContentScope composable, NavBackStackEntry backStackEntry,
            Composer composer, int changed) {
        if (c$$ExternalSyntheticOutline0.m(composable, "$this$composable", backStackEntry, "backStackEntry")) {
            ComposerKt.traceEventStart(-1439796290, changed, -1,
                    "com.dalnovik.follow.ui.travelalbum.navigation.ComposableSingletons$TravelAlbumGraphKt.lambda$-1439796290.<anonymous> (TravelAlbumGraph.kt:25)");
        }
        // Same flag shift as the entry body, so the detail route gets the back stack entry's
        // change bits; mask 2 defaults its second, null parameter.
        TravelAlbumDetailScreenKt.TravelAlbumDetailRoute(backStackEntry, null, composer, changed >> 3 & 0xe, 2);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        return Unit.INSTANCE;
    }

    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    private static final Unit lambda__153313985$lambda$0(AnimatedContentScope composable, NavBackStackEntry entry,
            Composer composer, int changed) {
        if (c$$ExternalSyntheticOutline0.m(composable, "$this$composable", entry, "it")) {
            ComposerKt.traceEventStart(-153313985, changed, -1,
                    "com.dalnovik.follow.ui.travelalbum.navigation.ComposableSingletons$TravelAlbumGraphKt.lambda$-153313985.<anonymous> (TravelAlbumGraph.kt:29)");
        }
        // The wired camera transfer route ignores the back stack entry; it gets a null first
        // argument, with defaults mask 1 and changed flags 0.
        WiredCameraTransferRouteKt.WiredCameraTransferRoute(null, composer, 0, 1);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        return Unit.INSTANCE;
    }

    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    private static final Unit lambda__1875316671$lambda$0(AnimatedContentScope composable, NavBackStackEntry entry,
            Composer composer, int changed) {
        if (c$$ExternalSyntheticOutline0.m(composable, "$this$composable", entry, "it")) {
            ComposerKt.traceEventStart(-1875316671, changed, -1,
                    "com.dalnovik.follow.ui.travelalbum.navigation.ComposableSingletons$TravelAlbumGraphKt.lambda$-1875316671.<anonymous> (TravelAlbumGraph.kt:40)");
        }
        // The AI job detail route, like the list route, takes no back stack entry, and its first
        // parameter is left to its default.
        TravelAlbumAIJobScreensKt.TravelAlbumAIJobDetailRoute(null, composer, 0, 1);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        return Unit.INSTANCE;
    }

    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    private static final Unit lambda__588834366$lambda$0(AnimatedContentScope composable, NavBackStackEntry entry,
            Composer composer, int changed) {
        if (c$$ExternalSyntheticOutline0.m(composable, "$this$composable", entry, "it")) {
            ComposerKt.traceEventStart(-588834366, changed, -1,
                    "com.dalnovik.follow.ui.travelalbum.navigation.ComposableSingletons$TravelAlbumGraphKt.lambda$-588834366.<anonymous> (TravelAlbumGraph.kt:82)");
        }
        // Same call as the body for key -153313985, traced under its own key and source position.
        WiredCameraTransferRouteKt.WiredCameraTransferRoute(null, composer, 0, 1);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        return Unit.INSTANCE;
    }
}
