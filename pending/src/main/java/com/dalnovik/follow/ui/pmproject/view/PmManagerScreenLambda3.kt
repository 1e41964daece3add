/*
 * Bundles the arguments of a composable call so it can be passed as a (Composer, Int) function. It
 * dispatches on classId between the PM manager body and the project list content, which take
 * identical argument lists.
 */
package com.dalnovik.follow.ui.pmproject.view

import androidx.compose.runtime.Composer
import androidx.compose.runtime.snapshots.SnapshotStateMap
import com.dalnovik.follow.ui.project.view.projectListContent

class PmManagerScreenLambda3(private val onAction0: () -> Unit, private val items: List<Any?>, private val flagA: Boolean, private val flagB: Boolean, private val onAction1: () -> Unit, private val onAction2: () -> Unit, private val onItemClick: (Any?) -> Unit, private val onAction3: () -> Unit, private val expandedMap: SnapshotStateMap<Any?, Any?>, private val index: Int, private val classId: Int, ) : Function2<Composer, Int, Unit> {

    /**
     * The int passed by the caller is ignored and the captured index is handed on in its place.
     * Any classId other than 0 goes to the project list.
     */
    override fun invoke(composer: Composer, value: Int){
            when (classId) {
        0 -> pmManagerScreenBody(onAction0, items, flagA, flagB, onAction1, onAction2, onItemClick, onAction3, expandedMap, composer, index,
        )
        else -> projectListContent(onAction0, items, flagA, flagB, onAction1, onAction2, onItemClick, onAction3, expandedMap, composer, index,
        )
        }
    }
}
