/*
 * Routes a JsonElement to onJsonCallback when kind is 0, and to onJsonCallbackB for any other
 * kind, along with the stored view model.
 */
package com.dalnovik.follow.ui.scenicqueue.viewmodel

import kotlinx.serialization.json.JsonElement

class ScenicQueueJsonCallback(
    private val viewModel: ScenicQueueViewModel,
    private val kind: Int
) : Function1<JsonElement, Any?> {
    override fun invoke(element: JsonElement): Any? = when (kind) {
        0 -> onJsonCallback(viewModel, element)
        else -> onJsonCallbackB(viewModel, element)
    }
}
