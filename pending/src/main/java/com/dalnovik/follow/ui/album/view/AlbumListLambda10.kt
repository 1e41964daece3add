/*
 * Implements the content lambda shared by three action-button slots. Invoking it with a Composer
 * and change flags forwards the stored create callback and debounce handler to the content
 * function picked by classId. Any value other than 0 or 1 falls through to the schedule content.
 */
package com.dalnovik.follow.ui.album.view

import androidx.compose.runtime.Composer

import com.dalnovik.follow.ui.cloud.view.cloudStorageActionContent
import com.dalnovik.follow.ui.schedule.view.scheduleActionContent
import com.dalnovik.follow.utils.DebounceClickHandler

/** Shared content lambda; [classId] picks the album (0), cloud storage (1) or schedule screen. */
class ActionButtonContentLambda(
    val onCreateAlbum: Function0<Unit>,
    val userClickHandler: DebounceClickHandler,
    val classId: Int,
) : Function2<Composer, Int, Any> {

    override fun invoke(composer: Composer, changed: Int): Any {
        // The stored callbacks are reused unchanged, so each branch gets the same two values and
        // only the target screen differs.
        return when (classId) {
            0 -> createAlbumActionContent(onCreateAlbum, userClickHandler, composer, changed)
            1 -> cloudStorageActionContent(onCreateAlbum, userClickHandler, composer, changed)
            else -> scheduleActionContent(onCreateAlbum, userClickHandler, composer, changed)
        }
    }
}
