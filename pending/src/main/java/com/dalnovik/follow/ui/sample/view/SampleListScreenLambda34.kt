/*
 * Routes one untyped argument to one of three SampleListViewModel callbacks chosen by classId,
 * casting it to the type that callback needs; an argument of the wrong type throws
 * ClassCastException.
 */
package com.dalnovik.follow.ui.sample.view

import com.dalnovik.follow.network.model.response.MaterialListResponse
import com.dalnovik.follow.ui.sample.viewmodel.SampleListViewModel
import kotlinx.serialization.json.JsonElement

class SampleListScreenLambda34(
    private val viewModel: SampleListViewModel,
    private val classId: Int,
) : Any(),
    Function1<Any?, Any?> {
    override fun invoke(it: Any?): Any? =
        when (classId) {
            // classId 0 expects an Int; the navigation call's result is discarded.
            0 -> {
                    viewModel.navigateToSampleDetail(it as Int)
                    Unit
                }

            1 -> {
                    SampleListViewModel.onSampleListJson(
                        viewModel,
                        it as JsonElement
                    )
                }

            else -> {
                    // Any classId other than 0 or 1, such as 2 or -1, lands here.
                    SampleListViewModel.onMaterialListResponse(
                        viewModel,
                        it as MaterialListResponse
                    )
                }
        }
}
