/*
 * Wraps the view model's confirmCreateTask as a Function6 so it can be passed as a plain callback.
 * The six arguments are forwarded in the same order, and the order entity may be null.
 */
package com.dalnovik.follow.ui.travelalbum.view

import com.dalnovik.follow.network.model.entity.TravelAlbumAvailableOrderEntity
import com.dalnovik.follow.ui.travelalbum.viewmodel.TravelAlbumEntryViewModel

class TravelAlbumEntryLambda11(val model: TravelAlbumEntryViewModel) :
    Function6<Int, String, String, String, String, TravelAlbumAvailableOrderEntity?, Unit> {

    override fun invoke(
        p1: Int,
        p2: String,
        p3: String,
        p4: String,
        p5: String,
        p6: TravelAlbumAvailableOrderEntity?,
    ) {
        model.confirmCreateTask(p1, p2, p3, p4, p5, p6)
    }
}
