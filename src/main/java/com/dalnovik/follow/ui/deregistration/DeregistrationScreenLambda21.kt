package com.dalnovik.follow.ui.deregistration

/** Starts verification on [coordinator]; [kind] 0 verifies without, any other value with the flag set. */
class DeregistrationScreenLambda21(
    val coordinator: DeregistrationCoordinator,
    val kind: Int,
) : Function0<Unit> {
    override fun invoke() {
        when (kind) {
            // Only kind 0 passes false; every other value, including negatives, passes true.
            0 -> coordinator.verify(false)
            else -> coordinator.verify(true)
        }
    }
}
