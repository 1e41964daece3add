/*
 * Holds the composable bodies the nav host maps to the cooperation-order destinations, plus a
 * helper that navigates to the commission-rate log. Each body reads its arguments from the
 * back-stack entry and builds a back action that pops the controller. Every body except the
 * referral-order one wraps its screen in CooperationOrderAccessGate and gives the gate that same
 * back action as onUnauthorized.
 */
package com.dalnovik.follow.ui.cooperationorder.navigation

import android.net.Uri
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import androidx.navigation.NavHostController
import com.dalnovik.follow.network.model.entity.CooperativeSalerEntity
import com.dalnovik.follow.ui.cooperationorder.view.BindAcquirerRoute
import com.dalnovik.follow.ui.cooperationorder.view.CommissionRateLogRoute
import com.dalnovik.follow.ui.cooperationorder.view.CooperationAcquirerRoute
import com.dalnovik.follow.ui.cooperationorder.view.CooperationOrderAccessGate
import com.dalnovik.follow.ui.cooperationorder.view.CooperationOrderListRoute
import com.dalnovik.follow.ui.cooperationorder.view.ReferralOrderSelectRoute
import com.dalnovik.follow.ui.order.navigation.renderRouteContent
import com.hjq.toast.Toaster

/** The five bodies of [cooperationOrderGraph], in its order, for the nav host's destination table. */
fun cooperationOrderRouteContent1(
    controller: NavHostController, scope: AnimatedContentScope, entry: NavBackStackEntry, composer: Composer, changed: Int
) = renderRouteContent(composer, changed) {
    // Remembered per controller, so recompositions hand the screens the same lambda. The trailing
    // Unit types the lambda as () -> Unit instead of returning popBackStack's Boolean.
    val onBack = remember(controller) { { controller.popBackStack(); Unit } }
    CooperationOrderAccessGate(onUnauthorized = onBack) { CooperationOrderListRoute(onBack = onBack) }
}

fun cooperationOrderRouteContent2(
    controller: NavHostController, scope: AnimatedContentScope, entry: NavBackStackEntry, composer: Composer, changed: Int
) = renderRouteContent(composer, changed) {
    val onBack = remember(controller) { { controller.popBackStack(); Unit } }
    CooperationOrderAccessGate(onUnauthorized = onBack) { CooperationAcquirerRoute(onBack = onBack, navController = controller) }
}

fun cooperationOrderRouteContent3(
    controller: NavHostController, scope: AnimatedContentScope, entry: NavBackStackEntry, composer: Composer, changed: Int
) = renderRouteContent(composer, changed) {
    // Not behind the access gate. An absent orderNumber argument becomes an empty string.
    ReferralOrderSelectRoute(
        orderNumber = entry.arguments?.getString("orderNumber").orEmpty(),
        onBack = remember(controller) { { controller.popBackStack(); Unit } }
    )
}

fun cooperationOrderRouteContent4(
    controller: NavHostController, scope: AnimatedContentScope, entry: NavBackStackEntry, composer: Composer, changed: Int
) = renderRouteContent(composer, changed) {
    val onBack = remember(controller) { { controller.popBackStack(); Unit } }
    CooperationOrderAccessGate(onUnauthorized = onBack) {
        // Bundle.getInt gives 0 for a missing key, and the elvis covers a null arguments bundle.
        // Either way the screen receives 0 when no id came through.
        BindAcquirerRoute(saleUserId = entry.arguments?.getInt("saleUserId") ?: 0, onBack = onBack)
    }
}

fun cooperationOrderRouteContent5(
    controller: NavHostController, scope: AnimatedContentScope, entry: NavBackStackEntry, composer: Composer, changed: Int
) = renderRouteContent(composer, changed) {
    val onBack = remember(controller) { { controller.popBackStack(); Unit } }
    CooperationOrderAccessGate(onUnauthorized = onBack) {
        // Reads the two values openAcquirerBillApply puts into the route: the id from the path and
        // the name from the saleUserName query.
        CommissionRateLogRoute(
            saleUserId = entry.arguments?.getInt("saleUserId") ?: 0,
            saleUserName = entry.arguments?.getString("saleUserName").orEmpty(),
            onBack = onBack
        )
    }
}

/**
 * Opens an acquirer's commission-rate log. Only a positive saleUserId navigates; the trimmed name
 * is encoded, so characters such as / or ? cannot change the route.
 */
fun NavController.openAcquirerBillApply(saler: CooperativeSalerEntity) {
    if (saler.saleUserId > 0) {
        // Example: id 7 and name " A/B " navigate to
        // cooperation_order/acquirer/7/commission_rate_logs?saleUserName=A%2FB.
        navigate("cooperation_order/acquirer/${saler.saleUserId}/commission_rate_logs?saleUserName=${Uri.encode(saler.displayName.trim())}")
    } else {
        // An id of zero or below only shows a toast and leaves the back stack as it is.
        Toaster.show("获客员信息无效")
    }
}
