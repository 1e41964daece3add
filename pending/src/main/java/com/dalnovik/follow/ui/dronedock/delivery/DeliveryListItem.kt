/*
 * Wraps two composable item renderers as one lazy-list item function; which constructor is used
 * fixes classId, and invoke routes to deliveryItem or workbenchItem with the same item state, list
 * state, scope, composer and int.
 */
package com.dalnovik.follow.ui.dronedock.delivery

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

import com.dalnovik.follow.ui.dronedock.remote.home.workbenchItem

private class DeliveryListItem private constructor(
    private val classId: Int,
    private val listState: State<Any?>,
    private val itemState: MutableState<Any?>,
) : Function3<LazyItemScope, Composer, Int, Unit> {

    /**
     * Both constructors take the same two types, so only argument order decides the branch:
     * itemState first gives classId 1 (workbenchItem), listState first gives 0.
     */
    constructor(itemState: MutableState<Any?>, listState: State<Any?>) :
        this(1, listState, itemState)

    constructor(listState: State<Any?>, itemState: MutableState<Any?>) :
        this(0, listState, itemState)

    override fun invoke(scope: LazyItemScope, composer: Composer, intValue: Int) {
        // Any classId other than 0 goes to workbenchItem.
        when (classId) {
            0 -> deliveryItem(itemState, listState, scope, composer, intValue)
            else -> workbenchItem(itemState, listState, scope, composer, intValue)
        }
    }
}
