/*
 * Routes a two-argument callback by classId. For 0 it reads the arguments as a Composer and its
 * changed flags and composes ScenicApplicationScreenContent. For any other value it reads them as
 * a title and a Throwable and returns what handleRequestError returns.
 */
package com.dalnovik.follow.ui.scenicselection.scenicapplication.view

import androidx.compose.runtime.Composer
import com.dalnovik.follow.ui.scenicselection.scenicapplication.viewmodel.ScenicApplicationViewModel

internal class ScenicApplicationScreenLambda5(
    private val model: ScenicApplicationViewModel,
    private val classId: Int
) : Function2<Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?): Any? = when (classId) {
        0 -> {
            val composer2 = p1 as Composer
            val changed = p2 as Int
            ScenicApplicationScreenContent(model, composer2, changed)
        }
        else -> {
            val title = p1 as String
            val error = p2 as Throwable
            ScenicApplicationViewModel.handleRequestError(model, title, error)
        }
    }
}
