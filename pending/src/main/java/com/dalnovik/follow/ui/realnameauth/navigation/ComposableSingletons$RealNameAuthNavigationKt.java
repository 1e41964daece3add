/*
 * Supplies the two destination bodies for the real-name authentication screens, plus two
 * composable lambdas stored as static fields. One body shows the authentication route with no
 * inputs. The other reads a JSON string stored under "realNameInfo" in the back stack entry's
 * saved state, parses it with Gson into a RealNameInfo, and passes the result on to the audit
 * status route; the result may be null. The public $r8$lambda methods pass their four arguments
 * unchanged to the private bodies. Each body can open a trace section before its work and closes
 * it after, if tracing is in progress.
 */
package com.dalnovik.follow.ui.realnameauth.navigation;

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
import com.vivo.push.g.c$$ExternalSyntheticOutline0;
import com.dalnovik.follow.network.model.response.RealNameInfo;
import com.dalnovik.follow.ui.realnameauth.view.RealNameAuthAuditStatusScreenKt;
import com.dalnovik.follow.ui.realnameauth.view.RealNameAuthScreenKt;
import com.dalnovik.follow.ui.task.navigation.ComposableSingletons$TaskListNavigationKt$$ExternalSyntheticLambda0;

import kotlin.Unit;

public abstract class ComposableSingletons$RealNameAuthNavigationKt {
    /**
     * Built once when the class is initialised, with key -1104913550 and a false tracking flag.
     * The same key is used by the trace section in lambda__1104913550$lambda$0.
     */
    public static final ComposableLambda _lambda$_1104913550 = ComposableLambdaKt.composableLambdaInstance(-1104913550, false, new ComposableSingletons$TaskListNavigationKt$$ExternalSyntheticLambda0(11));

    /**
     * Built once when the class is initialised, with key 911282345, which matches the trace key in
     * lambda_911282345$lambda$0.
     */
    public static final ComposableLambda lambda$911282345 = ComposableLambdaKt.composableLambdaInstance(911282345, false, new ComposableSingletons$TaskListNavigationKt$$ExternalSyntheticLambda0(12));

    public static Unit $r8$lambda$3jdxqfee6lRGN37UL4D9dDXDusI(AnimatedContentScope scope, NavBackStackEntry entry, Composer composer, int i) {
        return lambda__1104913550$lambda$0(scope, entry, composer, i);
    }

    public static Unit $r8$lambda$rFgQ8NED32WLOCZss77kI6zC0Aw(AnimatedContentScope scope, NavBackStackEntry entry, Composer composer, int i) {
        return lambda_911282345$lambda$0(scope, entry, composer, i);
    }

    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    private static final Unit lambda__1104913550$lambda$0(AnimatedContentScope composable, NavBackStackEntry it, Composer composer, int i) {
        // The helper's result only decides whether a trace section starts here. The matching end
        // below is guarded separately by isTraceInProgress.
        if (c$$ExternalSyntheticOutline0.m(composable, "$this$composable", it, "it")) {
            ComposerKt.traceEventStart(-1104913550, i, -1, "com.dalnovik.follow.ui.realnameauth.navigation.ComposableSingletons$RealNameAuthNavigationKt.lambda$-1104913550.<anonymous> (RealNameAuthNavigation.kt:11)");
        }
        RealNameAuthScreenKt.RealnameAuthRoute(composer, 0);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        return Unit.INSTANCE;
    }

    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    private static final Unit lambda_911282345$lambda$0(AnimatedContentScope composable, NavBackStackEntry backStackEntry, Composer composer, int i) {
        if (c$$ExternalSyntheticOutline0.m(composable, "$this$composable", backStackEntry, "backStackEntry")) {
            ComposerKt.traceEventStart(911282345, i, -1, "com.dalnovik.follow.ui.realnameauth.navigation.ComposableSingletons$RealNameAuthNavigationKt.lambda$911282345.<anonymous> (RealNameAuthNavigation.kt:14)");
        }
        // The JSON comes from the saved state handle, not from the route arguments. It is there
        // only if something stored it on this entry before this body ran.
        String realNameInfoJson = (String) backStackEntry.getSavedStateHandle().get("realNameInfo");
        // A missing key is turned into "" so the length check below can treat absent and empty
        // data the same way.
        if (realNameInfoJson == null) {
            realNameInfoJson = "";
        }
        RealNameInfo realNameInfo = null;
        // For example, with no stored value the string is "", its length is 0, parsing is skipped,
        // and realNameInfo stays null.
        if (realNameInfoJson.length() > 0) {
            try {
                // A malformed string makes Gson throw. The catch below logs the error and leaves
                // realNameInfo null, so the screen still opens, just without data.
                realNameInfo = (RealNameInfo) new Gson().fromJson(realNameInfoJson, TypeToken.getParameterized(RealNameInfo.class).getType());
            } catch (Exception e) {
                Log.e("RealNameAuth", "解析RealNameInfo失败", e);
            }
        }
        // The parsed info, or null, is the only data this body supplies to the audit status
        // screen.
        RealNameAuthAuditStatusScreenKt.RealnameAuthAuditStatusRoute(realNameInfo, null, composer, 0, 2);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        return Unit.INSTANCE;
    }
}
