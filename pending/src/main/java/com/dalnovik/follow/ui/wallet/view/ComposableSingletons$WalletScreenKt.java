/*
 * Holds the wallet screen's reusable composable content as static ComposableLambda values built
 * once when the class initialises. Three of them wrap the shared dispatcher with ids 0, 16 and 17;
 * the dispatcher calls the public bridge methods here, which forward to private bodies, while the
 * fourth wraps a dispatcher from the withdraw package. The bodies draw a white withdraw button
 * label, the wallet loading item twice, and nothing at all in one case. Each body asks the
 * composer whether to run, emits trace markers only while tracing is active, and otherwise skips
 * to the group end.
 */
package com.dalnovik.follow.ui.wallet.view;

import androidx.compose.foundation.layout.RowScope;
import androidx.compose.foundation.lazy.LazyItemScope;
import androidx.compose.material3.TextKt;
import androidx.compose.runtime.Composable;
import androidx.compose.runtime.ComposableTarget;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.graphics.Color;
import androidx.compose.ui.res.StringResources_androidKt;
import androidx.compose.ui.text.font.FontWeight;
import androidx.compose.ui.unit.TextUnitKt;

import com.dalnovik.follow.R;
import com.dalnovik.follow.ui.withdraw.viewmodel.WithdrawViewModel$$ExternalSyntheticLambda6;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

public abstract class ComposableSingletons$WalletScreenKt {
    /**
     * The integer key given to composableLambdaInstance is the same number its body passes to
     * traceEventStart, so a trace event can be matched to its lambda; here 913783692 pairs with
     * the button label body.
     */
    public static final ComposableLambda lambda$913783692 = ComposableLambdaKt.composableLambdaInstance(913783692,
            false, new ComposableSingletons$WalletScreenKt$$ExternalSyntheticLambda0(0));
    public static final ComposableLambda _lambda$_1140850490 = ComposableLambdaKt.composableLambdaInstance(-1140850490,
            false, new WithdrawViewModel$$ExternalSyntheticLambda6(26));
    /**
     * Keys 1755751296 and 166482504 differ although both bodies render the same loading item, so
     * the two usages keep separate identities.
     */
    public static final ComposableLambda lambda$1755751296 = ComposableLambdaKt.composableLambdaInstance(1755751296,
            false, new ComposableSingletons$WalletScreenKt$$ExternalSyntheticLambda0(16));
    public static final ComposableLambda lambda$166482504 = ComposableLambdaKt.composableLambdaInstance(166482504,
            false, new ComposableSingletons$WalletScreenKt$$ExternalSyntheticLambda0(17));

    /**
     * Bridge with no receiver that forwards to the empty body; unlike the other bridges it takes
     * only the composer and flags.
     */
    public static Unit $r8$lambda$4hvyNqI7cqQsvd_5bgF6Di_NeyA(Composer composer, int changed) {
        return lambda__1140850490$lambda$0(composer, changed);
    }

    /**
     * The dispatcher calls bridges like this one by id; each forwards its arguments unchanged to
     * the private body sharing its key.
     */
    public static Unit $r8$lambda$NQFQcMryz_sw002J9p2dL4kj7Rk(RowScope scope, Composer composer, int changed) {
        return lambda_913783692$lambda$0(scope, composer, changed);
    }

    public static Unit $r8$lambda$_JmB85rOHdpT85AdvRQzbw6US_k(LazyItemScope scope, Composer composer, int changed) {
        return lambda_166482504$lambda$0(scope, composer, changed);
    }

    public static Unit $r8$lambda$uvSomI_IbkmLJvMAbjtcnFxnN6A(LazyItemScope scope, Composer composer, int changed) {
        return lambda_1755751296$lambda$0(scope, composer, changed);
    }

    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    private static final Unit lambda_166482504$lambda$0(LazyItemScope itemScope, Composer composer, int changed) {
        // Throws NullPointerException naming "$this$item" if a null scope arrives; past this check
        // the scope is not used.
        Intrinsics.checkNotNullParameter(itemScope, "$this$item");
        // Masking with 0x11 keeps bits 0 and 4 of the flags, and the composer may skip only when
        // the result is exactly 16. Example: changed 16 gives 16, so skipping is allowed; changed
        // 17 or 0 gives 17 or 0, so the body runs.
        if (composer.shouldExecute((changed & 0x11) != 16, changed & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(166482504, changed, -1,
                        "com.dalnovik.follow.ui.wallet.view.ComposableSingletons$WalletScreenKt.lambda$166482504.<anonymous> (WalletScreen.kt:868)");
            }
            WalletScreenKt.access$WalletLoadingItem(composer);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            // Skipping leaves the previously composed loading item in place instead of emitting it
            // again.
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    private static final Unit lambda_1755751296$lambda$0(LazyItemScope itemScope, Composer composer, int changed) {
        Intrinsics.checkNotNullParameter(itemScope, "$this$item");
        if (composer.shouldExecute((changed & 0x11) != 16, changed & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1755751296, changed, -1,
                        "com.dalnovik.follow.ui.wallet.view.ComposableSingletons$WalletScreenKt.lambda$1755751296.<anonymous> (WalletScreen.kt:830)");
            }
            WalletScreenKt.access$WalletLoadingItem(composer);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    private static final Unit lambda_913783692$lambda$0(RowScope buttonScope, Composer composer, int changed) {
        Intrinsics.checkNotNullParameter(buttonScope, "$this$Button");
        if (composer.shouldExecute((changed & 0x11) != 16, changed & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(913783692, changed, -1,
                        "com.dalnovik.follow.ui.wallet.view.ComposableSingletons$WalletScreenKt.lambda$913783692.<anonymous> (WalletScreen.kt:210)");
            }
            // The label is read from the withdraw button string resource, then drawn as white 16
            // sp medium-weight text.
            String text = StringResources_androidKt.stringResource(R.string.wallet_withdraw_button, composer, 0);
            long fontSize = TextUnitKt.getSp(16);
            FontWeight medium = FontWeight.Companion.getMedium();
            TextKt.Text__4IGK_g(text, null, Color.Companion.getWhite_0d7_KjU(), fontSize, null, medium, null, 0L, null, null, 0L,
                    0, false, 0, 0, null, null, composer, 200064, 0, 131026);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    // Empty content: only the trace bookkeeping runs.
    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    private static final Unit lambda__1140850490$lambda$0(Composer composer, int changed) {
        // With no receiver only the low two bits are checked: changed 2 gives 2 and allows
        // skipping, while 0, 1 or 3 run the body.
        if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1140850490, changed, -1,
                        "com.dalnovik.follow.ui.wallet.view.ComposableSingletons$WalletScreenKt.lambda$-1140850490.<anonymous> (WalletScreen.kt:393)");
            }
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
