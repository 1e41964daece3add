/*
 * Routes one Function4 call to one of thirty static four-argument functions, chosen by an integer
 * id that is fixed when the instance is built. The id is read on every invoke, so one class serves
 * many callers that each build it with their own id, as the login navigation holder does with ids
 * 0, 20, 21 and 22. Every case except id 1 passes an AnimatedContentScope, a NavBackStackEntry, a
 * Composer and an Integer through unchanged and returns whatever its target returns. Arguments are
 * cast but not checked, so callers must pass the types that the chosen case expects.
 */
package com.dalnovik.follow.ui.login.navigation;

import android.content.Context;

import androidx.compose.animation.AnimatedContentScope;
import androidx.compose.foundation.text.selection.PlatformSelectionBehaviors_androidKt;
import androidx.compose.foundation.text.selection.SelectedTextType;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.text.intl.LocaleList;
import androidx.navigation.NavBackStackEntry;

import com.dalnovik.follow.ui.accountswitch.navigation.ComposableSingletons$AccountSwitchNavigationKt;
import com.dalnovik.follow.ui.album.navigation.ComposableSingletons$AlbumDetailsNavigationKt;
import com.dalnovik.follow.ui.album.navigation.ComposableSingletons$AlbumListNavigationKt;
import com.dalnovik.follow.ui.album.navigation.ComposableSingletons$AlbumPreviewNavigationKt;
import com.dalnovik.follow.ui.alive.navigation.ComposableSingletons$AliveAlbumAddNavigationKt;
import com.dalnovik.follow.ui.alive.navigation.ComposableSingletons$AliveAlbumNavigationKt;
import com.dalnovik.follow.ui.alive.navigation.ComposableSingletons$AliveAlbumPreviewNavigationKt;
import com.dalnovik.follow.ui.alive.navigation.ComposableSingletons$AliveDetailsNavigationKt;
import com.dalnovik.follow.ui.alive.navigation.ComposableSingletons$AliveManageNavigationKt;
import com.dalnovik.follow.ui.camera.navigation.ComposableSingletons$QrCodeScanNavigationKt;
import com.dalnovik.follow.ui.cloud.navigation.ComposableSingletons$CloudFilePreviewNavigationKt;
import com.dalnovik.follow.ui.cloud.navigation.ComposableSingletons$CloudStorageListNavigationKt;
import com.dalnovik.follow.ui.cloud.navigation.ComposableSingletons$CloudStorageTransitNavigationKt;
import com.dalnovik.follow.ui.deregistration.ComposableSingletons$DeregistrationScreenKt;
import com.dalnovik.follow.ui.locationreport.history.navigation.ComposableSingletons$LocationReportHistoryNavigationKt;
import com.dalnovik.follow.ui.material.navigation.ComposableSingletons$MaterialDetailsNavigationKt;
import com.dalnovik.follow.ui.material.navigation.ComposableSingletons$MaterialListNavigationKt;
import com.dalnovik.follow.ui.material.navigation.ComposableSingletons$MaterialPreviewNavigationKt;
import com.dalnovik.follow.ui.payment.navigation.ComposableSingletons$OfflineCollectionNavigationKt;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function4;

public final class ComposableSingletons$LoginNavigationKt$$ExternalSyntheticLambda0 implements Function4 {
    /**
     * Selects the branch in invoke. It is final, so an instance dispatches to the same target for
     * its whole life.
     */
    public final int $r8$classId;

    /**
     * Accepts any int without a range check. Ids 0 to 28 pick a specific case, and every other
     * value, negative ones included, lands on the default branch. For example, an instance built
     * with 22 later makes invoke call the register screen body in the login holder.
     */
    public ComposableSingletons$LoginNavigationKt$$ExternalSyntheticLambda0(int i) {
        this.$r8$classId = i;
    }

    /**
     * Follows the untyped Function4 contract: the four arguments arrive as Object and the result
     * leaves as Object. A wrong argument type therefore shows up only at runtime, as a
     * ClassCastException from the casts in the chosen case.
     */
    @Override
    public final Object invoke(Object first, Object second, Object third, Object fourth) {
        // The switch runs on every call and nothing is cached. Each call re-invokes its target,
        // which for the composable targets means re-running that screen's content with the given
        // Composer.
        switch (this.$r8$classId) {
            // Id 0 goes to the login holder's body that draws the login route. The login targets
            // shown take the fourth argument as a primitive int, so it must not be null there.
            case 0:
                return ComposableSingletons$LoginNavigationKt.$r8$lambda$ZmE0Ma8hNETxMHhtRR_jua1qck8((AnimatedContentScope) first, (NavBackStackEntry) second, (Composer) third, (Integer) fourth);
            // The only case with a different argument shape: a CoroutineContext, an Android
            // Context, a SelectedTextType and a LocaleList, handed to a text selection function
            // from the Compose foundation library rather than to a navigation destination. Callers
            // that use id 1 must supply these four types in this order.
            case 1:
                return PlatformSelectionBehaviors_androidKt.$r8$lambda$G6kqhBwAKBG0j0sRQKrjKUhQM2A((CoroutineContext) first, (Context) second, (SelectedTextType) third, (LocaleList) fourth);
            // Ids 2 to 28 and the default each reach a different static function, grouped by
            // feature package in alphabetical order. Changing a number here changes which screen
            // every caller built with that number shows.
            case 2:
                return ComposableSingletons$AccountSwitchNavigationKt.$r8$lambda$wCRtFQLk1BHrzbArDsqNS7pUXUU((AnimatedContentScope) first, (NavBackStackEntry) second, (Composer) third, (Integer) fourth);
            case 3:
                return ComposableSingletons$AlbumDetailsNavigationKt.$r8$lambda$Bq2_D0cOcjhITl1Jv6XlaMHFMFI((AnimatedContentScope) first, (NavBackStackEntry) second, (Composer) third, (Integer) fourth);
            case 4:
                return ComposableSingletons$AlbumListNavigationKt.$r8$lambda$tO6VQAo4U_zz1VmSxyRSH1OJcj4((AnimatedContentScope) first, (NavBackStackEntry) second, (Composer) third, (Integer) fourth);
            case 5:
                return ComposableSingletons$AlbumPreviewNavigationKt.$r8$lambda$jcFKCRXBIqAV9xuYv4vYoC7Q2Vo((AnimatedContentScope) first, (NavBackStackEntry) second, (Composer) third, (Integer) fourth);
            case 6:
                return ComposableSingletons$AliveAlbumAddNavigationKt.$r8$lambda$9r6cl1HVE5EbooN_EBMNYQmvenc((AnimatedContentScope) first, (NavBackStackEntry) second, (Composer) third, (Integer) fourth);
            case 7:
                return ComposableSingletons$AliveAlbumNavigationKt.$r8$lambda$FD_fsH6LK7I6t5g50gdgQYKLLTE((AnimatedContentScope) first, (NavBackStackEntry) second, (Composer) third, (Integer) fourth);
            case 8:
                return ComposableSingletons$AliveAlbumPreviewNavigationKt.$r8$lambda$IP9dWgGuYd_OwfHYMFmpeHsleSA((AnimatedContentScope) first, (NavBackStackEntry) second, (Composer) third, (Integer) fourth);
            case 9:
                return ComposableSingletons$AliveDetailsNavigationKt.$r8$lambda$_Xn2mmV0d4DhpfCUK5jHP8EYV7E((AnimatedContentScope) first, (NavBackStackEntry) second, (Composer) third, (Integer) fourth);
            case 10:
                return ComposableSingletons$AliveManageNavigationKt.$r8$lambda$IGmx2JT9qDJG84KwEBI_lafZKm4((AnimatedContentScope) first, (NavBackStackEntry) second, (Composer) third, (Integer) fourth);
            case 11:
                return ComposableSingletons$QrCodeScanNavigationKt.$r8$lambda$vEVW8f_HTKibGJJHSXeAFtmAPR0((AnimatedContentScope) first, (NavBackStackEntry) second, (Composer) third, (Integer) fourth);
            case 12:
                return ComposableSingletons$CloudFilePreviewNavigationKt.$r8$lambda$Akbu9pERHZTgb4ikJ8317DYYB9w((AnimatedContentScope) first, (NavBackStackEntry) second, (Composer) third, (Integer) fourth);
            case 13:
                return ComposableSingletons$CloudStorageListNavigationKt.$r8$lambda$zEeGRCM1Tw38bzbuGIw5t0Yq3s0((AnimatedContentScope) first, (NavBackStackEntry) second, (Composer) third, (Integer) fourth);
            case 14:
                return ComposableSingletons$CloudStorageTransitNavigationKt.$r8$lambda$mGWaOwjJAOrjzpiKEehwgkkdGqI((AnimatedContentScope) first, (NavBackStackEntry) second, (Composer) third, (Integer) fourth);
            // Ids 15 to 18 all land in the same deregistration holder but on four separate
            // functions. Although their argument lists are identical, the ids are not
            // interchangeable.
            case 15:
                return ComposableSingletons$DeregistrationScreenKt.$r8$lambda$yQltPockiktYnwZPL0rMnEJWaX0((AnimatedContentScope) first, (NavBackStackEntry) second, (Composer) third, (Integer) fourth);
            case 16:
                return ComposableSingletons$DeregistrationScreenKt.$r8$lambda$sfHMMi9ILPZALryfDu1nKWprf4M((AnimatedContentScope) first, (NavBackStackEntry) second, (Composer) third, (Integer) fourth);
            case 17:
                return ComposableSingletons$DeregistrationScreenKt.$r8$lambda$RMOelo8_2Ro26pFgOcC8NKkQBnM((AnimatedContentScope) first, (NavBackStackEntry) second, (Composer) third, (Integer) fourth);
            case 18:
                return ComposableSingletons$DeregistrationScreenKt.$r8$lambda$2Oltbw_cBNXN4NxV3yStvPUSDh0((AnimatedContentScope) first, (NavBackStackEntry) second, (Composer) third, (Integer) fourth);
            case 19:
                return ComposableSingletons$LocationReportHistoryNavigationKt.$r8$lambda$RMthxVfAT_5Mm7mlrIWzGih3vN0((AnimatedContentScope) first, (NavBackStackEntry) second, (Composer) third, (Integer) fourth);
            // Ids 20, 21 and 22 lead back to the login holder in this package, as id 0 does. That
            // holder builds one instance for each of these four ids.
            case 20:
                return ComposableSingletons$LoginNavigationKt.$r8$lambda$YP5wh_qSJtyNpFv0LY7Ajuw5tlU((AnimatedContentScope) first, (NavBackStackEntry) second, (Composer) third, (Integer) fourth);
            case 21:
                return ComposableSingletons$LoginNavigationKt.$r8$lambda$mgNnSZl3HmBVCQ9exp3RDJmXeOM((AnimatedContentScope) first, (NavBackStackEntry) second, (Composer) third, (Integer) fourth);
            case 22:
                return ComposableSingletons$LoginNavigationKt.$r8$lambda$rgQjOKF024SLNXCLIuKenkffpiE((AnimatedContentScope) first, (NavBackStackEntry) second, (Composer) third, (Integer) fourth);
            case 23:
                return ComposableSingletons$MaterialDetailsNavigationKt.$r8$lambda$BEmJRZS9EgYy2WIi1p6sLJdN79M((AnimatedContentScope) first, (NavBackStackEntry) second, (Composer) third, (Integer) fourth);
            case 24:
                return ComposableSingletons$MaterialDetailsNavigationKt.$r8$lambda$IBmv1RPUDZ_c_yNtayIL7LVY1Yo((AnimatedContentScope) first, (NavBackStackEntry) second, (Composer) third, (Integer) fourth);
            case 25:
                return ComposableSingletons$MaterialListNavigationKt.$r8$lambda$wjmNAHzj_BFlL4D8QaNPOQnUzaE((AnimatedContentScope) first, (NavBackStackEntry) second, (Composer) third, (Integer) fourth);
            case 26:
                return ComposableSingletons$MaterialListNavigationKt.$r8$lambda$zqeFmpgFw6_m8z2hXTrZyelZpTY((AnimatedContentScope) first, (NavBackStackEntry) second, (Composer) third, (Integer) fourth);
            case 27:
                return ComposableSingletons$MaterialPreviewNavigationKt.$r8$lambda$8V9QIB6vImKcub8SSp_W78stCyo((AnimatedContentScope) first, (NavBackStackEntry) second, (Composer) third, (Integer) fourth);
            case 28:
                return ComposableSingletons$OfflineCollectionNavigationKt.$r8$lambda$PRFSbEZznX2ewzweb7K_eFwaE5c((AnimatedContentScope) first, (NavBackStackEntry) second, (Composer) third, (Integer) fourth);
            // Catches id 29 and also any id outside 0 to 28. A wrong id therefore does not throw;
            // it shows the second offline collection destination instead.
            default:
                return ComposableSingletons$OfflineCollectionNavigationKt.$r8$lambda$MNjGlYiBU6LLlNM_66A_wpgox0A((AnimatedContentScope) first, (NavBackStackEntry) second, (Composer) third, (Integer) fourth);
        }
    }
}
