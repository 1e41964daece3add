/*
 * Stores every parameter of travelAlbumEntryContent so the content can be drawn again later from a
 * call that supplies only a Composer. The changed and changed1 masks are the values captured at
 * construction, not values taken from the call.
 */
package com.dalnovik.follow.ui.travelalbum.view

import androidx.compose.runtime.Composer

class TravelAlbumEntryLambda2(
    val albums: List<com.dalnovik.follow.network.model.entity.TravelAlbumEntity>,
    val selectedAlbumId: Int,
    val quickScanConnected: Boolean,
    val showQuickScanMenu: Boolean,
    val hasTransferTasks: Boolean,
    val onDateClick: () -> Unit,
    val onSelectAlbum: () -> Unit,
    val onUnload: () -> Unit,
    val onAlbumMenuClick: (com.dalnovik.follow.network.model.entity.TravelAlbumEntity) -> Unit,
    val onAlbumTransferClick: (com.dalnovik.follow.network.model.entity.TravelAlbumEntity) -> Unit,
    val onQrCodeClick: (com.dalnovik.follow.network.model.entity.TravelAlbumEntity) -> Unit,
    val changed: Int,
    val changed1: Int,
) : Function2<Composer, Int, Unit> {

    override fun invoke(
        p1: Composer,
        p2: Int,
    ) {
        // The three album callbacks receive the TravelAlbumEntity they act on. The date, select
        // and unload callbacks take no arguments and are passed on as they are.
        travelAlbumEntryContent(
            albums = albums,
            selectedAlbumId = selectedAlbumId,
            quickScanConnected = quickScanConnected,
            showQuickScanMenu = showQuickScanMenu,
            hasTransferTasks = hasTransferTasks,
            onDateClick = onDateClick,
            onSelectAlbum = onSelectAlbum,
            onUnload = onUnload,
            onAlbumMenuClick = onAlbumMenuClick,
            onAlbumTransferClick = onAlbumTransferClick,
            onQrCodeClick = onQrCodeClick,
            composer = p1,
            changed = changed,
            changed1 = changed1,
        )
    }
}
