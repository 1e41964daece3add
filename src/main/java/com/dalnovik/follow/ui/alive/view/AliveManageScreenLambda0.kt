/*
 * Turns a callback that takes an AliveEntity into a no-argument action that calls it with the
 * entity fixed at construction. The second constructor takes the callback first and the entity
 * second, then forwards to the primary one.
 */
package com.dalnovik.follow.ui.alive.view

import com.dalnovik.follow.network.model.entity.AliveEntity

class AliveManageScreenLambda0(
    val entity: AliveEntity?,
    val function: (AliveEntity) -> Unit,
    val classId: Int,
) : () -> Unit {
    constructor(
        function: (AliveEntity) -> Unit,
        entity: AliveEntity?,
        classId: Int,
    ) : this(entity, function, classId)

    // classId picks which of the merged lambda bodies runs; some pass the entity through unchecked.
    override fun invoke() {
        when (classId) {
            0 -> {
                (function as (AliveEntity?) -> Unit).invoke(entity)
            }

            // For classId 1, 2 and 3, a null entity means the callback is never called. Cases 0,
            // 4, 5 and any other value call it with entity as is.
            1 -> {
                entity?.let {
                    function.invoke(it)
                }
            }

            2 -> {
                entity?.let {
                    function.invoke(it)
                }
            }

            3 -> {
                entity?.let {
                    function.invoke(it)
                }
            }

            4 -> {
                (function as (AliveEntity?) -> Unit).invoke(entity)
            }

            5 -> {
                (function as (AliveEntity?) -> Unit)(entity)
            }

            else -> {
                (function as (AliveEntity?) -> Unit).invoke(entity)
            }
        }
    }
}
