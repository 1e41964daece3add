package com.dalnovik.follow.ui.payment.navigation

import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.compose.composable
import androidx.navigation.navArgument
import com.dalnovik.follow.ui.payment.view.OfflineCollectionDailyRoute
import com.dalnovik.follow.ui.payment.view.OfflineCollectionRegisterRoute
import com.dalnovik.follow.ui.payment.view.PayMentRoute
import com.dalnovik.follow.ui.payment.view.PaymentCollectionDetailsRoute
import com.dalnovik.follow.ui.payment.view.PaymentCollectionRecordRoute

/**
 * The payment routes (the graph the nav host calls as `zzqm.payMentGraph(builder, navController)`):
 * collection details, collection record, offline-collection register and daily, and 旅拍付款,
 * whose "staticPayUrl" argument is read by PayMentViewModel. The view models read their arguments
 * from the back-stack entry, so the controller is not needed here.
 */
@Suppress("UNUSED_PARAMETER")
fun NavGraphBuilder.payMentGraph(navController: NavHostController) {
    composable("payment/payment_collection_detail") { PaymentCollectionDetailsRoute() }
    composable("payment/payment_collection_record") { PaymentCollectionRecordRoute() }
    composable("payment/offline_collection_register") { OfflineCollectionRegisterRoute() }
    composable(
        "payment/offline_collection_daily/{date}",
        arguments = listOf(navArgument("date") { type = NavType.StringType }),
    ) { OfflineCollectionDailyRoute() }
    composable(
        "payment/pay_ment?staticPayUrl={staticPayUrl}",
        arguments = listOf(navArgument("staticPayUrl") { type = NavType.StringType; defaultValue = "" }),
    ) { PayMentRoute() }
}
