/*
 * Dispatches a summary or collections composable for the daily collection screen by class id,
 * passing the captured details response, which may be null, straight through.
 */
package com.dalnovik.follow.ui.payment.view

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import com.dalnovik.follow.network.model.response.OfflineCollectionDetailsResponse

class OfflineCollectionScreensLambda24(
    val response: OfflineCollectionDetailsResponse?,
    val classId: Int
) : Function3<Any?, Any?, Any?, Unit> {
    /**
     * Ids 0 and 1 expect a ColumnScope, id 3 a RowScope, and id 2 and every other id a
     * LazyItemScope. OfflineCollectionScreensLambda12 uses id 4 for dailySummaryItem and id 2 for
     * redesignCollectionsItem.
     */
    override operator fun invoke(receiver: Any?, composer: Any?, changed: Any?): Unit {
        return when (this.classId) {
            0 -> {
                dailySummaryColumn(response, receiver as ColumnScope, composer as Composer, changed as Int)
            }
            1 -> {
                redesignSummaryColumn(response, receiver as ColumnScope, composer as Composer, changed as Int)
            }
            2 -> {
                redesignCollectionsItem(response, receiver as LazyItemScope, composer as Composer, changed as Int)
            }
            3 -> {
                dailySummaryRow(response, receiver as RowScope, composer as Composer, changed as Int)
            }
            else -> {
                dailySummaryItem(response, receiver as LazyItemScope, composer as Composer, changed as Int)
            }
        }
    }
}
