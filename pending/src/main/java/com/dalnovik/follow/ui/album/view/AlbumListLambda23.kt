/*
 * Implements selection-mode action content. invoke forwards the collect and delete callbacks and
 * the debounce handler, with the Composer and change flags, to the album or cloud storage content
 * function chosen by classId.
 */
package com.dalnovik.follow.ui.album.view

import androidx.compose.runtime.Composer

import com.dalnovik.follow.ui.cloud.view.cloudStorageSelectionActionsContent
import com.dalnovik.follow.utils.DebounceClickHandler

/** Shared content lambda; [classId] picks the album (0) or cloud storage screen. */
class SelectionActionsContentLambda(
    val onCollectAlbum: Function0<Unit>,
    val onDeleteAlbum: Function0<Unit>,
    val userClickHandler: DebounceClickHandler,
    val classId: Int,
) : Function2<Composer, Int, Any> {

    override fun invoke(composer: Composer, changed: Int): Any {
        // Only 0 selects the album content. Every other value, not just 1, goes to cloud storage.
        return when (classId) {
            0 -> albumSelectionActionsContent(onCollectAlbum, onDeleteAlbum, userClickHandler, composer, changed)
            else -> cloudStorageSelectionActionsContent(onCollectAlbum, onDeleteAlbum, userClickHandler, composer, changed)
        }
    }
}
