/*
 * Forwards a Composer and Int to the classic register content for classId 0, or to the redesigned
 * content for any other classId, together with the captured view model and state.
 */
package com.dalnovik.follow.ui.payment.view

import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import com.dalnovik.follow.ui.payment.viewmodel.OfflineCollectionRegisterViewModel

// Shared lambda class; classId selects which composable the call is forwarded to.
class OfflineCollectionScreensKtExternalSyntheticLambda32(
    val viewModel: OfflineCollectionRegisterViewModel,
    val state: State<*>,
    val classId: Int,
) : Function2<Any?, Any?, Any?> {

    override fun invoke(p1: Any?, p2: Any?): Any? = when (classId) {
        0 -> registerRouteContent(viewModel, state, p1 as Composer, p2 as Int)
        else -> registerRedesignContent(viewModel, state, p1 as Composer, p2 as Int)
    }
}
