/*
 * Chooses one of four register screen composables by class id, each given the captured view model
 * and state.
 */
package com.dalnovik.follow.ui.payment.view

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import com.dalnovik.follow.ui.payment.viewmodel.OfflineCollectionRegisterViewModel

class OfflineCollectionScreensLambda3(
    val viewModel: OfflineCollectionRegisterViewModel,
    val state: State<Any?>,
    val classId: Int
) : Function3<Any?, Any?, Any?, Unit> {
    /**
     * Ids 0 and 1 need a ColumnScope receiver, while id 2 and any other id need a LazyItemScope. A
     * different receiver, or a changed value that is not an Int, fails the cast.
     */
    override operator fun invoke(receiver: Any?, composer: Any?, changed: Any?): Unit {
        return when (this.classId) {
            0 -> {
                registerColumnContent(viewModel, state, receiver as ColumnScope, composer as Composer, changed as Int)
            }
            1 -> {
                redesignRegisterColumnContent(viewModel, state, receiver as ColumnScope, composer as Composer, changed as Int)
            }
            2 -> {
                redesignRegisterListItem(viewModel, state, receiver as LazyItemScope, composer as Composer, changed as Int)
            }
            else -> {
                // Default branch: any id other than 0, 1 or 2 lands here.
                registerListItem(viewModel, state, receiver as LazyItemScope, composer as Composer, changed as Int)
            }
        }
    }
}
