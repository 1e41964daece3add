/*
 * Draws one sort entry as an option row or as a chip.
 */
package com.dalnovik.follow.ui.travelalbum.view

import androidx.compose.runtime.Composer

/** Composable content lambda; [classId] selects which sort widget is rendered. */
class TravelAlbumDetailScreenLambda27 private constructor(
    private val classId: Int,
    private val option: SortOption,
    private val index: Int
) : Function2<Composer, Int, Any?> {

    /**
     * The two constructors differ only in argument order: index first gives the chip (classId 1),
     * and option first gives the row (classId 0).
     */
    constructor(index: Int, option: SortOption) : this(1, option, index)

    constructor(option: SortOption, index: Int) : this(0, option, index)

    override fun invoke(composer: Composer, changedFlags: Int): Any? {
        return when (classId) {
            0 -> renderSortOption(index, option, composer, changedFlags)
            else -> renderSortChip(index, option, composer, changedFlags)
        }
    }
}
