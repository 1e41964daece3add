/*
 * Re-runs one of two screen composables with arguments captured when the object was built, taking
 * only a Composer and an Int when invoked. The constructor picks classId, 1 for
 * PunchPointListScreen and 0 for AliveAlbumScreen, and stores the screen's arguments into shared
 * fields whose meaning differs per id. invoke casts those fields back to the types the matching
 * constructor stored. It then adjusts the first changed word and passes the Composer, both changed
 * words and defaults through, before returning Unit. The constructor and the branch for an id must
 * agree on this field layout, or a cast fails.
 */
@file:Suppress("UNCHECKED_CAST")

package com.dalnovik.follow.ui.alive.view

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import com.dalnovik.follow.ui.punchpoint.view.PunchPointListScreen
import com.dalnovik.follow.ui.punchpoint.viewmodel.PunchPointFilterType
import java.time.LocalDate

/**
 * Recompose lambda that re-invokes a screen with its captured arguments;
 * [classId] selects the screen.
 */
class ScreenRecomposeLambda : Function2<Any?, Any?, Any?> {
    val classId: Int
    val onBackClick: Function0<Unit>
    val items: List<Any?>
    /**
     * Holds the filter Map for id 1 but an extra Function0 for id 0. secondExtra, thirdExtra and
     * fourthExtra are reused across ids in the same way.
     */
    val firstExtra: Any?
    val fourthExtra: Any?
    val onSelect: Function1<Any?, Unit>
    val primaryFlag: Boolean
    val secondaryFlag: Boolean
    val onPrimaryAction: Function0<Unit>
    val onSecondaryAction: Function0<Unit>
    /**
     * Typed Function<*> because id 1 stores a Function1 here and id 0 a Function2.
     */
    val onItemAction: Function<*>
    val secondExtra: Any?
    val thirdExtra: Any?
    val onTertiaryAction: Function0<Unit>
    /**
     * changed, changed1 and defaults are flag words captured at construction and forwarded as they
     * are, except for the bit set on changed in invoke.
     */
    val changed: Int
    val changed1: Int
    val defaults: Int

    constructor(
        onBackClick: Function0<Unit>,
        list: List<Any?>,
        map: Map<Any?, Any?>,
        type: PunchPointFilterType,
        onFilterChange: Function1<Any?, Unit>,
        primaryFlag: Boolean,
        secondaryFlag: Boolean,
        onPrimaryAction: Function0<Unit>,
        onSecondaryAction: Function0<Unit>,
        onItemAction: Function1<Any?, Unit>,
        onItemSelect: Function1<Any?, Unit>,
        onItemChange: Function1<Any?, Unit>,
        onTertiaryAction: Function0<Unit>,
        changed: Int,
        changed1: Int,
        defaults: Int
    ) {
        // For id 1, fourthExtra takes the filter type, while secondExtra and thirdExtra take the
        // item select and item change callbacks.
        classId = 1
        this.onBackClick = onBackClick
        items = list
        firstExtra = map
        fourthExtra = type
        onSelect = onFilterChange
        this.primaryFlag = primaryFlag
        this.secondaryFlag = secondaryFlag
        this.onPrimaryAction = onPrimaryAction
        this.onSecondaryAction = onSecondaryAction
        this.onItemAction = onItemAction
        secondExtra = onItemSelect
        thirdExtra = onItemChange
        this.onTertiaryAction = onTertiaryAction
        this.changed = changed
        this.changed1 = changed1
        this.defaults = defaults
    }

    constructor(
        onBackClick: Function0<Unit>,
        list: List<Any?>,
        onItemAction: Function2<Any?, Any?, Unit>,
        primaryFlag: Boolean,
        secondaryFlag: Boolean,
        onPrimaryAction: Function0<Unit>,
        onSecondaryAction: Function0<Unit>,
        onTertiaryAction: Function0<Unit>,
        onExtraAction: Function0<Unit>,
        startDate: LocalDate,
        endDate: LocalDate,
        onDismiss: Function0<Unit>,
        onSelect: Function1<Any?, Unit>,
        changed: Int,
        changed1: Int,
        defaults: Int
    ) {
        // For id 0, firstExtra takes the extra action, secondExtra and thirdExtra the start and
        // end dates, and fourthExtra the dismiss callback.
        classId = 0
        this.onBackClick = onBackClick
        items = list
        this.onItemAction = onItemAction
        this.primaryFlag = primaryFlag
        this.secondaryFlag = secondaryFlag
        this.onPrimaryAction = onPrimaryAction
        this.onSecondaryAction = onSecondaryAction
        this.onTertiaryAction = onTertiaryAction
        firstExtra = onExtraAction
        secondExtra = startDate
        thirdExtra = endDate
        fourthExtra = onDismiss
        this.onSelect = onSelect
        this.changed = changed
        this.changed1 = changed1
        this.defaults = defaults
    }

    override fun invoke(p1: Any?, p2: Any?): Any? {
        val id = classId
        val composer = p1 as Composer
        when (id) {
            0 -> {
                // The Int argument is only cast and never used; the flags come from the captured
                // fields instead.
                p2 as Int
                // Sets bit 0 of the first changed word before calling updateChangedFlags. For
                // example, changed 6 becomes 7, and an odd value stays the same. changed1 gets no
                // such bit.
                val updatedFlags = updateChangedFlags(changed or 1)
                val updatedFlags1 = updateChangedFlags(changed1)
                AliveAlbumScreen(
                    onBackClick, items, onItemAction as Function2<Any?, Any?, Unit>, primaryFlag, secondaryFlag,
                    onPrimaryAction, onSecondaryAction, onTertiaryAction,
                    firstExtra as Function0<Unit>, secondExtra as LocalDate, thirdExtra as LocalDate,
                    fourthExtra as Function0<Unit>, onSelect, composer,
                    updatedFlags, updatedFlags1, defaults
                )
                return Unit
            }
            else -> {
                // Covers id 1 and any other value, using the same flag handling as id 0.
                p2 as Int
                val updatedFlags = updateChangedFlags(changed or 1)
                val updatedFlags1 = updateChangedFlags(changed1)
                PunchPointListScreen(
                    onBackClick, items, firstExtra as Map<Any?, Any?>, fourthExtra as PunchPointFilterType, onSelect,
                    primaryFlag, secondaryFlag, onPrimaryAction, onSecondaryAction,
                    onItemAction as Function1<Any?, Unit>, secondExtra as Function1<Any?, Unit>,
                    thirdExtra as Function1<Any?, Unit>, onTertiaryAction, composer,
                    updatedFlags, updatedFlags1, defaults
                )
                return Unit
            }
        }
    }
}
