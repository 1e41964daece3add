/*
 * Packs every argument of restartActionButton into one object so that a composer can call it again
 * later. Invoking it casts the first argument to Composer, ignores the second, and forwards the
 * stored values with that composer in ninth position.
 */
package com.dalnovik.follow.ui.travelalbum.view

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier

private class TravelAlbumPhotoPreviewDialogLambda13(
    private val modifier: Modifier,
    private val label: String,
    private val containerColor: Long,
    private val contentColor: Long,
    private val borderColor: Long,
    private val enabled: Boolean,
    private val icon: Function2<Composer, Int, Unit>,
    private val onClick: Function0<Unit>,
    private val changed: Int,
    private val defaults: Int
) : Function2<Any?, Any?, Any?> {
    override fun invoke(obj: Any?, obj2: Any?): Any? {
        // The first argument must be a Composer, or the cast throws ClassCastException.
        val composer = obj as Composer
        return restartActionButton(
            modifier,
            label,
            containerColor,
            contentColor,
            borderColor,
            enabled,
            icon,
            onClick,
            composer,
            changed,
            defaults
        )
    }
}
