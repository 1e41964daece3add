/*
 * Adapts a (Composer, Int) composable call to one of two exam state contents, passing the captured
 * ui state, view model and both flags unchanged. A classId of 0 selects the first, every other
 * value selects the second, and wrong argument types throw on the cast.
 */
package com.dalnovik.follow.ui.training.view

import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.dalnovik.follow.ui.training.viewmodel.TrainingExamViewModel

class TrainingExamContentLambda(
    val uiState: State<*>,
    val viewModel: TrainingExamViewModel,
    val firstFlag: MutableState<*>,
    val secondFlag: MutableState<*>,
    val classId: Int
) : Function2<Any?, Any?, Any?> {
    override fun invoke(obj: Any?, obj2: Any?): Any? {
        return when (classId) {
            0 -> trainingExamFirstStateContent(uiState, viewModel, firstFlag, secondFlag, obj as Composer, obj2 as Int)
            else -> trainingExamSecondStateContent(uiState, viewModel, firstFlag, secondFlag, obj as Composer, obj2 as Int)
        }
    }
}
