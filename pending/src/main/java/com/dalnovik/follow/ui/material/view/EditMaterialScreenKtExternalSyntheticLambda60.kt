/*
 * Stores five captured values and, when called with a scope, a Composer and an Int, passes them to
 * a list item function of the edit or upload screen or to a column function of the location report
 * screen. The five-argument constructor always selects the location report path, while the
 * six-argument one takes $r8$classId from its caller. f$3 and f$4 are untyped because their
 * meaning depends on that id, and invoke casts them back to match.
 */
package com.dalnovik.follow.ui.material.view

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import com.dalnovik.follow.ui.locationreport.view.LocationReportScreenKt

// $r8$classId 0 and 1 run the edit and upload screens' list item lambdas, 2 the location report screen's column lambda.
public final class `EditMaterialScreenKt$$ExternalSyntheticLambda60` : Function3<Any?, Any?, Any?, Any?> {
    @JvmField val `$r8$classId`: Int
    @JvmField val `f$0`: Function0<*>?
    @JvmField val `f$1`: Boolean
    /**
     * Holds a MutableState for ids 0 and 1 and a Function0 for id 2; f$4 likewise holds a
     * Function1 or a String.
     */
    @JvmField val `f$3`: Any?
    @JvmField val `f$4`: Any?
    @JvmField val `f$2`: Int

    constructor(value: Int, text: String?, action: Function0<*>?, otherAction: Function0<*>?, flag: Boolean) {
        `$r8$classId` = 2
        `f$0` = action
        `f$1` = flag
        `f$3` = otherAction
        `f$4` = text
        `f$2` = value
    }

    /**
     * Ids 0 and 1 need this constructor, because invoke then casts f$3 to MutableState and f$4 to
     * Function1.
     */
    constructor(
        action: Function0<*>?,
        flag: Boolean,
        value: Int,
        state: MutableState<*>?,
        callback: Function1<*, *>?,
        classId: Int,
    ) {
        `$r8$classId` = classId
        `f$0` = action
        `f$1` = flag
        `f$2` = value
        `f$3` = state
        `f$4` = callback
    }

    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        when (`$r8$classId`) {
            0 -> {
                val scope = p1 as LazyItemScope?
                val composer = p2 as Composer?
                val intValue = p3 as Int
                val state = `f$3` as MutableState<*>?
                val callback = `f$4` as Function1<*, *>?
                return EditMaterialScreenKt.`$r8$lambda$_d1zmDloWmHctPgWnBQWimU0GcU`(
                    `f$0`, `f$1`, `f$2`, state, callback, scope, composer, intValue
                )
            }
            1 -> {
                val scope = p1 as LazyItemScope?
                val composer = p2 as Composer?
                val intValue = p3 as Int
                val state = `f$3` as MutableState<*>?
                val callback = `f$4` as Function1<*, *>?
                return UploadMaterialScreenKt.`$r8$lambda$KkQRjUlx19hC_e0rB0K5dlabk1A`(
                    `f$0`, `f$1`, `f$2`, state, callback, scope, composer, intValue
                )
            }
            else -> {
                val scope = p1 as ColumnScope?
                val composer = p2 as Composer?
                val intValue = p3 as Int
                // The String cast only matches the five-argument constructor, which stored text
                // here.
                val text = `f$4` as String?
                val value = `f$2`
                return LocationReportScreenKt.`$r8$lambda$IeFH7XrTMOWzvTla6tpPyUfS8_U`(
                    `f$0`, `f$1`, `f$3` as Function0<*>?, text, value, scope, composer, intValue
                )
            }
        }
    }
}
