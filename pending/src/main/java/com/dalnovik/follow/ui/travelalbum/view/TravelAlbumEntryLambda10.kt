/*
 * Passes one untyped argument to a view-model action picked by classId. Id 0 downloads a QR code
 * for a Uri, 1 and 2 send create and list responses to static handlers, and any other id sends a
 * plain list. The argument must match the cast for that id.
 */
package com.dalnovik.follow.ui.travelalbum.view

import android.net.Uri
import com.dalnovik.follow.network.model.response.ListResponse
import com.dalnovik.follow.network.model.response.TravelAlbumCreateResponse
import com.dalnovik.follow.ui.travelalbum.viewmodel.TravelAlbumEntryViewModel

// Shared single-argument callback; classId selects which lambda body runs.
class TravelAlbumEntryLambda10(
    val model: TravelAlbumEntryViewModel,
    val classId: Int,
) : Function1<Any?, Any?> {

    override fun invoke(p1: Any?): Any? = when (classId) {
        0 -> {
            (p1 as Uri?)?.let { uri -> model.downloadAlbumQrCode(uri) }
            Unit
        }
        1 -> TravelAlbumEntryViewModel.handleCreateResponse(model, p1 as TravelAlbumCreateResponse)
        2 -> TravelAlbumEntryViewModel.handleListResponse(model, p1 as ListResponse<*>)
        else -> TravelAlbumEntryViewModel.handleListResult(model, p1 as List<*>)
    }
}
