/*
 * Routes one composable content slot of the offline collection register screen to one of three
 * functions, all sharing the captured view model, focus requester and state.
 */
package com.dalnovik.follow.ui.payment.view

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusRequester
import com.dalnovik.follow.ui.payment.viewmodel.OfflineCollectionRegisterViewModel

class OfflineCollectionScreensLambda2(
    val viewModel: OfflineCollectionRegisterViewModel,
    val requester: FocusRequester,
    val state: State<Any?>,
    val classId: Int
) : Function3<Any?, Any?, Any?, Unit> {

    /**
     * Builds the scaffold variant, whose argument order differs from the primary constructor and
     * whose class id is fixed at 1.
     */
    constructor(
        state: State<Any?>,
        viewModel: OfflineCollectionRegisterViewModel,
        requester: FocusRequester
    ) : this(viewModel, requester, state, 1)

    /**
     * The receiver type depends on the id: ColumnScope for 0, PaddingValues for 1, and
     * LazyItemScope otherwise. A mismatched receiver, or a changed value that is not an Int, fails
     * the cast.
     */
    override operator fun invoke(receiver: Any?, composer: Any?, changed: Any?): Unit {
        return when (this.classId) {
            0 -> {
                registerSheetContent(viewModel, requester, state, receiver as ColumnScope, composer as Composer, changed as Int)
            }
            1 -> {
                registerScaffoldContent(state, viewModel, requester, receiver as PaddingValues, composer as Composer, changed as Int)
            }
            else -> {
                registerFormItem(viewModel, requester, state, receiver as LazyItemScope, composer as Composer, changed as Int)
            }
        }
    }
}
