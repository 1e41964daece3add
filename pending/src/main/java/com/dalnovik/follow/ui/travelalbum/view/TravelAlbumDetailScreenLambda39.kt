/*
 * Captures counts, sort and filter values, the selection flag and three callbacks, and draws them
 * through renderSection when Compose invokes it.
 */
package com.dalnovik.follow.ui.travelalbum.view

import androidx.compose.runtime.Composer

class TravelAlbumDetailScreenLambda39(
    private val totalCount: Int,
    private val selectedCount: Int,
    private val sortType: Int,
    private val filterType: Int,
    private val isSelectionMode: Boolean,
    private val onSortChange: Function1<*, *>,
    private val onFilterChange: Function1<*, *>,
    private val onClick: Function0<*>,
    private val changed: Int
) : Function2<Composer, Int, Any?> {
    /**
     * Arguments follow the field order; the stored changed value is used, not changedFlags.
     */
    override fun invoke(composer: Composer, changedFlags: Int): Any? {
        return renderSection(
            totalCount, selectedCount, sortType, filterType, isSelectionMode, onSortChange, onFilterChange,
            onClick, composer, changed
        )
    }
}
