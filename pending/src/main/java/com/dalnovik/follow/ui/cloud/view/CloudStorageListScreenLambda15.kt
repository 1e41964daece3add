/*
 * Captures one row's arguments as a Compose restart lambda. Each invoke re-runs exactly one of
 * four row composables, and all four take the same argument order. The Int that invoke receives is
 * not used. Only classId and the captured values decide the call.
 */
package com.dalnovik.follow.ui.cloud.view

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import com.dalnovik.follow.ui.task.view.CloudStorageListForTaskScreenKt

/**
 * Restarts one list row. Ids 0 and 1 target the cloud screen's plain and selectable rows, 2 and
 * any other id the task screen's. The captured flag word is passed on with its forced bit set.
 */
class CloudStorageListScreenLambda15(
    index: Int,
    i: Int,
    classId: Int,
    modifier: Modifier,
    onClick: Function0<Unit>,
    onLongClick: Function0<Unit>,
    onSelect: Function1<Int, Unit>,
    selected: Boolean
) : Function2<Composer, Int, Unit> {
    /**
     * The flag word from the row's original call. It is never changed here beyond ORing in the
     * force bit when invoke runs.
     */
    private val changed: Int = i
    private val index: Int = index
    private val onLongClick: Function0<Unit> = onLongClick
    private val onSelect: Function1<Int, Unit> = onSelect
    /**
     * Filled from the onClick constructor argument and passed in the click position of every row
     * call.
     */
    private val onSelected: Function0<Unit> = onClick
    private val selected: Boolean = selected
    /**
     * Fixed at construction, so one instance always re-runs the same row function.
     */
    private val classId: Int = classId
    private val modifier: Modifier = modifier

    override fun invoke(composer: Composer, i: Int) {
        when (this.classId) {
            // Unlike the other restart lambdas, the flag word is passed without
            // updateChangedFlags.
            0 -> CloudStorageListScreenKt.cloudStorageListRow(this.modifier, this.index, this.selected, this.onSelected, this.onLongClick, this.onSelect, composer, this.changed or 1)
            1 -> CloudStorageListScreenKt.cloudStorageListRowSelectable(this.modifier, this.index, this.selected, this.onSelected, this.onLongClick, this.onSelect, composer, this.changed or 1)
            2 -> CloudStorageListForTaskScreenKt.cloudStorageListRow(this.modifier, this.index, this.selected, this.onSelected, this.onLongClick, this.onSelect, composer, this.changed or 1)
            else -> CloudStorageListForTaskScreenKt.cloudStorageListRowSelectable(this.modifier, this.index, this.selected, this.onSelected, this.onLongClick, this.onSelect, composer, this.changed or 1)
        }
    }
}
