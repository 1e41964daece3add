/*
 * Captures a Modifier, a callback, a String and three integers. On invocation with a Composer it
 * calls TabMenuView for id 0, or a second target for any other id. Both constructors fill the same
 * fields and differ only in parameter order and id.
 */
package com.dalnovik.follow.ui.home.view

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier

import com.dalnovik.follow.ui.cloud.view.`$r8$lambda$yS_THMVeP27_rvsnNX9_hF1eGrc`

/* Shared composable lambda; `$r8$classId` selects which body runs and how the captured values are passed on. */
class HomeTabScreenLambda34 : (Any?, Any?) -> Any? {
    @JvmField val `$r8$classId`: Int
    @JvmField val `f$0`: Modifier?
    @JvmField val `f$1`: Function0<*>?
    @JvmField val `f$2`: Int
    @JvmField val `f$3`: String?
    @JvmField val `f$4`: Int
    @JvmField val `f$5`: Int

    /**
     * Id 1: the Int comes before the String and the callback comes last. The else branch reads
     * `f$2`, `f$3`, `f$1` in that same order.
     */
    constructor(modifier: Modifier?, i: Int, str: String?, function0: Function0<*>?, i2: Int, i3: Int) {
        this.`$r8$classId` = 1
        this.`f$0` = modifier
        this.`f$2` = i
        this.`f$3` = str
        this.`f$1` = function0
        this.`f$4` = i2
        this.`f$5` = i3
    }

    constructor(modifier: Modifier?, function0: Function0<*>?, i: Int, str: String?, i2: Int, i3: Int) {
        this.`$r8$classId` = 0
        this.`f$0` = modifier
        this.`f$1` = function0
        this.`f$2` = i
        this.`f$3` = str
        this.`f$4` = i2
        this.`f$5` = i3
    }

    override fun invoke(obj: Any?, obj2: Any?): Any? {
        return when (this.`$r8$classId`) {
            0 -> {
                // Here `f$4` gets its lowest bit set before updateChangedFlags, while the else
                // branch passes `f$4` raw. `f$5` is passed as is in both.
                TabMenuView(this.`f$0`, this.`f$1`, this.`f$2`, this.`f$3`, obj as Composer?, updateChangedFlags(this.`f$4` or 1), this.`f$5`)
                Unit
            }
            else -> `$r8$lambda$yS_THMVeP27_rvsnNX9_hF1eGrc`(this.`f$0`, this.`f$2`, this.`f$3`, this.`f$1`, obj as Composer?, this.`f$4`, this.`f$5`)
        }
    }
}
