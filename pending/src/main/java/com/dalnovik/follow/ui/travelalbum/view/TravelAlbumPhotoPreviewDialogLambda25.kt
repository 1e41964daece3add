/*
 * Holds a color and the changed and defaults masks, and on invoke picks a target by variant.
 * Variant 0 redraws TravelAlbumPreviewLoadingIndicator, and other values forward to two imported
 * functions along with the composer and the Int second argument.
 */
package com.dalnovik.follow.ui.travelalbum.view

import androidx.compose.foundation.text.contextmenu.internal.`$r8$lambda$_YCKLTbWUe9bfQK9iJVyyrk6WkM`
import androidx.compose.foundation.text.contextmenu.internal.`$r8$lambda$jZ4FzC0e27ughQTsU6oMmvMSBKY`
import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags

private class TravelAlbumPhotoPreviewDialogLambda25(
    private val changed: Int,
    private val color: Long,
    private val defaults: Int,
    private val variant: Int
) : Function2<Any?, Any?, Any?> {
    override fun invoke(obj: Any?, obj2: Any?): Any? {
        when (variant) {
            0 -> {
                val composer = obj as Composer
                // Bit 0 is set before updateChangedFlags, so changed = 4 reaches the indicator as
                // updateChangedFlags(5).
                val updateChangedFlags = updateChangedFlags(changed or 1)
                TravelAlbumPreviewLoadingIndicator(color, composer, updateChangedFlags, defaults)
                return Unit
            }

            1 -> return `$r8$lambda$_YCKLTbWUe9bfQK9iJVyyrk6WkM`(
                changed,
                color,
                defaults,
                obj as Composer,
                obj2 as Int
            )

            else -> return `$r8$lambda$jZ4FzC0e27ughQTsU6oMmvMSBKY`(
                changed,
                color,
                defaults,
                obj as Composer,
                obj2 as Int
            )
        }
    }

    /**
     * Takes color first and always chooses variant 0, the loading indicator branch.
     */
    constructor(color: Long, changed: Int, defaults: Int) : this(changed, color, defaults, 0)
}
