/*
 * Fills a LazyListScope with the rows of one of two lists, built from the captured DroneDockState
 * and DroneDockViewModel: classId 0 gives the order list and any other value gives the workbench
 * list. Rows are added by item or items calls in the order shown, so the call order is the
 * on-screen order. Fixed rows wrap composable content. The per-order rows use the state's order
 * list as read when invoke runs, and their key, content-type and row lambdas all capture that same
 * list.
 */
package com.dalnovik.follow.ui.dronedock.view

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance
import com.dalnovik.follow.ui.dronedock.data.DroneDockState
import com.dalnovik.follow.ui.dronedock.viewmodel.DroneDockViewModel
import com.dalnovik.follow.ui.login.view.`LoginScreenKt$$ExternalSyntheticLambda5`

class `DroneDockScreenKt$$ExternalSyntheticLambda14`(
    @JvmField val state: DroneDockState,
    @JvmField val model: DroneDockViewModel,
    /** Selects which list (orders or workbench) this instance builds. */
    @JvmField val classId: Int,
) : Function1<Any?, Any?> {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?): Any? {
        when (classId) {
            0 -> {
                val scope = p1 as LazyListScope
                scope.item(
                    content = composableLambdaInstance(
                        -1819900050, true, `DroneDockScreenKt$$ExternalSyntheticLambda77`(state, 0),
                    ) as @Composable LazyItemScope.() -> Unit,
                )
                // An empty list still reaches the items call below with a count of zero, so the
                // result is the header plus this placeholder. With three orders the result is the
                // header plus three rows, which makes four items and no placeholder.
                if (state.filteredOrders.isEmpty()) {
                    scope.item(
                        content = composableLambdaInstance(
                            1414731977, true, `DroneDockScreenKt$$ExternalSyntheticLambda77`(state, 1),
                        ) as @Composable LazyItemScope.() -> Unit,
                    )
                }
                val orders = state.filteredOrders
                val orderKey = `LoginScreenKt$$ExternalSyntheticLambda5`(2)
                // items takes the count, a key factory, a content-type factory and the row
                // composable. All three lambdas index into orders, so the count must come from the
                // same list.
                scope.items(
                    orders.size,
                    `DroneDockScreenKt$Orders$lambda$0$1$0$$inlined$items$default$2`(0, orderKey, orders),
                    `DroneDockScreenKt$Orders$lambda$0$1$0$$inlined$items$default$3`(orders, 0),
                    composableLambdaInstance(
                        802480018, true,
                        `DroneDockScreenKt$Orders$lambda$0$1$0$$inlined$items$default$4`(orders, model),
                    ) as @Composable LazyItemScope.(Int) -> Unit,
                )
                return Unit
            }

            else -> {
                val scope = p1 as LazyListScope
                scope.item(
                    content = composableLambdaInstance(
                        1974390320, true, `DroneDockScreenKt$$ExternalSyntheticLambda80`(state, model, 0),
                    ) as @Composable LazyItemScope.() -> Unit,
                )
                scope.item(
                    content = composableLambdaInstance(
                        280103449, true, `DroneDockScreenKt$$ExternalSyntheticLambda77`(state, 2),
                    ) as @Composable LazyItemScope.() -> Unit,
                )
                scope.item(
                    content = composableLambdaInstance(
                        582990840, true, `DroneDockScreenKt$$ExternalSyntheticLambda80`(state, model, 1),
                    ) as @Composable LazyItemScope.() -> Unit,
                )
                // The same empty rule applies here. The workbench list is three fixed rows, this
                // optional placeholder, one row per order, then two fixed trailing rows. Two
                // orders give 3 + 2 + 2 = 7 items, and no orders give 3 + 1 + 2 = 6.
                if (state.workbenchOrders.isEmpty()) {
                    scope.item(
                        content = `ComposableSingletons$DroneDockScreenKt`.`_lambda$_1250647179`
                            as @Composable LazyItemScope.() -> Unit,
                    )
                }
                val orders2 = state.workbenchOrders
                val orderKey = `LoginScreenKt$$ExternalSyntheticLambda5`(3)
                scope.items(
                    orders2.size,
                    `DroneDockScreenKt$Orders$lambda$0$1$0$$inlined$items$default$2`(21, orderKey, orders2),
                    `DroneDockScreenKt$Orders$lambda$0$1$0$$inlined$items$default$3`(orders2, 2),
                    composableLambdaInstance(
                        802480018, true,
                        `DroneDockScreenKt$Workbench$lambda$0$0$$inlined$items$default$4`(orders2, model),
                    ) as @Composable LazyItemScope.(Int) -> Unit,
                )
                scope.item(
                    content = `ComposableSingletons$DroneDockScreenKt`.`lambda$885878231`
                        as @Composable LazyItemScope.() -> Unit,
                )
                scope.item(
                    content = `ComposableSingletons$DroneDockScreenKt`.`lambda$1188765622`
                        as @Composable LazyItemScope.() -> Unit,
                )
                return Unit
            }
        }
    }
}
