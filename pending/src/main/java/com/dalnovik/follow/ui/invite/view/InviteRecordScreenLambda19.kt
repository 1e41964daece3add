/*
 * Fills a lazy list for one of seven layouts, chosen by classId. Each branch adds one row per
 * element of list through LazyListScope.items, using the list size, a key provider or null, a
 * content-type provider and composable row content. Some branches also add a fixed header, and
 * then a trailing footer that depends on hasMore and, in most branches, on whether the list is
 * empty. All inputs come from the constructor, so every call on a scope rebuilds the same rows
 * from the same list.
 */
package com.dalnovik.follow.ui.invite.view

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance
import com.dalnovik.follow.ui.common.view.AvatarViewLambda0
import com.dalnovik.follow.ui.cooperationorder.view.ComposableSingletonsCooperationOrderListScreen
import com.dalnovik.follow.ui.cooperationorder.view.CooperationOrderListScreenPaginatedAcquisitionOrderListItems4
import com.dalnovik.follow.ui.cooperationorder.view.CooperationOrderListScreenPaginatedLeadListItems4
import com.dalnovik.follow.ui.dronedock.view.DroneDockScreenOrdersItems2
import com.dalnovik.follow.ui.dronedock.view.DroneDockScreenPreparationItems3
import com.dalnovik.follow.ui.locationreport.history.view.ComposableSingletonsLocationReportHistoryScreen
import com.dalnovik.follow.ui.locationreport.history.view.LocationReportHistoryScreenItems4
import com.dalnovik.follow.ui.login.view.LoginScreenLambda5
import com.dalnovik.follow.ui.statistics.view.ComposableSingletonsStatisticsScreen
import com.dalnovik.follow.ui.statistics.view.StatisticsScreenItemsIndexed3
import com.dalnovik.follow.ui.task.view.ComposableSingletonsTaskManagementEditorScreen
import com.dalnovik.follow.ui.task.view.TaskManagementEditorScreenItems4
import com.dalnovik.follow.ui.transfer.view.TransferScreenItems3

/**
 * list is read by index in the key, content-type and row lambdas, so they all see the same
 * elements; hasMore only decides which footer is shown.
 */
class InviteRecordScreenLambda19(
    val classId: Int,
    val list: List<Any?>,
    val hasMore: Boolean
) : Function1<LazyListScope, Unit> {
    override fun invoke(scope: LazyListScope) {
        when(this.classId) {
            0 -> {
                // The header is added before the rows. The lazy list therefore holds list.size + 1
                // entries before any footer, and the header shows even when the list is empty.
                scope.item(content = ComposableSingletonsInviteRecordScreen.lambda_742952653)
                // The key, content-type and row lambdas each get the same list so they can look up
                // the element at each index.
                scope.items(
                    this.list.size,
                    DroneDockScreenOrdersItems2(22, LoginScreenLambda5(21), this.list),
                    TransferScreenItems3(this.list, 2),
                    composableLambdaInstance(802480018, true, InviteRecordScreenItems4(this.list))
                        as @Composable LazyItemScope.(Int) -> Unit
                )
                // An empty list gets no footer. A non-empty list gets one footer while more pages
                // remain and a different one once hasMore is false. Example: 3 items with hasMore
                // true gives header, 3 rows and the first footer; 0 items gives only the header.
                if (this.hasMore && this.list.isNotEmpty()) {
                    scope.item(content = ComposableSingletonsInviteRecordScreen.lambda_416095032)
                } else if (!this.hasMore && this.list.isNotEmpty()) {
                    scope.item(content = ComposableSingletonsInviteRecordScreen.lambda_168704337)
                }
            }
            // No header here.
            1 -> {
                scope.items(
                    this.list.size,
                    DroneDockScreenOrdersItems2(4, AvatarViewLambda0(21), this.list),
                    DroneDockScreenPreparationItems3(this.list, 10),
                    composableLambdaInstance(802480018, true, CooperationOrderListScreenPaginatedAcquisitionOrderListItems4(this.list))
                        as @Composable LazyItemScope.(Int) -> Unit
                )
                // Only hasMore decides the footer. With an empty list and hasMore true, the footer
                // is the only entry, and no end marker appears once hasMore is false.
                if (this.hasMore) {
                    scope.item(content = ComposableSingletonsCooperationOrderListScreen.lambda_1504456161)
                }
            }
            // Same shape as branch 1, but with its own key provider, content type, row content and
            // footer.
            2 -> {
                scope.items(
                    this.list.size,
                    DroneDockScreenOrdersItems2(5, AvatarViewLambda0(20), this.list),
                    DroneDockScreenPreparationItems3(this.list, 11),
                    composableLambdaInstance(802480018, true, CooperationOrderListScreenPaginatedLeadListItems4(this.list))
                        as @Composable LazyItemScope.(Int) -> Unit
                )
                if (this.hasMore) {
                    scope.item(content = ComposableSingletonsCooperationOrderListScreen.lambda_1702122108)
                }
            }
            // Same layout as branch 0: header, rows, and then one of two footers, for a non-empty
            // list only.
            3 -> {
                scope.item(content = ComposableSingletonsInviteRecordScreen.lambda_896587702)
                scope.items(
                    this.list.size,
                    DroneDockScreenOrdersItems2(23, LoginScreenLambda5(22), this.list),
                    TransferScreenItems3(this.list, 3),
                    composableLambdaInstance(802480018, true, InviteRecordScreenItems4Loaded(this.list))
                        as @Composable LazyItemScope.(Int) -> Unit
                )
                if (this.hasMore && this.list.isNotEmpty()) {
                    scope.item(content = ComposableSingletonsInviteRecordScreen.lambda_895381617)
                } else if (!this.hasMore && this.list.isNotEmpty()) {
                    scope.item(content = ComposableSingletonsInviteRecordScreen.lambda_1763224774)
                }
            }
            // No header. The footer rule matches branch 0, so an empty list renders nothing at
            // all.
            4 -> {
                scope.items(
                    this.list.size,
                    DroneDockScreenOrdersItems2(24, LoginScreenLambda5(23), this.list),
                    TransferScreenItems3(this.list, 4),
                    composableLambdaInstance(802480018, true, LocationReportHistoryScreenItems4(this.list))
                        as @Composable LazyItemScope.(Int) -> Unit
                )
                if (this.hasMore && this.list.isNotEmpty()) {
                    scope.item(content = ComposableSingletonsLocationReportHistoryScreen.lambda_718116528)
                } else if (!this.hasMore && this.list.isNotEmpty()) {
                    scope.item(content = ComposableSingletonsLocationReportHistoryScreen.lambda_1068701991)
                }
            }
            // With a null key, rows are keyed by position, so inserting or removing an element
            // moves per-row state to a different element. The row content receives the list twice.
            5 -> {
                scope.items(
                    this.list.size,
                    null,
                    TransferScreenItems3(this.list, 22),
                    composableLambdaInstance(2039820996, true, StatisticsScreenItemsIndexed3(this.list, this.list))
                        as @Composable LazyItemScope.(Int) -> Unit
                )
                // As in branches 1 and 2, the footer depends only on hasMore.
                if (this.hasMore) {
                    scope.item(content = ComposableSingletonsStatisticsScreen.lambda_1723296235)
                }
            }
            else -> {
                // Every classId above 5, and any negative one, lands here: position-keyed rows,
                // then the empty-list-aware footers used in branch 0.
                scope.items(
                    this.list.size,
                    null,
                    TransferScreenItems3(this.list, 24),
                    composableLambdaInstance(802480018, true, TaskManagementEditorScreenItems4(this.list))
                        as @Composable LazyItemScope.(Int) -> Unit
                )
                if (this.hasMore && this.list.isNotEmpty()) {
                    scope.item(content = ComposableSingletonsTaskManagementEditorScreen.lambda_1293382202)
                } else if (!this.hasMore && this.list.isNotEmpty()) {
                    scope.item(content = ComposableSingletonsTaskManagementEditorScreen.lambda_1978819619)
                }
            }
        }
    }

}
