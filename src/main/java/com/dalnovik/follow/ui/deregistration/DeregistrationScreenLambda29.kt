package com.dalnovik.follow.ui.deregistration

/** [kind] 0 refreshes the view model, any other value navigates back. */
class DeregistrationScreenLambda29(
    val viewModel: DeregistrationViewModel,
    val canManage: Boolean,
    val kind: Int,
) : Function0<Unit> {
    /**
     * Only kind 0 refreshes; every other value, not just 1, navigates back.
     */
    override fun invoke() {
        when (kind) {
            0 -> viewModel.refresh(canManage)
            else -> viewModel.back(canManage)
        }
    }
}
