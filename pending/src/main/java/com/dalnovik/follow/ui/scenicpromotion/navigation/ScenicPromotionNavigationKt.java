/*
 * Supplies the four destination bodies of the scenic promotion graph: the main screen, settings,
 * spot settings and material preview. Unlike pure lambdas, each body also receives the
 * NavHostController, and the public $r8$lambda methods forward all five arguments unchanged. Each
 * body builds its navigation callbacks from the controller and keeps them in the composer's
 * remembered slots, so the same callback instance is reused until the controller instance changes.
 * The spot settings and material preview bodies read a string id from the route arguments. They
 * also look up the back stack entry for "scenic_promotion_settings" and pass it to their screens,
 * so both require that route to be already on the back stack.
 */
package com.dalnovik.follow.ui.scenicpromotion.navigation;

import android.os.BaseBundle;

import androidx.compose.animation.AnimatedContentScope;
import androidx.compose.runtime.Composable;
import androidx.compose.runtime.ComposableTarget;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.navigation.NavBackStackEntry;
import androidx.navigation.NavHostController;

import com.vivo.push.g.c$$ExternalSyntheticOutline0;
import com.dalnovik.follow.navigation.AppNavHostKt$$ExternalSyntheticLambda1;
import com.dalnovik.follow.navigation.AppNavHostKt$$ExternalSyntheticLambda6;
import com.dalnovik.follow.ui.scenicpromotion.view.ScenicPromotionMaterialPreviewScreenKt;
import com.dalnovik.follow.ui.scenicpromotion.view.ScenicPromotionScreenKt;
import com.dalnovik.follow.ui.scenicpromotion.view.ScenicPromotionSettingsScreenKt;
import com.dalnovik.follow.ui.scenicpromotion.view.ScenicPromotionSpotSettingsScreenKt;
import com.dalnovik.follow.ui.task.view.MultiTravelTaskAddScreenKt$$ExternalSyntheticLambda21;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public abstract class ScenicPromotionNavigationKt {
    public static Unit $r8$lambda$D0QJLh8zvumPzIwNT1byVeRHY9A(NavHostController controller, AnimatedContentScope scope, NavBackStackEntry entry, Composer composer, int i) {
        return scenicPromotionRoute(controller, scope, entry, composer, i);
    }

    public static Unit $r8$lambda$cIy9gtUB0GbWv5VsNI_UPi9g_pg(NavHostController controller, AnimatedContentScope scope, NavBackStackEntry entry, Composer composer, int i) {
        return materialPreviewRoute(controller, scope, entry, composer, i);
    }

    public static Unit $r8$lambda$k63mQYJ9iQC_528wIhKPcszpnVM(NavHostController controller, AnimatedContentScope scope, NavBackStackEntry entry, Composer composer, int i) {
        return spotSettingsRoute(controller, scope, entry, composer, i);
    }

    public static Unit $r8$lambda$pD0Kq_0PuXeInEkFCZ0VsrUs_LE(NavHostController controller, AnimatedContentScope scope, NavBackStackEntry entry, Composer composer, int i) {
        return scenicPromotionSettingsRoute(controller, scope, entry, composer, i);
    }

    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    private static final Unit materialPreviewRoute(NavHostController navController, AnimatedContentScope animatedContentScope, NavBackStackEntry navBackStackEntry, Composer composer, int i) {
        // The helper's result only decides whether the trace section starts. Its end is guarded
        // separately by isTraceInProgress further down.
        if (c$$ExternalSyntheticOutline0.m(animatedContentScope, "$this$composable", navBackStackEntry, "backStackEntry")) {
            ComposerKt.traceEventStart(2102911058, i, -1, "com.dalnovik.follow.ui.scenicpromotion.navigation.scenicPromotionGraph.<anonymous> (ScenicPromotionNavigation.kt:63)");
        }
        // The entry may have no arguments bundle at all. Both that case and a missing "materialId"
        // key end up as "".
        BaseBundle arguments = navBackStackEntry.getArguments();
        String string = arguments != null ? arguments.getString("materialId") : null;
        String materialId = string == null ? "" : string;
        // NavController.getBackStackEntry throws IllegalArgumentException when no entry with this
        // route is on the back stack. Reaching the preview without passing through settings
        // therefore fails here, before the screen is drawn.
        NavBackStackEntry backStackEntry = navController.getBackStackEntry("scenic_promotion_settings");
        // The remember steps work like this: changedInstance compares the controller with the one
        // seen in the previous composition. A new callback is built and stored only when the
        // controller differs or the slot is still empty; otherwise the stored one is reused.
        boolean zChangedInstance = composer.changedInstance(navController);
        Object next = composer.rememberedValue();
        if (zChangedInstance || next == Composer.Companion_2.getEmpty()) {
            next = new AppNavHostKt$$ExternalSyntheticLambda1(navController, 29);
            composer.updateRememberedValue(next);
        }
        // The preview screen receives the id, the remembered callback and the settings entry, not
        // its own entry.
        ScenicPromotionMaterialPreviewScreenKt.ScenicPromotionMaterialPreviewRoute(materialId, (Function0) next, backStackEntry, null, composer, 0, 8);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        return Unit.INSTANCE;
    }

    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    private static final Unit scenicPromotionRoute(NavHostController navController, AnimatedContentScope animatedContentScope, NavBackStackEntry navBackStackEntry, Composer composer, int i) {
        if (c$$ExternalSyntheticOutline0.m(animatedContentScope, "$this$composable", navBackStackEntry, "it")) {
            ComposerKt.traceEventStart(1573076889, i, -1, "com.dalnovik.follow.ui.scenicpromotion.navigation.scenicPromotionGraph.<anonymous> (ScenicPromotionNavigation.kt:21)");
        }
        // Remembered slots are matched by the order of calls, so these two remember blocks must
        // run in the same order on every composition. Making one of them conditional would hand
        // one block's stored callback to the other.
        boolean zChangedInstance = composer.changedInstance(navController);
        Object next = composer.rememberedValue();
        if (zChangedInstance || next == Composer.Companion_2.getEmpty()) {
            next = new MultiTravelTaskAddScreenKt$$ExternalSyntheticLambda21(navController, 1);
            composer.updateRememberedValue(next);
        }
        Function0 function = (Function0) next;
        boolean zChangedInstance2 = composer.changedInstance(navController);
        Object next2 = composer.rememberedValue();
        if (zChangedInstance2 || next2 == Composer.Companion_2.getEmpty()) {
            next2 = new MultiTravelTaskAddScreenKt$$ExternalSyntheticLambda21(navController, 2);
            composer.updateRememberedValue(next2);
        }
        // Both callbacks are no-argument functions built around the controller, and the screen
        // receives them in the order they were remembered.
        ScenicPromotionScreenKt.ScenicPromotionRoute(function, (Function0) next2, null, composer, 0, 4);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        return Unit.INSTANCE;
    }

    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    private static final Unit scenicPromotionSettingsRoute(NavHostController navController, AnimatedContentScope animatedContentScope, NavBackStackEntry navBackStackEntry, Composer composer, int i) {
        if (c$$ExternalSyntheticOutline0.m(animatedContentScope, "$this$composable", navBackStackEntry, "it")) {
            ComposerKt.traceEventStart(656330192, i, -1, "com.dalnovik.follow.ui.scenicpromotion.navigation.scenicPromotionGraph.<anonymous> (ScenicPromotionNavigation.kt:27)");
        }
        // The callbacks are rebuilt whenever a different controller instance arrives, so they
        // never keep using a controller that has been replaced.
        boolean zChangedInstance = composer.changedInstance(navController);
        Object next = composer.rememberedValue();
        if (zChangedInstance || next == Composer.Companion_2.getEmpty()) {
            next = new MultiTravelTaskAddScreenKt$$ExternalSyntheticLambda21(navController, 4);
            composer.updateRememberedValue(next);
        }
        Function0 function = (Function0) next;
        boolean zChangedInstance2 = composer.changedInstance(navController);
        Object next2 = composer.rememberedValue();
        if (zChangedInstance2 || next2 == Composer.Companion_2.getEmpty()) {
            next2 = new AppNavHostKt$$ExternalSyntheticLambda6(navController, 4);
            composer.updateRememberedValue(next2);
        }
        // The second callback is a one-argument function, unlike the no-argument first one. The
        // settings screen therefore passes it a value when calling it.
        ScenicPromotionSettingsScreenKt.ScenicPromotionSettingsRoute(function, (Function1) next2, null, composer, 0, 4);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        return Unit.INSTANCE;
    }

    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    private static final Unit spotSettingsRoute(NavHostController navHostController, AnimatedContentScope animatedContentScope, NavBackStackEntry navBackStackEntry, Composer composer, int i) {
        if (c$$ExternalSyntheticOutline0.m(animatedContentScope, "$this$composable", navBackStackEntry, "backStackEntry")) {
            ComposerKt.traceEventStart(1379620625, i, -1, "com.dalnovik.follow.ui.scenicpromotion.navigation.scenicPromotionGraph.<anonymous> (ScenicPromotionNavigation.kt:43)");
        }
        // A missing bundle or a missing "spotId" key both become "", so the screen always gets a
        // non-null id.
        BaseBundle arguments = navBackStackEntry.getArguments();
        String string = arguments != null ? arguments.getString("spotId") : null;
        String spotId = string == null ? "" : string;
        // Like the material preview, this body needs the settings route on the back stack. Without
        // it, the lookup throws before any callbacks are remembered.
        NavBackStackEntry backStackEntry = navHostController.getBackStackEntry("scenic_promotion_settings");
        boolean zChangedInstance = composer.changedInstance(navHostController);
        Object next = composer.rememberedValue();
        if (zChangedInstance || next == Composer.Companion_2.getEmpty()) {
            next = new MultiTravelTaskAddScreenKt$$ExternalSyntheticLambda21(navHostController, 3);
            composer.updateRememberedValue(next);
        }
        Function0 function = (Function0) next;
        boolean zChangedInstance2 = composer.changedInstance(navHostController);
        Object next2 = composer.rememberedValue();
        if (zChangedInstance2 || next2 == Composer.Companion_2.getEmpty()) {
            next2 = new AppNavHostKt$$ExternalSyntheticLambda6(navHostController, 5);
            composer.updateRememberedValue(next2);
        }
        // The spot id, the two remembered callbacks and the settings entry are handed on together.
        // The entry passed is the settings one, not this destination's own entry.
        ScenicPromotionSpotSettingsScreenKt.ScenicPromotionSpotSettingsRoute(spotId, function, (Function1) next2, backStackEntry, null, composer, 0, 16);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        return Unit.INSTANCE;
    }
}
