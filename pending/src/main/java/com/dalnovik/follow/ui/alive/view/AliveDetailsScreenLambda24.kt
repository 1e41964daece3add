/*
 * Holds the arguments of one of two lazy list item bodies. When invoked with a LazyItemScope, a
 * composer and an Int, it forwards them to aliveDetailsScreenLazyItem or to
 * remoteScenicMaterialsItem. The constructor alone decides which: the entity constructor sets
 * classId 0 and the scenic group constructor sets 1. Values sit in untyped slots, so each branch's
 * casts rely on its constructor storing them in exactly the order that branch reads them.
 */
package com.dalnovik.follow.ui.alive.view

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import com.dalnovik.follow.network.model.entity.AliveEntity
import com.dalnovik.follow.ui.scenicmaterials.remote.RemoteScenicGroup
import com.dalnovik.follow.ui.scenicmaterials.remote.RemoteScenicMaterialsViewModel
import com.dalnovik.follow.ui.scenicmaterials.remote.remoteScenicMaterialsItem

class AliveDetailsScreenLambda24 : Function3<Any?, Any?, Any?, Any?> {
    // Selects which captured body runs: 0 alive details item, otherwise remote scenic materials item
    @JvmField val classId: Int
    @JvmField val number: Int
    @JvmField val first: Any?
    @JvmField val second: Any?
    @JvmField val third: Any?

    constructor(number: Int, group: RemoteScenicGroup, model: RemoteScenicMaterialsViewModel, state: State<*>) {
        this.classId = 1
        this.number = number
        this.first = group
        this.second = model
        this.third = state
    }

    /**
     * Used by AliveDetailsScreenLambda7 for the third list item. handler goes into second and
     * secondHandler into third, matching the casts in branch 0.
     */
    constructor(entity: AliveEntity, handler: Function1<*, *>, number: Int, secondHandler: Function1<*, *>) {
        this.classId = 0
        this.first = entity
        this.second = handler
        this.number = number
        this.third = secondHandler
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        return when (classId) {
            0 -> {
                val scope = p1 as LazyItemScope
                val composer = p2 as Composer
                val intValue = p3 as Int
                val i = number
                val function = third as Function1<Any?, Unit>
                aliveDetailsScreenLazyItem(
                    first as AliveEntity,
                    second as Function1<Any?, Unit>,
                    i,
                    function,
                    scope,
                    composer,
                    intValue
                )
            }
            else -> {
                // Reached for every nonzero classId, although only the scenic constructor produces
                // a nonzero value.
                val scope = p1 as LazyItemScope
                val composer = p2 as Composer
                val intValue = p3 as Int
                val group = first as RemoteScenicGroup
                val model = second as RemoteScenicMaterialsViewModel
                val state = third as State<*>
                remoteScenicMaterialsItem(number, group, model, state, scope, composer, intValue)
            }
        }
    }
}
