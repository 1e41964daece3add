/*
 * Works as a one-argument callback in two roles. With classId 0 it fills a LazyListScope with the
 * items of the alive details list. With other ids it receives a Placeable.PlacementScope and
 * passes the captured text field node, placeable and measure scope to one of two
 * TextFieldCoreModifierNode functions. Only classId selects the branch, so callers of the first
 * constructor must pass a nonzero id. With 0, the node would be cast to AliveEntity and invoke
 * would throw.
 */
package com.dalnovik.follow.ui.alive.view

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.text.input.internal.TextFieldCoreModifierNode
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Placeable
import com.dalnovik.follow.network.model.entity.AliveEntity

class AliveDetailsScreenLambda7 : Function1<Any?, Any?> {
    // Selects which captured body runs: 0 alive details list, otherwise one of two text field placements
    @JvmField val classId: Int
    @JvmField val first: Any?
    @JvmField val number: Int
    @JvmField val second: Any?
    @JvmField val third: Any?

    constructor(node: TextFieldCoreModifierNode, number: Int, placeable: Placeable, scope: MeasureScope, classId: Int) {
        this.classId = classId
        this.first = node
        this.number = number
        this.second = placeable
        this.third = scope
    }

    constructor(entity: AliveEntity, handler: Function1<*, *>, number: Int, secondHandler: Function1<*, *>) {
        this.classId = 0
        this.first = entity
        this.second = handler
        this.number = number
        this.third = secondHandler
    }

    override fun invoke(p1: Any?): Any? {
        return when (classId) {
            0 -> {
                val scope = p1 as LazyListScope
                val entity = first as AliveEntity
                // Adds three items in this order: two AliveManageScreenLambda6 bodies over the
                // same entity, built with 2 and 3, then the AliveDetailsScreenLambda24 item. Each
                // composableLambdaInstance gets its own fixed integer key and is created as
                // tracked.
                scope.item(
                    content = composableLambdaInstance(489732769, true, AliveManageScreenLambda6(entity, 2))
                )
                scope.item(
                    content = composableLambdaInstance(-793555944, true, AliveManageScreenLambda6(entity, 3))
                )
                val i = number
                val function = third as Function1<*, *>
                // handler from second and secondHandler from third are passed on in the same order
                // Lambda24's entity constructor expects.
                val function1 = second as Function1<*, *>
                scope.item(
                    content = composableLambdaInstance(
                        1308272601,
                        true,
                        AliveDetailsScreenLambda24(entity, function1, i, function)
                    )
                )
                Unit
            }
            1 -> {
                val scope = p1 as Placeable.PlacementScope
                val node = first as TextFieldCoreModifierNode
                val placeable = second as Placeable
                TextFieldCoreModifierNode.`$r8$lambda$fWf88iPyCBxK4jXa3t8ws55Pkg4`(
                    node,
                    number,
                    placeable,
                    third as MeasureScope,
                    scope
                )
            }
            else -> {
                val scope = p1 as Placeable.PlacementScope
                val node = first as TextFieldCoreModifierNode
                val placeable = second as Placeable
                TextFieldCoreModifierNode.`$r8$lambda$euGFW5VgqGBjRFzm51c32Ae6rBY`(
                    node,
                    number,
                    placeable,
                    third as MeasureScope,
                    scope
                )
            }
        }
    }
}
