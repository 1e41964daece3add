/*
 * Holds four shared composable lambdas for the login flow's navigation destinations. Each one
 * wraps a dispatcher instance whose id selects one of the bridge methods below. Each bridge
 * forwards to a private body, which opens a trace section when tracing is active, draws one route
 * (login, SMS login, invite code or register) and then closes the section. The register body is
 * the only one that reads the back stack entry, and it reads the invite code argument from it.
 */
package com.dalnovik.follow.ui.login.navigation;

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
import com.dalnovik.follow.ui.login.view.InviteCodeScreenKt;
import com.dalnovik.follow.ui.login.view.LoginBySmsScreenKt;
import com.dalnovik.follow.ui.login.view.LoginScreenKt;
import com.dalnovik.follow.ui.login.view.RegisterScreenKt;

import kotlin.Unit;

public abstract class ComposableSingletons$LoginNavigationKt {
    /**
     * Built once at class load with tracked set to false. The key passed to
     * composableLambdaInstance is the same number its body uses as the trace key. Id 0 routes to
     * the login body.
     */
    public static final ComposableLambda _lambda$_449165128 = ComposableLambdaKt.composableLambdaInstance(-449165128, false, new ComposableSingletons$LoginNavigationKt$$ExternalSyntheticLambda0(0));

    /**
     * Id 20 reaches the SMS login body, id 21 below reaches the invite code body, and id 22
     * reaches the register body.
     */
    public static final ComposableLambda _lambda$_1392451807 = ComposableLambdaKt.composableLambdaInstance(-1392451807, false, new ComposableSingletons$LoginNavigationKt$$ExternalSyntheticLambda0(20));

    public static final ComposableLambda _lambda$_270172608 = ComposableLambdaKt.composableLambdaInstance(-270172608, false, new ComposableSingletons$LoginNavigationKt$$ExternalSyntheticLambda0(21));

    public static final ComposableLambda lambda$852106591 = ComposableLambdaKt.composableLambdaInstance(852106591, false, new ComposableSingletons$LoginNavigationKt$$ExternalSyntheticLambda0(22));

    /**
     * Each bridge only forwards its four arguments to a private body. The dispatcher calls the
     * bridges by name, so renaming one breaks the matching case there.
     */
    public static Unit $r8$lambda$YP5wh_qSJtyNpFv0LY7Ajuw5tlU(AnimatedContentScope scope, NavBackStackEntry entry, Composer composer, int changed) {
        return lambda__1392451807$lambda$0(scope, entry, composer, changed);
    }

    public static Unit $r8$lambda$ZmE0Ma8hNETxMHhtRR_jua1qck8(AnimatedContentScope scope, NavBackStackEntry entry, Composer composer, int changed) {
        return lambda__449165128$lambda$0(scope, entry, composer, changed);
    }

    public static Unit $r8$lambda$mgNnSZl3HmBVCQ9exp3RDJmXeOM(AnimatedContentScope scope, NavBackStackEntry entry, Composer composer, int changed) {
        return lambda__270172608$lambda$0(scope, entry, composer, changed);
    }

    public static Unit $r8$lambda$rgQjOKF024SLNXCLIuKenkffpiE(AnimatedContentScope scope, NavBackStackEntry entry, Composer composer, int changed) {
        return lambda_852106591$lambda$0(scope, entry, composer, changed);
    }

    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    private static final Unit lambda_852106591$lambda$0(AnimatedContentScope $this$composable, NavBackStackEntry backStackEntry, Composer $composer, int $changed) {
        // Checks the parameters for null and reports whether tracing is in progress
        if (c$$ExternalSyntheticOutline0.m($this$composable, "$this$composable", backStackEntry, "backStackEntry")) {
            // Runs only when the check above reports that tracing is active. It is paired with the
            // end call made after the route is drawn.
            ComposerKt.traceEventStart(852106591, $changed, -1, "com.dalnovik.follow.ui.login.navigation.ComposableSingletons$LoginNavigationKt.lambda$852106591.<anonymous> (LoginNavigation.kt:22)");
        }
        // The entry may carry no arguments at all. In that case, and also when the inviteCode key
        // is absent, inviteCode stays null.
        BaseBundle arguments = backStackEntry.getArguments();
        String inviteCode;
        if (arguments != null) {
            inviteCode = arguments.getString("inviteCode");
        } else {
            inviteCode = null;
        }
        // A null code becomes an empty string, so RegisterRoute never receives null. With no
        // arguments, or with nothing stored under inviteCode, it is called with "".
        RegisterScreenKt.RegisterRoute(inviteCode == null ? "" : inviteCode, null, $composer, 0, 2);
        // Tracing state is checked again here instead of reusing the earlier result, so the end
        // call follows what the runtime reports at this point.
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        return Unit.INSTANCE;
    }

    /**
     * Shows the SMS login route. The entry is only passed to the null check and is never read.
     */
    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    private static final Unit lambda__1392451807$lambda$0(AnimatedContentScope $this$composable, NavBackStackEntry it, Composer $composer, int $changed) {
        if (c$$ExternalSyntheticOutline0.m($this$composable, "$this$composable", it, "it")) {
            ComposerKt.traceEventStart(-1392451807, $changed, -1, "com.dalnovik.follow.ui.login.navigation.ComposableSingletons$LoginNavigationKt.lambda$-1392451807.<anonymous> (LoginNavigation.kt:16)");
        }
        LoginBySmsScreenKt.LoginBySmsRoute(null, $composer, 0, 1);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        return Unit.INSTANCE;
    }

    /**
     * Shows the invite code route. As in the SMS body, nothing is read from the entry.
     */
    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    private static final Unit lambda__270172608$lambda$0(AnimatedContentScope $this$composable, NavBackStackEntry it, Composer $composer, int $changed) {
        if (c$$ExternalSyntheticOutline0.m($this$composable, "$this$composable", it, "it")) {
            ComposerKt.traceEventStart(-270172608, $changed, -1, "com.dalnovik.follow.ui.login.navigation.ComposableSingletons$LoginNavigationKt.lambda$-270172608.<anonymous> (LoginNavigation.kt:19)");
        }
        InviteCodeScreenKt.InviteCodeRoute(null, $composer, 0, 1);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        return Unit.INSTANCE;
    }

    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    private static final Unit lambda__449165128$lambda$0(AnimatedContentScope $this$composable, NavBackStackEntry it, Composer $composer, int $changed) {
        if (c$$ExternalSyntheticOutline0.m($this$composable, "$this$composable", it, "it")) {
            ComposerKt.traceEventStart(-449165128, $changed, -1, "com.dalnovik.follow.ui.login.navigation.ComposableSingletons$LoginNavigationKt.lambda$-449165128.<anonymous> (LoginNavigation.kt:13)");
        }
        LoginScreenKt.LoginRoute(null, $composer, 0, 1);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        // Each body returns Unit.INSTANCE, which the dispatcher passes back as the Function4
        // result.
        return Unit.INSTANCE;
    }
}
