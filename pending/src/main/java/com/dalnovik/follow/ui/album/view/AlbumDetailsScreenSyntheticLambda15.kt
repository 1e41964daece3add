/*
 * Routes one untyped argument to one of five AlbumDetailsViewModel actions picked by classId:
 * folder name edit, folder remark edit, update response, album details or delete response. Each
 * branch casts the argument to the type that action takes. The two edit branches return Unit, and
 * the other three return whatever the view model handler returns.
 */
package com.dalnovik.follow.ui.album.view

import com.dalnovik.follow.network.model.entity.AlbumFolderEntity
import com.dalnovik.follow.ui.album.viewmodel.AlbumDetailsViewModel
import kotlinx.serialization.json.JsonElement

class AlbumDetailsScreenSyntheticLambda15(
    val viewModel: AlbumDetailsViewModel,
    val classId: Int,
) :
    Function1<Any?, Any?> {
    public override fun invoke(p1: Any?): Any? {
        when (this.classId) {
            0 -> {
                viewModel.onAlbumFolderNameEdit(p1 as String)
                return Unit
            }

            1 -> {
                viewModel.onAlbumFolderRemarkEdit(p1 as String)
                return Unit
            }

            2 -> {
                return AlbumDetailsViewModel.handleUpdateResponse(viewModel, p1 as JsonElement)
            }

            3 -> {
                return AlbumDetailsViewModel.handleAlbumDetails(viewModel, p1 as AlbumFolderEntity)
            }

            else -> {
                // Every classId outside 0 to 3, negatives included, lands here, so p1 must then be
                // a JsonElement or the cast throws ClassCastException.
                return AlbumDetailsViewModel.handleDeleteResponse(viewModel, p1 as JsonElement)
            }
        }
    }
}
