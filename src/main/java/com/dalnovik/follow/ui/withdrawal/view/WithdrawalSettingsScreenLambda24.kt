package com.dalnovik.follow.ui.withdrawal.view

/**
 * Runs [onDone] and passes [text] to [onPick]; [classId] 1 picks first, any other
 * value finishes first.
 */
class WithdrawalSettingsScreenLambda24(
    private val classId: Int,
    private val text: String,
    private val onPick: (String) -> Unit,
    private val onDone: () -> Unit,
) : () -> Unit {
    /**
     * This constructor fixes classId to 1, so its callers always get pick-before-done order.
     */
    constructor(text: String, onDone: () -> Unit, onPick: (String) -> Unit) : this(1, text, onPick, onDone)

    override fun invoke() {
        when (classId) {
            // The order matters: onPick sees state before onDone runs.
            1 -> {
                onPick(text)
                onDone()
            }
            else -> {
                onDone()
                onPick(text)
            }
        }
    }
}
