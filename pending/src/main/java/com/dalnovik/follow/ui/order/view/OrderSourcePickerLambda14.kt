/*
 * Renders one of six text composables that all take the captured text, the captured one-argument
 * callback and the changed mask, choosing by classId. The first argument supplies the Composer,
 * and the second is never read. Id 2 sets the low bit of the mask, passes it through
 * updateChangedFlags and returns Unit. The other ids return the composable's own result, and any
 * id outside 0 to 4 renders the filter content.
 */
package com.dalnovik.follow.ui.order.view

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import com.dalnovik.follow.ui.cooperationorder.view.BindAcquirerTextFieldContent
import com.dalnovik.follow.ui.scenicselection.view.SearchBar
import com.dalnovik.follow.ui.wildreport.view.WildReportTextFilterContent
import com.dalnovik.follow.ui.wildreport.view.WildReportTextInputContent
import com.dalnovik.follow.ui.wildreport.view.WildReportTextOptionContent

/**
 * Shared composable content lambda over a text and its callback; [classId] selects which body runs.
 */
class OrderSourcePickerLambda14(
    @JvmField val text: String,
    @JvmField val changedFlags: Int,
    @JvmField val classId: Int,
    @JvmField val callback: Function1<*, *>
) : Function2<Any?, Any?, Any?> {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(obj: Any?, obj2: Any?): Any? {
        val composer = obj as Composer
        // The cast is unchecked, so the callback's parameter type is not verified here.
        val onText = callback as (Any?) -> Unit
        return when (classId) {
            0 -> OrderSourceTextFieldContent(text, onText, composer, changedFlags)
            1 -> BindAcquirerTextFieldContent(text, onText, composer, changedFlags)
            2 -> {
                SearchBar(text, onText, composer, updateChangedFlags(changedFlags or 1))
                Unit
            }
            3 -> WildReportTextInputContent(text, onText, composer, changedFlags)
            4 -> WildReportTextOptionContent(text, onText, composer, changedFlags)
            else -> WildReportTextFilterContent(text, onText, composer, changedFlags)
        }
    }
}
