/*
 * Captures a list, a Modifier, two Floats and three Ints and replays them into one HomeTabScreenKt
 * function each time it is invoked with a composer.
 */
package com.dalnovik.follow.ui.home.view

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier

class `HomeTabScreenKt$$ExternalSyntheticLambda63` : Function2<Any?, Any?, Any?> {
    @JvmField val `f$0`: List<*>
    @JvmField val `f$1`: Modifier
    @JvmField val `f$2`: Int
    @JvmField val `f$3`: Float
    @JvmField val `f$4`: Float
    @JvmField val `f$5`: Int
    @JvmField val `f$6`: Int

    constructor(list: List<*>, modifier: Modifier, i: Int, f: Float, f2: Float, i2: Int, i3: Int) {
        this.`f$0` = list
        this.`f$1` = modifier
        this.`f$2` = i
        this.`f$3` = f
        this.`f$4` = f2
        this.`f$5` = i2
        this.`f$6` = i3
    }

    // The passed-in change flags are not used; the captured values are forwarded instead.
    override fun invoke(composerArg: Any?, changedArg: Any?): Any? {
        val composer = composerArg as Composer
        // f$5 and f$6 go after the composer, in the positions the target uses for its trailing Int
        // arguments, while f$2 precedes the Floats; keep this order when editing.
        return HomeTabScreenKt.`$r8$lambda$sfR_4Ssj4N1rxwymj0AyramHZk4`(this.`f$0`, this.`f$1`, this.`f$2`, this.`f$3`, this.`f$4`, composer, this.`f$5`, this.`f$6`)
    }
}
