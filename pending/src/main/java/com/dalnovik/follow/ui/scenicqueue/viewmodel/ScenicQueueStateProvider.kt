/*
 * Supplies a value on demand. With a view model it returns whatever onFlagsUpdate gives for the
 * two stored flags. With a LazyListState it returns the list's current layoutInfo and both flags
 * as a Triple, read at each call.
 */
package com.dalnovik.follow.ui.scenicqueue.viewmodel

import androidx.compose.foundation.lazy.LazyListState

class ScenicQueueStateProvider private constructor(
    private val kind: Int,
    private val first: Boolean,
    private val second: Boolean,
    private val target: Any
) : Function0<Any?> {

    constructor(state: LazyListState, first: Boolean, second: Boolean) : this(1, first, second, state)

    constructor(first: Boolean, second: Boolean, viewModel: ScenicQueueViewModel) : this(0, first, second, viewModel)

    override fun invoke(): Any? = when (kind) {
        0 -> onFlagsUpdate(first, second, target as ScenicQueueViewModel)
        else -> Triple((target as LazyListState).layoutInfo, first, second)
    }
}
