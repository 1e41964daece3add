/*
 * Calls AliveDetailsScreen again with its own captured arguments, a form suited to a restart
 * callback that receives a composer and an Int. The incoming Int is cast but not used. The
 * captured changed value is ORed with 1 and run through updateChangedFlags, so the repeated call
 * gets an adjusted changed mask while defaults are passed through as captured.
 */
package com.dalnovik.follow.ui.alive.view

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import com.dalnovik.follow.network.model.entity.AliveEntity

class AliveDetailsScreenLambda20(
    @JvmField val action: Function0<Unit>,
    @JvmField val entity: AliveEntity,
    @JvmField val number: Int,
    @JvmField val firstHandler: Function1<AliveEntity, Unit>,
    @JvmField val secondHandler: Function1<AliveEntity, Unit>,
    @JvmField val thirdHandler: Function1<AliveEntity, Unit>,
    @JvmField val fourthHandler: Function1<AliveEntity, Unit>,
    @JvmField val changed: Int,
    @JvmField val defaults: Int
) : Function2<Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?): Any? {
        val composer = p1 as Composer
        p2 as Int
        val iUpdateChangedFlags = updateChangedFlags(changed or 1)
        AliveDetailsScreen(
            action,
            entity,
            number,
            firstHandler,
            secondHandler,
            thirdHandler,
            fourthHandler,
            composer,
            iUpdateChangedFlags,
            defaults
        )
        return Unit
    }
}
