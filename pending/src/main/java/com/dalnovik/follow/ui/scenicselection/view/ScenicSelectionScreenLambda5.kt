/*
 * A two-argument function object that routes each call by classId. Ids 0 and 1 render content
 * through scenicSelectionScreenLambda4 or scenicSelectionScreenLambda6 with a Composer and an Int,
 * and any other id forwards a String and a Throwable to handleEvent.
 */
package com.dalnovik.follow.ui.scenicselection.view

import androidx.compose.runtime.Composer
import com.dalnovik.follow.ui.scenicselection.viewmodel.ScenicSelectionViewModel

public final class ScenicSelectionScreenLambda5 : (Any?, Any?) -> Any? {
    public val classId: Int
    public val viewModel: ScenicSelectionViewModel

    public constructor(viewModel: ScenicSelectionViewModel, classId: Int) {
        this.classId = classId
        this.viewModel = viewModel
    }

    override fun invoke(obj: Any?, obj2: Any?): Any? {
        val i = this.classId
        val scenicSelectionViewModel = this.viewModel
        // The arguments must fit the casts of the chosen branch, so a null obj2 throws in every
        // branch.
        when (i) {
            0 ->
                return scenicSelectionScreenLambda4(scenicSelectionViewModel, obj as Composer, obj2 as Int)
            1 ->
                return scenicSelectionScreenLambda6(scenicSelectionViewModel, obj as Composer, obj2 as Int)
            else ->
                return scenicSelectionViewModel.handleEvent(obj as String, obj2 as Throwable)
        }
    }
}
