/*
 * Runs the body of a navigation destination chosen by an integer fixed at construction. Each
 * ComposableLambda field in the screen classes wraps one instance: for example, id 23 for
 * statistics, and ids 0 and 24 for task detail and order selection. When Compose calls invoke with
 * four untyped arguments, it casts them to the animation scope, back-stack entry, Composer and
 * int. It then switches on the stored integer to call one public static bridge, which returns that
 * screen's result. The mapping from id to bridge lives only in this switch, so the ids handed to
 * the constructor and the cases here must change together.
 */
package com.dalnovik.follow.ui.task.navigation;

import androidx.compose.animation.AnimatedContentScope;
import androidx.compose.runtime.Composer;
import androidx.navigation.NavBackStackEntry;

import com.dalnovik.follow.ui.payment.navigation.ComposableSingletons$PayMentNavigationKt;
import com.dalnovik.follow.ui.payment.navigation.ComposableSingletons$PaymentCollectionDetailsNavigationKt;
import com.dalnovik.follow.ui.payment.navigation.ComposableSingletons$PaymentCollectionRecordNavigationKt;
import com.dalnovik.follow.ui.permissionapply.navigation.ComposableSingletons$PermissionApplyNavigationKt;
import com.dalnovik.follow.ui.pilotcert.navigation.ComposableSingletons$PilotCertNavigationKt;
import com.dalnovik.follow.ui.profile.navigation.ComposableSingletons$ProfileInfoNavigationKt;
import com.dalnovik.follow.ui.punchpoint.navigation.ComposableSingletons$AddPunchPointNavigationKt;
import com.dalnovik.follow.ui.punchpoint.navigation.ComposableSingletons$EditPunchPointNavigationKt;
import com.dalnovik.follow.ui.realnameauth.navigation.ComposableSingletons$RealNameAuthNavigationKt;
import com.dalnovik.follow.ui.sample.navigation.ComposableSingletons$SampleListNavigationKt;
import com.dalnovik.follow.ui.scenicselection.navigation.ComposableSingletons$ScenicSelectionNavigationKt;
import com.dalnovik.follow.ui.scenicselection.scenicapplication.navigation.ComposableSingletons$ScenicapplicationNavigationKt;
import com.dalnovik.follow.ui.scenicselection.scenicsettlement.navigation.ComposableSingletons$SettlementNavigationKt;
import com.dalnovik.follow.ui.schedule.navigation.ComposableSingletons$ScheduleNavigationKt;
import com.dalnovik.follow.ui.setting.navigation.ComposableSingletons$AgreementNavigatorKt;
import com.dalnovik.follow.ui.setting.navigation.ComposableSingletons$SettingNavigatorKt;
import com.dalnovik.follow.ui.statistics.navigation.ComposableSingletons$StatisticsNavigationKt;
import com.dalnovik.follow.ui.travelalbum.navigation.ComposableSingletons$TravelAlbumGraphKt;

import kotlin.jvm.functions.Function4;

// Shared composable body dispatcher; the class id selects which navigation lambda runs.
public final class ComposableSingletons$TaskListNavigationKt$$ExternalSyntheticLambda0 implements Function4 {

    /**
     * Final and set only by the constructor, so an instance stays bound to one destination. Ids 0
     * to 28 each have a case, and every other value, negative ones included, reaches the default
     * branch.
     */
    public final int $r8$classId;

    /**
     * Takes the selector that invoke switches on; the value is stored without any range check.
     */
    public ComposableSingletons$TaskListNavigationKt$$ExternalSyntheticLambda0(int i) {
        this.$r8$classId = i;
    }

    @Override // kotlin.jvm.functions.Function4
    public final Object invoke(Object obj, Object obj2, Object obj3, Object obj4) {
        // The casts assume Compose passes the arguments in this order. A different type in any
        // position throws ClassCastException before any screen code runs.
        AnimatedContentScope composable = (AnimatedContentScope) obj;
        NavBackStackEntry backStackEntry = (NavBackStackEntry) obj2;
        Composer composer = (Composer) obj3;
        // Unboxing the fourth argument throws NullPointerException if it is null. The resulting
        // int is passed to the bridge unchanged.
        int intValue = (Integer) obj4;
        // Several screen classes own more than one bridge, so a class name alone does not fix the
        // case. PermissionApply uses 4 and 5, ProfileInfo uses 7 and 8, RealNameAuth uses 11 and
        // 12, and SampleList uses 13 to 15. Settlement uses 18 and 19, and TravelAlbumGraph uses
        // 25 to 28 plus the default.
        switch (this.$r8$classId) {
            // Case 0 leads to the task detail body, which parses route arguments and saved state
            // before drawing.
            case 0:
                // Each branch returns the bridge's result directly, so invoke returns whatever
                // that screen's body returns. The bodies in the statistics and task list classes
                // return Unit.INSTANCE.
                return ComposableSingletons$TaskListNavigationKt.$r8$lambda$KyUwFHzAjWzIoMceAGp8qpv9vdM(composable, backStackEntry, composer, intValue);
            case 1:
                return ComposableSingletons$PayMentNavigationKt.$r8$lambda$k_bJMyMhgGeCjP1E3qXhtI61bj0(composable, backStackEntry, composer, intValue);
            case 2:
                return ComposableSingletons$PaymentCollectionDetailsNavigationKt.$r8$lambda$Yg2dy1KiAEi5ADtuTopyfCVhVrk(composable, backStackEntry, composer, intValue);
            case 3:
                return ComposableSingletons$PaymentCollectionRecordNavigationKt.$r8$lambda$QV8I644tpmRsM5A20Cs8qYggDRc(composable, backStackEntry, composer, intValue);
            case 4:
                return ComposableSingletons$PermissionApplyNavigationKt.$r8$lambda$g3JQ81wpmvDtaTM6uik6pZJdTFU(composable, backStackEntry, composer, intValue);
            case 5:
                return ComposableSingletons$PermissionApplyNavigationKt.$r8$lambda$1xN1YV_8Y_NwHVG2OISHmcOZNHw(composable, backStackEntry, composer, intValue);
            case 6:
                return ComposableSingletons$PilotCertNavigationKt.$r8$lambda$tGtlsKYkjrzSnBSkIzvyMMs7b68(composable, backStackEntry, composer, intValue);
            case 7:
                return ComposableSingletons$ProfileInfoNavigationKt.$r8$lambda$DQI38_ACR9FG7nYPY3_mIy8OtZo(composable, backStackEntry, composer, intValue);
            case 8:
                return ComposableSingletons$ProfileInfoNavigationKt.$r8$lambda$xhUdZocsjsOlVrWQnuXN1A6_U7I(composable, backStackEntry, composer, intValue);
            case 9:
                return ComposableSingletons$AddPunchPointNavigationKt.$r8$lambda$07zAyxOiiGz4CH4X1GAJ_Y3aWYY(composable, backStackEntry, composer, intValue);
            case 10:
                return ComposableSingletons$EditPunchPointNavigationKt.$r8$lambda$myql982KoqK_u3Xi3XsV1Q_xfBA(composable, backStackEntry, composer, intValue);
            case 11:
                return ComposableSingletons$RealNameAuthNavigationKt.$r8$lambda$3jdxqfee6lRGN37UL4D9dDXDusI(composable, backStackEntry, composer, intValue);
            case 12:
                return ComposableSingletons$RealNameAuthNavigationKt.$r8$lambda$rFgQ8NED32WLOCZss77kI6zC0Aw(composable, backStackEntry, composer, intValue);
            case 13:
                return ComposableSingletons$SampleListNavigationKt.$r8$lambda$KzctSO4DWFCsYXnO5djY1iP87XI(composable, backStackEntry, composer, intValue);
            case 14:
                return ComposableSingletons$SampleListNavigationKt.$r8$lambda$QeULE5GfgZ46uVj_RoV6yM3JQs4(composable, backStackEntry, composer, intValue);
            case 15:
                return ComposableSingletons$SampleListNavigationKt.$r8$lambda$2tGfm0HmZ4_Bs9_vRqUpsqfBHi8(composable, backStackEntry, composer, intValue);
            case 16:
                return ComposableSingletons$ScenicSelectionNavigationKt.$r8$lambda$ZUGf86nzP0UFFzsWXY3P9PhU0Jo(composable, backStackEntry, composer, intValue);
            case 17:
                return ComposableSingletons$ScenicapplicationNavigationKt.$r8$lambda$3kkKnuFoWovrthlQlraLTANuYgo(composable, backStackEntry, composer, intValue);
            case 18:
                return ComposableSingletons$SettlementNavigationKt.$r8$lambda$maZkX_ZvTNfC9R_wTq2cSh6Hxc0(composable, backStackEntry, composer, intValue);
            case 19:
                return ComposableSingletons$SettlementNavigationKt.$r8$lambda$ZbxhC3uTe1XMksUaSImF7XgP2LA(composable, backStackEntry, composer, intValue);
            case 20:
                return ComposableSingletons$ScheduleNavigationKt.$r8$lambda$NNwzu_e04y5xLZkUDBjJ_WfL2Ew(composable, backStackEntry, composer, intValue);
            case 21:
                return ComposableSingletons$AgreementNavigatorKt.$r8$lambda$ZB8rjmxtEY_owKywrX4PMJ64qNk(composable, backStackEntry, composer, intValue);
            case 22:
                return ComposableSingletons$SettingNavigatorKt.$r8$lambda$QggKFIljD4TxcaYWVT8Et_ZzHvc(composable, backStackEntry, composer, intValue);
            // Case 23 is the one the statistics field is built with; its bridge forwards to a body
            // that calls StatisticsRoute.
            case 23:
                return ComposableSingletons$StatisticsNavigationKt.$r8$lambda$b2ElVVrNWiThQB6SLDjWC5yVmjQ(composable, backStackEntry, composer, intValue);
            // Case 24 shares the task list class with case 0 but reaches the order selection body
            // instead.
            case 24:
                return ComposableSingletons$TaskListNavigationKt.$r8$lambda$9ueyHlLX5O1uIoVd5uwo9C6wxOA(composable, backStackEntry, composer, intValue);
            case 25:
                return ComposableSingletons$TravelAlbumGraphKt.$r8$lambda$YxnKW_9_qjxw19svCxhuD99K8Uo(composable, backStackEntry, composer, intValue);
            case 26:
                return ComposableSingletons$TravelAlbumGraphKt.$r8$lambda$PiKkAsRjEj34TY8qwKNsQKO_Abs(composable, backStackEntry, composer, intValue);
            case 27:
                return ComposableSingletons$TravelAlbumGraphKt.$r8$lambda$I6A0h2B1dUdB2MpoG2cyWHRtpKQ(composable, backStackEntry, composer, intValue);
            case 28:
                return ComposableSingletons$TravelAlbumGraphKt.$r8$lambda$LGdxaX6sJ923rd1v_AJ42ty7oBY(composable, backStackEntry, composer, intValue);
            // Serves both the fifth TravelAlbumGraph body and any id outside 0 to 28. An id of 29
            // or -1 renders this body instead of throwing.
            default:
                return ComposableSingletons$TravelAlbumGraphKt.$r8$lambda$81_etUoxD9DMPdxyrqtGNfjCQN0(composable, backStackEntry, composer, intValue);
        }
    }
}
