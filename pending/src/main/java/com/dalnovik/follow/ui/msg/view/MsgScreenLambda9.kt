/*
 * Bundles several unrelated four-argument callbacks into one Function4. The constructor captures a
 * selector and two values, and invoke uses the selector to pick a body, cast the two captured
 * values to that body's types, and pass the four call arguments after them. Bodies 0 and 3 to 6
 * forward to item or page renderers, which receive a scope, an index or back-stack entry, a
 * Composer and an Int. Bodies 1 and 2 forward a refund request to a view model and write the
 * callback result into captured state.
 */
package com.dalnovik.follow.ui.msg.view

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.pager.PagerScope
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import androidx.paging.compose.LazyPagingItems

import com.dalnovik.follow.network.model.response.ScenicSpotDetailResponse
import com.dalnovik.follow.ui.depositorder.viewmodel.DepositOrderDetailViewModel
import com.dalnovik.follow.ui.depositorder.viewmodel.DepositOrderListViewModel
import com.dalnovik.follow.ui.dronedock.media.renderMediaPage
import com.dalnovik.follow.ui.msg.viewmodel.MsgViewModel
import com.dalnovik.follow.ui.punchpoint.view.renderScenicSpotItem
import com.dalnovik.follow.ui.task.view.MultiTravelTaskAddScreenLambda21
import com.dalnovik.follow.ui.task.view.renderTaskGridItem
import com.dalnovik.follow.ui.training.navigation.renderTrainingEntry

import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function4

// Shared four-argument lambda; classId selects which body runs with the two captured values.
internal class MsgScreenLambda9(
    private val classId: Int,
    private val firstArg: Any?,
    private val secondArg: Any?,
) : Function4<Any?, Any?, Any?, Any?, Any?> {
    /**
     * Every cast is unchecked. A classId whose captured values or call arguments have other
     * runtime types throws ClassCastException when the body runs. Any classId outside 0 to 5 falls
     * to the training-entry body.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?, p3: Any?, p4: Any?): Any? = when (classId) {
        // The paging items and MsgViewModel come from the constructor. The scope, index, Composer
        // and Int are the call's own arguments, passed through in the same order.
        0 -> renderMsgItem(firstArg as LazyPagingItems<*>, secondArg as MsgViewModel, p1 as LazyItemScope, p2 as Int, p3 as Composer, p4 as Int)
        // The four arguments are read as order number, index, refund amount and refund reason. The
        // callback stores its result in secondArg's MutableState. The trailing Unit makes this
        // body return Unit.
        1 -> { val orderNum = p1 as String; val index = p2 as Int; val refundAmount = p3 as String; val refundReason = p4 as String; (firstArg as DepositOrderDetailViewModel).requestRefund(orderNum, index, refundAmount, refundReason) { result -> (secondArg as MutableState<Any?>).value = result }; Unit }
        // This body is the same as the one above, except that the receiver is a
        // DepositOrderListViewModel.
        2 -> { val orderNum = p1 as String; val index = p2 as Int; val refundAmount = p3 as String; val refundReason = p4 as String; (firstArg as DepositOrderListViewModel).requestRefund(orderNum, index, refundAmount, refundReason) { result -> (secondArg as MutableState<Any?>).value = result }; Unit }
        // Here firstArg must be a List of String and secondArg a PagerState.
        3 -> renderMediaPage((firstArg as List<String>), (secondArg as PagerState), p1 as PagerScope, p2 as Int, p3 as Composer, p4 as Int)
        4 -> renderScenicSpotItem(firstArg as ScenicSpotDetailResponse, secondArg as MutableState<ScenicSpotDetailResponse?>, p1 as LazyItemScope, p2 as Int, p3 as Composer, p4 as Int)
        // secondArg is only cast to Function1, so its parameter and result types are not checked
        // here.
        5 -> renderTaskGridItem(firstArg as List<*>, secondArg as Function1<*, *>, p1 as LazyGridItemScope, p2 as Int, p3 as Composer, p4 as Int)
        else -> renderTrainingEntry(firstArg as MultiTravelTaskAddScreenLambda21, secondArg as NavHostController, p1 as AnimatedContentScope, p2 as NavBackStackEntry, p3 as Composer, p4 as Int)
    }
}
