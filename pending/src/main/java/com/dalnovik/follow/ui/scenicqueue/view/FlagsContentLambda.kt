/*
 * Holds the arguments of one of four composable calls and replays them when invoked with a
 * Composer as the first argument. Each constructor fixes which call runs: the group constructor
 * always selects variant 3, the constructor whose third parameter is number always selects 1, and
 * the seven-parameter constructor takes the variant from its caller. invoke then casts the shared
 * target field back to whatever type that variant stored in it.
 */
package com.dalnovik.follow.ui.scenicqueue.view

import androidx.compose.runtime.Composer
import com.dalnovik.follow.ui.scenicmaterials.remote.RemoteScenicGroup
import com.dalnovik.follow.ui.scenicmaterials.remote.RemoteScenicMaterialsScreenKt

// ktlint-disable
// @formatter:off
/**
 * Composable lambda over three flags. Variants 0, 2 and 3 are restart callbacks that
 * pass [number] as the changed flags; variant 1 is content that receives [number] as data.
 */
class FlagsContentLambda : Function2<Any?, Any?, Any> {
    val variant: Int

    /**
     * Typed Any? because it carries a RemoteScenicGroup for variant 3 and a second callback for
     * the others, so the constructor and the variant must agree for the casts in invoke to
     * succeed.
     */
    val target: Any?

    val firstFlag: Boolean

    val secondFlag: Boolean

    val thirdFlag: Boolean

    val action: Function0<*>?

    val number: Int

    /**
     * Always variant 3, the only case in which target holds a group rather than a callback.
     */
    constructor(group: RemoteScenicGroup, firstFlag: Boolean, secondFlag: Boolean, thirdFlag: Boolean, action: Function0<*>?, number: Int) {
        this.variant = 3
        this.target = group
        this.firstFlag = firstFlag
        this.secondFlag = secondFlag
        this.thirdFlag = thirdFlag
        this.action = action
        this.number = number
    }

    constructor(firstFlag: Boolean, secondFlag: Boolean, number: Int, action: Function0<*>, thirdFlag: Boolean, secondAction: Function0<*>) {
        this.variant = 1
        this.firstFlag = firstFlag
        this.secondFlag = secondFlag
        this.number = number
        this.action = action
        this.thirdFlag = thirdFlag
        this.target = secondAction
    }

    constructor(firstFlag: Boolean, secondFlag: Boolean, thirdFlag: Boolean, action: Function0<*>?, secondAction: Function0<*>?, number: Int, variant: Int) {
        this.variant = variant
        this.firstFlag = firstFlag
        this.secondFlag = secondFlag
        this.thirdFlag = thirdFlag
        this.action = action
        this.target = secondAction
        this.number = number
    }

    override fun invoke(
        p1: Any?,
        p2: Any?,
    ): Any =
        when (this.variant) {
            0 -> ScenicQueueScreenKt.flagsActionsRestart(this.firstFlag, this.secondFlag, this.thirdFlag, this.action, this.target as Function0<*>?, p1 as Composer, this.number)
            // The only branch that reads the second invocation argument, so that argument must be
            // an Int here.
            1 -> ScenicQueueScreenKt.flagsCountContent(this.firstFlag, this.secondFlag, this.number, this.action, this.thirdFlag, this.target as Function0<*>?, p1 as Composer, p2 as Int)
            2 -> ScenicQueueScreenKt.flagsActionsBarRestart(this.firstFlag, this.secondFlag, this.thirdFlag, this.action, this.target as Function0<*>?, p1 as Composer, this.number)
            else -> RemoteScenicMaterialsScreenKt.remoteGroupRestart(this.target as RemoteScenicGroup?, this.firstFlag, this.secondFlag, this.thirdFlag, this.action, p1 as Composer, this.number)
        }
}
