/*
 * Picks one of many navigation destination screens through a single Function4 implementation. Each
 * instance stores a NavHostController and an integer id. When the navigation host invokes it with
 * the animated content scope, back stack entry, composer and change flags, invoke casts those four
 * untyped arguments and passes them, with the stored controller, to the screen-content function
 * the id selects. Every selected function takes the same five parameters and returns Unit, so one
 * class serves all the destinations listed in the switch. Neither field changes after
 * construction.
 */
package com.dalnovik.follow.ui.task.navigation;

import androidx.compose.animation.AnimatedContentScope;
import androidx.compose.runtime.Composer;
import androidx.navigation.NavBackStackEntry;
import androidx.navigation.NavHostController;

import com.dalnovik.follow.ui.points.navigation.PointsRedemptionNavigationKt;
import com.dalnovik.follow.ui.project.navigation.ProjectListNavigationKt;
import com.dalnovik.follow.ui.punchpoint.navigation.PunchPointListNavigationKt;
import com.dalnovik.follow.ui.scenicpromotion.navigation.ScenicPromotionNavigationKt;
import com.dalnovik.follow.ui.scenicqueue.navigation.ScenicQueueNavigationKt;
import com.dalnovik.follow.ui.transfer.navigation.PreviewNavigationKt;
import com.dalnovik.follow.ui.transfer.navigation.TransferNavigationKt;
import com.dalnovik.follow.ui.wallet.navigation.WalletNavigationKt;
import com.dalnovik.follow.ui.wildreport.navigation.WildReportNavigationKt;

import kotlin.jvm.functions.Function4;

/**
 * Shared composable destination content; the lambda id selects which screen is shown.
 */
public final class NavigationComposableLambda implements Function4 {
    /**
     * Selects the screen in invoke. Values 0 through 27 map to named cases, and any other value,
     * such as 28 or -1, falls through to the default wild report screen.
     */
    public final int lambdaId;
    /**
     * Passed as the first argument to every screen-content function, so the chosen screen can
     * navigate onward with the same controller.
     */
    public final NavHostController navController;

    public NavigationComposableLambda(NavHostController navController, int lambdaId) {
        this.lambdaId = lambdaId;
        this.navController = navController;
    }

    /**
     * The caller must pass, in order, the scope, the back stack entry, the composer and a boxed
     * Integer of change flags. A different type in any slot throws ClassCastException, and a null
     * fourth argument throws NullPointerException when it is unboxed.
     */
    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3, Object obj4) {
        int id = this.lambdaId;
        AnimatedContentScope scope = (AnimatedContentScope) obj;
        NavBackStackEntry entry = (NavBackStackEntry) obj2;
        Composer composer = (Composer) obj3;
        int changed = ((Integer) obj4).intValue();
        // Ids are grouped by feature. For example, 2 to 5 pick the four project list screens, 12
        // to 14 the three scenic queue screens, and 21 to 27 plus the default the wild report
        // screens. Adding a destination means adding a case here and constructing an instance with
        // the matching id.
        switch (id) {
            case 0:
                return TaskAddNavigationKt.taskAddScreenContent(this.navController, scope, entry, composer, changed);
            case 1:
                return PointsRedemptionNavigationKt.pointsRedemptionScreenContent(this.navController, scope, entry, composer, changed);
            case 2:
                return ProjectListNavigationKt.firstProjectListScreenContent(this.navController, scope, entry, composer, changed);
            case 3:
                return ProjectListNavigationKt.secondProjectListScreenContent(this.navController, scope, entry, composer, changed);
            case 4:
                return ProjectListNavigationKt.thirdProjectListScreenContent(this.navController, scope, entry, composer, changed);
            case 5:
                return ProjectListNavigationKt.fourthProjectListScreenContent(this.navController, scope, entry, composer, changed);
            case 6:
                return PunchPointListNavigationKt.firstPunchPointScreenContent(this.navController, scope, entry, composer, changed);
            case 7:
                return PunchPointListNavigationKt.secondPunchPointScreenContent(this.navController, scope, entry, composer, changed);
            case 8:
                return ScenicPromotionNavigationKt.firstScenicPromotionScreenContent(this.navController, scope, entry, composer, changed);
            case 9:
                return ScenicPromotionNavigationKt.secondScenicPromotionScreenContent(this.navController, scope, entry, composer, changed);
            case 10:
                return ScenicPromotionNavigationKt.thirdScenicPromotionScreenContent(this.navController, scope, entry, composer, changed);
            case 11:
                return ScenicPromotionNavigationKt.fourthScenicPromotionScreenContent(this.navController, scope, entry, composer, changed);
            case 12:
                return ScenicQueueNavigationKt.firstScenicQueueScreenContent(this.navController, scope, entry, composer, changed);
            case 13:
                return ScenicQueueNavigationKt.secondScenicQueueScreenContent(this.navController, scope, entry, composer, changed);
            case 14:
                return ScenicQueueNavigationKt.thirdScenicQueueScreenContent(this.navController, scope, entry, composer, changed);
            case 15:
                return TaskAddNavigationKt.multiTravelTaskAddScreenContent(this.navController, scope, entry, composer, changed);
            case 16:
                return TaskListNavigationKt.taskListScreenContent(this.navController, scope, entry, composer, changed);
            case 17:
                return TaskListNavigationKt.taskManagementEditorScreenContent(this.navController, scope, entry, composer, changed);
            case 18:
                return PreviewNavigationKt.previewScreenContent(this.navController, scope, entry, composer, changed);
            case 19:
                return TransferNavigationKt.transferScreenContent(this.navController, scope, entry, composer, changed);
            case 20:
                return WalletNavigationKt.walletScreenContent(this.navController, scope, entry, composer, changed);
            case 21:
                return WildReportNavigationKt.firstWildReportScreenContent(this.navController, scope, entry, composer, changed);
            case 22:
                return WildReportNavigationKt.secondWildReportScreenContent(this.navController, scope, entry, composer, changed);
            case 23:
                return WildReportNavigationKt.thirdWildReportScreenContent(this.navController, scope, entry, composer, changed);
            case 24:
                return WildReportNavigationKt.fourthWildReportScreenContent(this.navController, scope, entry, composer, changed);
            case 25:
                return WildReportNavigationKt.fifthWildReportScreenContent(this.navController, scope, entry, composer, changed);
            case 26:
                return WildReportNavigationKt.sixthWildReportScreenContent(this.navController, scope, entry, composer, changed);
            case 27:
                return WildReportNavigationKt.seventhWildReportScreenContent(this.navController, scope, entry, composer, changed);
            // Any id not matched above, including negative or out-of-range values, shows this
            // screen rather than failing.
            default:
                return WildReportNavigationKt.eighthWildReportScreenContent(this.navController, scope, entry, composer, changed);
        }
    }
}
