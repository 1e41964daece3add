/*
 * Packs the arguments of either the album detail toolbar or the scenic queue toolbar into one
 * class. Slots whose type differs between the two (subject, extra, callback) are held loosely and
 * cast back when drawn.
 */
package com.dalnovik.follow.ui.travelalbum.view

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import com.dalnovik.follow.ui.scenicqueue.view.renderScenicQueueToolbar

/** Composable content lambda; [classId] selects which toolbar is rendered. */
class TravelAlbumDetailScreenLambda31 private constructor(
    private val classId: Int,
    private val subject: Any,
    private val items: List<*>,
    private val firstFlag: Boolean,
    private val extra: Any,
    private val onItemChange: Function1<*, *>,
    private val secondFlag: Boolean,
    private val onAction: Function0<*>,
    private val callback: Function<*>,
    private val changed: Int
) : Function2<Composer, Int, Any?> {

    /**
     * classId 0: modifier goes to subject, selectedIds to extra and onSelect to callback.
     */
    constructor(
        modifier: Modifier,
        items: List<*>,
        isSelectionMode: Boolean,
        selectedIds: Set<*>,
        onItemChange: Function1<*, *>,
        isEnabled: Boolean,
        onAction: Function0<*>,
        onSelect: Function1<*, *>,
        changed: Int
    ) : this(0, modifier, items, isSelectionMode, selectedIds, onItemChange, isEnabled, onAction, onSelect, changed)

    /**
     * classId 1: title goes to subject, useRemoteData to firstFlag, isEditingEnabled to
     * secondFlag, onSecondaryAction to extra and onConfirm to callback.
     */
    constructor(
        title: String,
        useRemoteData: Boolean,
        items: List<*>,
        isEditingEnabled: Boolean,
        onAction: Function0<*>,
        onSecondaryAction: Function0<*>,
        onItemChange: Function1<*, *>,
        onConfirm: Function0<*>,
        changed: Int
    ) : this(1, title, items, useRemoteData, onSecondaryAction, onItemChange, isEditingEnabled, onAction, onConfirm, changed)

    override fun invoke(composer: Composer, changedFlags: Int): Any? {
        return when (classId) {
            // Each branch undoes its constructor's mapping, so a change to a slot in one place
            // needs the matching change in the other, or the casts throw ClassCastException at
            // draw time; changedFlags is ignored.
            0 -> renderToolbar(
                subject as Modifier, items, firstFlag, extra as Set<*>, onItemChange, secondFlag, onAction,
                callback as Function1<*, *>, composer, changed
            )
            else -> renderScenicQueueToolbar(
                subject as String, firstFlag, items, secondFlag, onAction, extra as Function0<*>, onItemChange,
                callback as Function0<*>, composer, changed
            )
        }
    }
}
