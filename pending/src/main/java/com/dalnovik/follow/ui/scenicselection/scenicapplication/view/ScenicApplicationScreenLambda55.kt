/*
 * Handles a picked region code: classId 0 passes it to onProvinceSelected, and any other value
 * passes it to onCitySelected. After the view model is told, the shared Boolean state is set to
 * false, so readers of it see false after every pick.
 */
package com.dalnovik.follow.ui.scenicselection.scenicapplication.view

import androidx.compose.runtime.MutableState
import com.dalnovik.follow.ui.scenicselection.scenicapplication.viewmodel.ScenicApplicationViewModel

internal class ScenicApplicationScreenLambda55(
    private val model: ScenicApplicationViewModel,
    private val state: MutableState<Boolean>,
    private val classId: Int
) : (String) -> Unit {
    override fun invoke(code: String) {
        when (classId) {
            0 -> {
                model.onProvinceSelected(code)
                state.value = false
            }
            else -> {
                model.onCitySelected(code)
                state.value = false
            }
        }
    }
}
