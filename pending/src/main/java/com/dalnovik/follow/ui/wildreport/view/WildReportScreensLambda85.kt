/*
 * Captures a submit view model and a state and hands them to one of seven composable helpers
 * chosen by classId, together with the caller's scope, composer and Int. Ids 0, 1 and any id above
 * 5 or below 0 expect a ColumnScope, while ids 2 to 5 expect a LazyItemScope. Every branch passes
 * on the same two captured values and the runtime Int as value. The branches therefore differ only
 * in which helper runs and which scope cast is applied.
 */
package com.dalnovik.follow.ui.wildreport.view

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import com.dalnovik.follow.ui.wildreport.viewmodel.WildReportSubmitViewModel

class WildReportScreensLambda85(
    private val model: WildReportSubmitViewModel,
    private val state: State<*>,
    private val classId: Int
) : (Any?, Any?, Any?) -> Any? {

    override fun invoke(value: Any?, composerValue: Any?, changedValue: Any?): Any? {
        when (classId) {
            0 -> {
                val columnScope = value as ColumnScope
                val composer = composerValue as Composer
                // A value that is not an Int throws ClassCastException before any helper is
                // called.
                val intValue = changedValue as Int
                return lambda_4C_ByvS7XfVi7_RBAUP8uinUY_c(
                    model = model,
                    state = state,
                    columnScope = columnScope,
                    composer = composer,
                    value = intValue
                )
            }
            1 -> {
                val columnScope = value as ColumnScope
                val composer = composerValue as Composer
                val intValue = changedValue as Int
                return lambda_gQ_L2AbySQ_W2tloeISzzPLh4yc(
                    model = model,
                    state = state,
                    columnScope = columnScope,
                    composer = composer,
                    value = intValue
                )
            }
            2 -> {
                // Ids 2 to 5 repeat this same LazyItemScope cast and differ only in which helper
                // they call.
                val lazyItemScope = value as LazyItemScope
                val composer = composerValue as Composer
                val intValue = changedValue as Int
                return lambda_kvfVFfvJLTzVeMpZMg2Js5zcts0(
                    model = model,
                    state = state,
                    lazyItemScope = lazyItemScope,
                    composer = composer,
                    value = intValue
                )
            }
            3 -> {
                val lazyItemScope = value as LazyItemScope
                val composer = composerValue as Composer
                val intValue = changedValue as Int
                return lambda_bB1KvgHwz_Z4bmy1jGwPSOeiOAY(
                    model = model,
                    state = state,
                    lazyItemScope = lazyItemScope,
                    composer = composer,
                    value = intValue
                )
            }
            4 -> {
                // For example, classId 4 casts the scope here and then calls
                // lambda_sPfCCMQg_qu_39sLko0Vg9wEhlU.
                val lazyItemScope = value as LazyItemScope
                val composer = composerValue as Composer
                val intValue = changedValue as Int
                return lambda_sPfCCMQg_qu_39sLko0Vg9wEhlU(
                    model = model,
                    state = state,
                    lazyItemScope = lazyItemScope,
                    composer = composer,
                    value = intValue
                )
            }
            5 -> {
                val lazyItemScope = value as LazyItemScope
                val composer = composerValue as Composer
                val intValue = changedValue as Int
                return lambda_LKjcGCS7YXaXmOG1ARWJ_WDhMDA(
                    model = model,
                    state = state,
                    lazyItemScope = lazyItemScope,
                    composer = composer,
                    value = intValue
                )
            }
            else -> {
                // The default branch also covers ids such as 6 or -1. Its ColumnScope cast matches
                // the one used by ids 0 and 1.
                val columnScope = value as ColumnScope
                val composer = composerValue as Composer
                val intValue = changedValue as Int
                return lambda_tJGP4iT_oFmuoNNtCue0f98tl2I(
                    model = model,
                    state = state,
                    columnScope = columnScope,
                    composer = composer,
                    value = intValue
                )
            }
        }
    }
}
