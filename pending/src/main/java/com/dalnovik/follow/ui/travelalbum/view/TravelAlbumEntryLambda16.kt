/*
 * Draws one lazy-list item. The selection flag, click callback, item scope, composer and change
 * mask are forwarded unchanged, to the travel album entry item when classId is 0 and to the
 * payment collection details item otherwise.
 */
package com.dalnovik.follow.ui.travelalbum.view

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import com.dalnovik.follow.ui.payment.view.paymentCollectionDetailsItem

// Shared lazy item content; classId selects which screen's item is drawn.
class TravelAlbumEntryLambda16(
    val classId: Int,
    val isOrderSelected: Boolean,
    val onSelectOrder: () -> Unit,
) : Function3<LazyItemScope, Composer, Int, Unit> {

    override fun invoke(
        p1: LazyItemScope,
        p2: Composer,
        p3: Int,
    ) {
        when (classId) {
            0 -> travelAlbumEntryItem(isOrderSelected, onSelectOrder, p1, p2, p3)
            else -> paymentCollectionDetailsItem(isOrderSelected, onSelectOrder, p1, p2, p3)
        }
    }
}
