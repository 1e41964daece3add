/*
 * Wraps ten column-content functions behind a single three-argument callable and selects one of
 * them by classId. The list, action, callback and text are fixed at construction. invoke casts its
 * arguments to a ColumnScope, a Composer and an Int, then forwards all seven values to the
 * selected function and returns its result.
 */
package com.dalnovik.follow.ui.task.view

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composer
import com.dalnovik.follow.ui.scenicselection.scenicapplication.view.`$r8$lambda$ZZXZVA1V_RWhlFWkfLzMSKEKWtg`
import com.dalnovik.follow.ui.withdrawal.view.`$r8$lambda$AcjJ6vHI02aJNpOZlj1PwovdNKM`
import com.dalnovik.follow.ui.withdrawal.view.`$r8$lambda$EkSDwlqUdZk5cfgPmwM8KS2nk2U`
import com.dalnovik.follow.ui.withdrawal.view.`$r8$lambda$Mg_Iw2cu1USQRuM8IHFtKyLdT9Y`
import com.dalnovik.follow.ui.withdrawal.view.`$r8$lambda$XHw1sQQonZyyhRTwEScqfj4uuWQ`
import com.dalnovik.follow.ui.withdrawal.view.`$r8$lambda$nhsmuFUeBj76x6YLeDD5mTGH0uk`
import com.dalnovik.follow.ui.withdrawal.view.`$r8$lambda$yjBCV_PkGmYO6u8viUcMVdHoL2g`

/**
 * Shared column content; [classId] selects which screen's content is composed.
 */
class AddTaskModalKtExternalSyntheticLambda6 : Function3<Any?, Any?, Any?, Any?> {
    /**
     * Selects the target in invoke: values 0 to 8 each map to their own function, and any other
     * value uses the last one.
     */
    @JvmField
    val classId: Int
    @JvmField
    val list: List<*>
    @JvmField
    val action: Function0<*>
    @JvmField
    val callback: Function1<*, *>
    @JvmField
    val text: String

    /**
     * Takes action before callback; the other constructor takes them the other way round and fixes
     * classId to 1.
     */
    constructor(list: List<*>, action: Function0<*>, callback: Function1<*, *>, text: String, classId: Int) {
        this.classId = classId
        this.list = list
        this.action = action
        this.callback = callback
        this.text = text
    }

    /**
     * Always selects branch 1; the parameter order differs from the general constructor, but each
     * value ends up in the same field.
     */
    constructor(list: List<*>, callback: Function1<*, *>, action: Function0<*>, text: String) {
        this.classId = 1
        this.list = list
        this.callback = callback
        this.action = action
        this.text = text
    }

    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        // Arguments of other types fail here with ClassCastException before any content function
        // is reached.
        val scope = p1 as ColumnScope
        val composer = p2 as Composer
        val intValue = p3 as Int
        // Every branch passes list, action, callback, text, scope, composer and the int in that
        // order, so every target function must accept that order.
        return when (classId) {
            0 -> `$r8$lambda$NQ7JmMNNJ_CPZFJrjx2p5CqUvGw`(list, action, callback, text, scope, composer, intValue)
            1 -> `$r8$lambda$ZZXZVA1V_RWhlFWkfLzMSKEKWtg`(list, action, callback, text, scope, composer, intValue)
            2 -> `$r8$lambda$qAlr9N8AzJ97Z9E7M5CVZsHWza8`(list, action, callback, text, scope, composer, intValue)
            3 -> `$r8$lambda$BJMQlh_yUVO7qHFHmaiK0XrBC0w`(list, action, callback, text, scope, composer, intValue)
            4 -> `$r8$lambda$nhsmuFUeBj76x6YLeDD5mTGH0uk`(list, action, callback, text, scope, composer, intValue)
            5 -> `$r8$lambda$yjBCV_PkGmYO6u8viUcMVdHoL2g`(list, action, callback, text, scope, composer, intValue)
            6 -> `$r8$lambda$AcjJ6vHI02aJNpOZlj1PwovdNKM`(list, action, callback, text, scope, composer, intValue)
            7 -> `$r8$lambda$EkSDwlqUdZk5cfgPmwM8KS2nk2U`(list, action, callback, text, scope, composer, intValue)
            8 -> `$r8$lambda$Mg_Iw2cu1USQRuM8IHFtKyLdT9Y`(list, action, callback, text, scope, composer, intValue)
            else -> `$r8$lambda$XHw1sQQonZyyhRTwEScqfj4uuWQ`(list, action, callback, text, scope, composer, intValue)
        }
    }
}
