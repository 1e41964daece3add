package com.dalnovik.follow.ui.deregistration

/** Text change handler: [kind] 0 updates the code, any other value updates the reason. */
class DeregistrationScreenLambda31(
    val viewModel: DeregistrationViewModel,
    val kind: Int,
) : Function1<String, Unit> {
    override fun invoke(p0: String) {
        when (kind) {
            // The text is stored as given, with no trimming or length check. Any non-zero kind
            // updates the reason.
            0 -> viewModel.code.value = p0
            else -> viewModel.reason.value = p0
        }
    }
}
