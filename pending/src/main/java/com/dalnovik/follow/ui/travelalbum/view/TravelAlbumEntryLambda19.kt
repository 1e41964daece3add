/*
 * Renders either a lazy-list row for the travel album entry or a remote scenic materials row. The
 * field argument means something different in each branch: a click callback when classId is 0 and
 * a String otherwise. p1 must also be the matching scope (LazyItemScope or RowScope), or the casts
 * throw.
 */
package com.dalnovik.follow.ui.travelalbum.view

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import com.dalnovik.follow.ui.scenicmaterials.remote.remoteScenicMaterialsRowContent

// Shared composable content; classId 0 is a lazy item, any other id is row content.
class TravelAlbumEntryLambda19(
    val selected: Boolean,
    val argument: Any?,
    val enabled: Boolean,
    val classId: Int,
) : Function3<Any?, Composer, Int, Unit> {

    override fun invoke(p1: Any?, p2: Composer, p3: Int) {
        when (classId) {
            0 -> travelAlbumEntryRow(
                selected,
                argument as () -> Unit,
                enabled,
                p1 as LazyItemScope,
                p2,
                p3,
            )
            else -> remoteScenicMaterialsRowContent(
                selected,
                argument as String,
                enabled,
                p1 as RowScope,
                p2,
                p3,
            )
        }
    }
}
