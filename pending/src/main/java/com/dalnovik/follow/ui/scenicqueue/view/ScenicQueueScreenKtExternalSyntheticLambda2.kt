/*
 * Captures a list of strings, three flags, four callbacks, a Float, a Modifier, and changed and
 * defaults masks. When invoked, it forwards them all with the Composer argument to
 * lambdafVkwg4lBYaWXIE8fvE9JXIsXg_c, and the second argument is ignored.
 */
package com.dalnovik.follow.ui.scenicqueue.view

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier

import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function2

internal class ScenicQueueScreenKtExternalSyntheticLambda2(
    private val items: List<String>,
    private val firstFlag: Boolean,
    private val secondFlag: Boolean,
    private val thirdFlag: Boolean,
    private val firstAction: Function0<*>,
    private val secondAction: Function0<*>,
    private val itemAction: Function1<*, *>,
    private val itemToggleAction: Function2<*, *, *>,
    private val floatValue: Float,
    private val modifier: Modifier,
    private val changed: Int,
    private val defaults: Int
) : Function2<Any?, Any?, Any?> {
    override fun invoke(arg1: Any?, arg2: Any?): Any? {
        // Casting itemAction and itemToggleAction to String-typed functions is unchecked, so a
        // mismatch surfaces only inside the callee.
        return lambdafVkwg4lBYaWXIE8fvE9JXIsXg_c(
            this.items, this.firstFlag, this.secondFlag, this.thirdFlag, this.firstAction, this.secondAction, this.itemAction as Function1<String, Unit>,
            this.itemToggleAction as Function2<String, Boolean, Unit>, this.floatValue, this.modifier, arg1 as Composer,
            this.changed, this.defaults
        )
    }
}
