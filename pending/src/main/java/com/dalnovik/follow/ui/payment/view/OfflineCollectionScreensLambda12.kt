/*
 * Fills a lazy list for the daily collection screen from the captured State, details response and
 * view model. Each invocation reads the current OfflineCollectionDailyState and adds items in call
 * order: fixed leading rows, then a body chosen from loading, error, empty or filled collects,
 * then one closing row. Rows that need data are built by dispatcher classes such as
 * OfflineCollectionScreensLambda24 and OfflineCollectionScreensLambda57, and the id passed to each
 * picks the variant.
 */
package com.dalnovik.follow.ui.payment.view

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.internal.composableLambdaInstance
import com.dalnovik.follow.network.model.response.OfflineCollectionDetailsResponse
import com.dalnovik.follow.network.model.response.OfflineCollectionItem
import com.dalnovik.follow.ui.dronedock.view.DroneDockScreenOrdersItems
import com.dalnovik.follow.ui.home.view.HomeTabScreenLambda46
import com.dalnovik.follow.ui.payment.viewmodel.OfflineCollectionDailyState
import com.dalnovik.follow.ui.payment.viewmodel.OfflineCollectionDailyViewModel
import com.dalnovik.follow.ui.transfer.view.TransferScreenItems

// Builds the daily collection list; class id 0 is the original layout, any other id the redesigned one.
class OfflineCollectionScreensLambda12(
    val classId: Int,
    val state: State<Any?>,
    val response: OfflineCollectionDetailsResponse?,
    val viewModel: OfflineCollectionDailyViewModel
) : Function1<Any?, Unit> {
    /**
     * Runs with a LazyListScope as receiver; any other receiver type fails the cast with a
     * ClassCastException.
     */
    override operator fun invoke(receiver: Any?): Unit {
        val scope = receiver as LazyListScope
        when (this.classId) {
            0 -> {
                val lazyState = this.state
                val details = this.response
                val model = this.viewModel
                scope.item(content = `ComposableSingletons$OfflineCollectionScreensKt`.`_lambda$_342864032`)
                scope.item(content = composableLambdaInstance(-575785079, true, OfflineCollectionScreensLambda57(model, lazyState, 0)) as @Composable LazyItemScope.() -> Unit)
                // Id 4 falls to the else branch of OfflineCollectionScreensLambda24, so this row
                // is dailySummaryItem with the details, which may be null.
                scope.item(content = composableLambdaInstance(1845968680, true, OfflineCollectionScreensLambda24(details, 4)) as @Composable LazyItemScope.() -> Unit)
                // Adds the extra row only for a past day that has unpaid entries. For example, a
                // selectedDate one day before serverToday with unpaidCount 3 passes, while the
                // same day, or a null response (count 0), does not.
                if ((lazyState.value as OfflineCollectionDailyState).selectedDate.compareTo((lazyState.value as OfflineCollectionDailyState).serverToday) < 0 && (details?.unpaidCount ?: 0) > 0) {
                    scope.item(content = `ComposableSingletons$OfflineCollectionScreensKt`.`_lambda$_119906331`)
                }
                // While loading, no body item is added, so the list shows only the leading rows
                // and the closing row.
                if (!(lazyState.value as OfflineCollectionDailyState).loading) {
                    if ((lazyState.value as OfflineCollectionDailyState).error != null) {
                        scope.item(content = composableLambdaInstance(269157279, true, OfflineCollectionScreensLambda57(model, lazyState, 3)) as @Composable LazyItemScope.() -> Unit)
                    } else {
                        val collection = details?.collects
                        if (collection == null || collection.isEmpty()) {
                            scope.item(content = `ComposableSingletons$OfflineCollectionScreensKt`.`_lambda$_795809952`)
                        } else {
                            // The enclosing branch already guarantees that collects is non-empty
                            // here, so list.size is at least 1.
                            val list: List<OfflineCollectionItem> = details?.collects ?: emptyList()
                            val keyFactory = PayMentScreenLambda3(8)
                            // Arguments follow LazyListScope.items(count, key, contentType,
                            // itemContent), and each index gets a row built from the same list and
                            // the live state.
                            scope.items(
                                list.size,
                                DroneDockScreenOrdersItems(27, keyFactory, list),
                                TransferScreenItems(list, 7),
                                composableLambdaInstance(802480018, true, OfflineCollectionScreensDailyRouteItems(list, lazyState)) as @Composable LazyItemScope.(Int) -> Unit
                            )
                        }
                    }
                }
                // Added in every state after the body, so it always stays the last item.
                scope.item(content = `ComposableSingletons$OfflineCollectionScreensKt`.`_lambda$_27244857`)
            }
            else -> {
                val lazyState = this.state
                val details = this.response
                val model = this.viewModel
                scope.item(content = `ComposableSingletons$OfflineCollectionRedesignScreensKt`.`lambda$1614529344`)
                scope.item(content = composableLambdaInstance(1421752681, true, OfflineCollectionScreensLambda57(model, lazyState, 1)) as @Composable LazyItemScope.() -> Unit)
                scope.item(content = composableLambdaInstance(-777379064, true, HomeTabScreenLambda46(18, details, lazyState)) as @Composable LazyItemScope.() -> Unit)
                scope.item(content = `ComposableSingletons$OfflineCollectionRedesignScreensKt`.`lambda$1318456487`)
                // Same loading, error and empty rules as the original layout, but no past-day
                // unpaid row is added before them.
                if (!(lazyState.value as OfflineCollectionDailyState).loading) {
                    if ((lazyState.value as OfflineCollectionDailyState).error != null) {
                        scope.item(content = composableLambdaInstance(-1701045889, true, OfflineCollectionScreensLambda57(model, lazyState, 2)) as @Composable LazyItemScope.() -> Unit)
                    } else {
                        val collection = details?.collects
                        if (collection == null || collection.isEmpty()) {
                            scope.item(content = `ComposableSingletons$OfflineCollectionRedesignScreensKt`.`lambda$554457920`)
                        } else {
                            // The redesign shows all collects in one item, redesignCollectionsItem
                            // through OfflineCollectionScreensLambda24 id 2, instead of one list
                            // item per entry.
                            scope.item(content = composableLambdaInstance(-635758113, true, OfflineCollectionScreensLambda24(details, 2)) as @Composable LazyItemScope.() -> Unit)
                        }
                    }
                }
                // Closing row of the redesign, added after the body in every state.
                scope.item(content = `ComposableSingletons$OfflineCollectionRedesignScreensKt`.`_lambda$_880675258`)
            }
        }
    }
}
