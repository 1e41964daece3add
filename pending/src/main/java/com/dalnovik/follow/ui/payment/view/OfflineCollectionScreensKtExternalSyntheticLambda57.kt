/*
 * Forwards the LazyItemScope, Composer and Int it receives, with the captured view model and
 * state, to a daily list header or footer item. ClassId 0 and 1 pick the classic and redesigned
 * headers, 2 the redesigned footer, and any other value the classic footer.
 */
package com.dalnovik.follow.ui.payment.view

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import com.dalnovik.follow.ui.payment.viewmodel.OfflineCollectionDailyViewModel

// Shared lazy list item lambda; classId selects which item composable the call is forwarded to.
class OfflineCollectionScreensKtExternalSyntheticLambda57(
    val viewModel: OfflineCollectionDailyViewModel,
    val state: State<*>,
    val classId: Int,
) : Function3<Any?, Any?, Any?, Any?> {

    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? = when (classId) {
        0 -> dailyListHeaderItem(
            viewModel,
            state,
            p1 as LazyItemScope,
            p2 as Composer,
            p3 as Int,
        )
        1 -> dailyRedesignListHeaderItem(
            viewModel,
            state,
            p1 as LazyItemScope,
            p2 as Composer,
            p3 as Int,
        )
        // Footers run redesigned first, then classic, which is the reverse of the header order. So
        // classId 3, and any value outside 0 to 2, reaches dailyListFooterItem.
        2 -> dailyRedesignListFooterItem(
            viewModel,
            state,
            p1 as LazyItemScope,
            p2 as Composer,
            p3 as Int,
        )
        else -> dailyListFooterItem(
            viewModel,
            state,
            p1 as LazyItemScope,
            p2 as Composer,
            p3 as Int,
        )
    }
}
