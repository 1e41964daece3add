/*
 * Handles two callbacks for the item at nodeIndex. Variant 0 takes a Boolean and sets the shared
 * active index to nodeIndex or null, while any other variant records the item's measured width in
 * a shared list.
 */
package com.dalnovik.follow.ui.travelalbum.view

import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.IntSize

@Suppress("UNCHECKED_CAST")
private class TravelAlbumPhotoPreviewDialogLambda10(
    private val nodeIndex: Int,
    private val state: MutableState<*>,
    private val variant: Int
) : Function1<Any?, Any?> {
    override fun invoke(obj: Any?): Any? {
        when (variant) {
            0 -> {
                val activeNodeIndex = state as MutableState<Int?>
                activeNodeIndex.value = if ((obj as Boolean)) nodeIndex else null
                return Unit
            }

            else -> {
                // Stores the measured width of the item at nodeIndex when it changed
                val size = obj as IntSize
                val widths = state as MutableState<List<Int>>
                val current = widths.value
                // A new list is written only when the width differs, so an unchanged size causes
                // no state write. The slot at nodeIndex must already exist for the assignment to
                // succeed.
                if (current.getOrElse(nodeIndex) { 0 } != size.width) {
                    val updated = widths.value.toMutableList()
                    updated[nodeIndex] = size.width
                    widths.value = updated
                }
                return Unit
            }
        }
    }
}
