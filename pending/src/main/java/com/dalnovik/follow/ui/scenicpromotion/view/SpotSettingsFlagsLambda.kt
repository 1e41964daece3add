/*
 * Holds the move-up and move-down availability flags and, when invoked, renders one reorder arrow
 * chosen by classId.
 */
package com.dalnovik.follow.ui.scenicpromotion.view

import androidx.compose.runtime.Composer

/**
 * Material reorder arrows.
 */
internal class SpotSettingsFlagsLambda(
    private val canMoveUp: Boolean,
    private val canMoveDown: Boolean,
    private val classId: Int,
) : Function2<Composer, Int, Unit> {
    override fun invoke(p1: Composer, p2: Int) {
        // classId 0 selects the up arrow and any other value selects the down arrow. Both receive
        // both flags.
        when (classId) {
            0 -> moveUpArrowContent(canMoveUp, canMoveDown, p1, p2)
            else -> moveDownArrowContent(canMoveUp, canMoveDown, p1, p2)
        }
    }
}
