/*
 * Holds two Ints and a variant, and acts on the single receiver it is invoked with. Variant 0
 * writes a page-position content description, while variants 1, 2 and any other value pass both
 * Ints and a TextFieldBuffer to one of three imported functions.
 */
package com.dalnovik.follow.ui.travelalbum.view

import androidx.compose.foundation.text.input.TextFieldBuffer
import androidx.compose.foundation.text.input.internal.`$r8$lambda$ePuysD1FNJpo53jNsBYT3HiEzCM`
import androidx.compose.foundation.text.input.internal.`$r8$lambda$dFRyrBD_VxaO7aRe42yhSehiR_g`
import androidx.compose.foundation.text.input.internal.`$r8$lambda$8jkmwOoM_g6HefWZIgUgDVDUxvI`
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription

private class TravelAlbumPhotoPreviewDialogLambda27(
    private val first: Int,
    private val second: Int,
    private val variant: Int
) : Function1<Any?, Any?> {
    override fun invoke(obj: Any?): Any? {
        when (variant) {
            0 -> {
                val semantics = obj as SemanticsPropertyReceiver
                // first is zero-based and second is the total, so first = 2 and second = 10 yield
                // "第 3 张，共 10 张".
                semantics.contentDescription =
                    "第 ${(first + 1).toString()} 张，共 ${second.toString()} 张"
                return Unit
            }

            // Every variant other than 0 needs obj to be a TextFieldBuffer, or the cast throws.
            1 -> return `$r8$lambda$ePuysD1FNJpo53jNsBYT3HiEzCM`(
                first,
                second,
                obj as TextFieldBuffer
            )

            2 -> return `$r8$lambda$dFRyrBD_VxaO7aRe42yhSehiR_g`(
                first,
                second,
                obj as TextFieldBuffer
            )

            else -> return `$r8$lambda$8jkmwOoM_g6HefWZIgUgDVDUxvI`(
                first,
                second,
                obj as TextFieldBuffer
            )
        }
    }
}
