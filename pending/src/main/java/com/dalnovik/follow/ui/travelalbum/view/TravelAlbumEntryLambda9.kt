/*
 * Builds the travel album entry list: first an order-selection item, then a photo-count item, then
 * one item per album. The class keeps no state of its own. Its fields are passed unchanged to the
 * item bodies, which call the album callbacks with the album they belong to.
 */
package com.dalnovik.follow.ui.travelalbum.view

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.internal.composableLambdaInstance
import com.dalnovik.follow.network.model.entity.TravelAlbumEntity
import com.dalnovik.follow.ui.album.view.AlbumDetailsScreenKtLambda21
import com.dalnovik.follow.ui.project.view.ProjectListScreenItems
import com.dalnovik.follow.ui.transfer.view.TransferScreenItems
import com.dalnovik.follow.ui.travelalbum.storage.MMKVAutoRetouchStoreLambda0

class TravelAlbumEntryLambda9(
    val albums: List<TravelAlbumEntity>,
    val hasAvailableOrder: Boolean,
    val onOrderSelectionClick: () -> Unit,
    val todayCameraPhotoCount: Int,
    val onToggleAlbumManagement: (TravelAlbumEntity) -> Unit,
    val onSelectTodayPhotos: (TravelAlbumEntity) -> Unit,
    val onSelectAllPhotos: (TravelAlbumEntity) -> Unit,
) : Function1<LazyListScope, Unit> {

    override fun invoke(p1: LazyListScope) {
        // With classId 0, TravelAlbumEntryLambda16 draws travelAlbumEntryItem, using
        // hasAvailableOrder as the selection flag and onOrderSelectionClick as the click.
        p1.item(
            content = composableLambdaInstance(
                -823030932,
                true,
                TravelAlbumEntryLambda16(0, hasAvailableOrder, onOrderSelectionClick),
            ),
        )
        p1.item(
            content = composableLambdaInstance(
                1103320469,
                true,
                AlbumDetailsScreenKtLambda21(todayCameraPhotoCount, 4),
            ),
        )
        val keySelector = MMKVAutoRetouchStoreLambda0(27)
        // Keys come from ProjectListScreenItems and content types from TransferScreenItems. An
        // empty albums list gives no album rows, but the two items above are still shown.
        p1.items(
            albums.size,
            ProjectListScreenItems(keySelector, albums, 16),
            TransferScreenItems(albums, 5),
            composableLambdaInstance(
                802480018,
                true,
                TravelAlbumEntryScreenItems(albums, onToggleAlbumManagement, onSelectTodayPhotos, onSelectAllPhotos),
            ),
        )
    }
}
