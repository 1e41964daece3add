/*
 * Keeps two cached composable lambdas for the withdrawal destinations, each reached through a
 * static bridge that forwards its four arguments to a private body. One body shows the withdrawal
 * settings screen with no arguments. The other reads a JSON string stored under "bankCardInfo" in
 * the back-stack entry's saved state, parses it into a BankCardInfo with Gson, and passes the
 * result to the audit screen. When the string is missing, empty or fails to parse, the audit
 * screen gets null. Each body brackets its work with Compose trace events keyed by the same number
 * as its lambda field.
 */
package com.dalnovik.follow.ui.withdrawal.navigation;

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
import com.dalnovik.follow.network.model.response.BankCardInfo;
import com.dalnovik.follow.ui.travelalbum.view.ComposableSingletons$TravelAlbumCodeDialogKt$$ExternalSyntheticLambda0;
import com.dalnovik.follow.ui.withdrawal.view.WithdrawalSettingsAuditScreenKt;
import com.dalnovik.follow.ui.withdrawal.view.WithdrawalSettingsScreenKt;

import java.lang.reflect.Type;

import kotlin.Unit;

public abstract class ComposableSingletons$WithDrawalNavigationKt {
    // The shared synthetic lambda dispatches cases 6 and 7 to the bridges below.
    public static final ComposableLambda lambda$983468014 = ComposableLambdaKt.composableLambdaInstance(983468014,
            false, new ComposableSingletons$TravelAlbumCodeDialogKt$$ExternalSyntheticLambda0(6));
    /**
     * Created once at class load; 720188005 is the key the audit body uses for its trace event.
     */
    public static final ComposableLambda lambda$720188005 = ComposableLambdaKt.composableLambdaInstance(720188005,
            false, new ComposableSingletons$TravelAlbumCodeDialogKt$$ExternalSyntheticLambda0(7));

    public static Unit $r8$lambda$__ZDDMI__w83Y_pilQZLzwZSSWA(AnimatedContentScope animatedContentScope,
            NavBackStackEntry backStackEntry, Composer composer, int i) {
        return lambda_720188005$lambda$0(animatedContentScope, backStackEntry, composer, i);
    }

    public static Unit $r8$lambda$xlEI41elc9OGHZOMyGgfuYzvZ_k(AnimatedContentScope animatedContentScope,
            NavBackStackEntry it, Composer composer, int i) {
        return lambda_983468014$lambda$0(animatedContentScope, it, composer, i);
    }

    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    private static final Unit lambda_720188005$lambda$0(AnimatedContentScope animatedContentScope, NavBackStackEntry backStackEntry, Composer composer, int i) {
        // Holds a card only when the saved string is non-empty and Gson parses it; every other
        // path leaves it null.
        BankCardInfo bankCardInfo;
        // Checks both arguments for null and reports whether tracing is active.
        if (c$$ExternalSyntheticOutline0.m(animatedContentScope, "$this$composable", backStackEntry, "backStackEntry")) {
            ComposerKt.traceEventStart(720188005, i, -1, "com.dalnovik.follow.ui.withdrawal.navigation.ComposableSingletons$WithDrawalNavigationKt.lambda$720188005.<anonymous> (WithDrawalNavigation.kt:15)");
        }
        // The saved value is read as a String; an absent key yields null, which the next step
        // turns into an empty string.
        String str = (String) backStackEntry.getSavedStateHandle().get("bankCardInfo");
        if (str == null) {
            str = "";
        }
        // An empty string skips parsing, so a missing key and an empty value both end with a null
        // card.
        if (str.length() > 0) {
            try {
                Gson gson = new Gson();
                Type type = TypeToken.getParameterized(BankCardInfo.class).getType();
                // Malformed JSON throws here and is caught below, so a bad saved value never stops
                // the screen from opening.
                bankCardInfo = (BankCardInfo) gson.fromJson(str, type);
            } catch (Exception e) {
                // The failure is logged with its exception, and the card falls back to null so the
                // audit screen still renders.
                Log.e("WithDrawalNavigation", "解析BankCardInfo失败", e);
                bankCardInfo = null;
            }
        } else {
            bankCardInfo = null;
        }
        // The trailing 2 flags the second parameter to take its default, so the null there is not
        // used; the card itself may be null.
        WithdrawalSettingsAuditScreenKt.WithdrawalAuditRoute(bankCardInfo, null, composer, 0, 2);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
            return Unit.INSTANCE;
        }
        return Unit.INSTANCE;
    }

    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    private static final Unit lambda_983468014$lambda$0(AnimatedContentScope animatedContentScope, NavBackStackEntry it, Composer composer, int i) {
        // Checks both arguments for null and reports whether tracing is active.
        if (c$$ExternalSyntheticOutline0.m(animatedContentScope, "$this$composable", it, "it")) {
            ComposerKt.traceEventStart(983468014, i, -1, "com.dalnovik.follow.ui.withdrawal.navigation.ComposableSingletons$WithDrawalNavigationKt.lambda$983468014.<anonymous> (WithDrawalNavigation.kt:11)");
        }
        // The trailing 1 flags the first parameter to take WithdrawalRoute's default, so the null
        // passed there is not used.
        WithdrawalSettingsScreenKt.WithdrawalRoute(null, composer, 0, 1);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
            return Unit.INSTANCE;
        }
        return Unit.INSTANCE;
    }
}
