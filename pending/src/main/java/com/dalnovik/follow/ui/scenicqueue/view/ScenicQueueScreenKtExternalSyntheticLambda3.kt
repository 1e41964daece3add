/*
 * On invocation, casts the first argument to a Composer and passes it to
 * lambdaGFmB9fPeUxCrPb5bbEZOXDd57Ds, along with the captured float, flag, action, icon, text and
 * changed mask; the second argument is not used.
 */
package com.dalnovik.follow.ui.scenicqueue.view

import androidx.compose.runtime.Composer
import androidx.compose.ui.graphics.vector.ImageVector

import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function2

internal class ScenicQueueScreenKtExternalSyntheticLambda3(
    private val floatValue: Float,
    private val flag: Boolean,
    private val action: Function0<*>,
    private val icon: ImageVector,
    private val text: String,
    private val changed: Int
) : Function2<Any?, Any?, Any?> {
    override fun invoke(arg1: Any?, arg2: Any?): Any? {
        return lambdaGFmB9fPeUxCrPb5bbEZOXDd57Ds(
            this.floatValue, this.flag, this.action, this.icon, this.text, arg1 as Composer, this.changed
        )
    }
}
