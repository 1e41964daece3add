package com.dalnovik.follow.ui.withdrawal.view

import com.dalnovik.follow.network.model.response.AreasResponse

/**
 * Runs [onDone], then passes [response] to [onPick]; every [classId] behaves the same.
 */
class WithdrawalSettingsScreenLambda26(
    private val onDone: () -> Unit,
    private val onPick: (AreasResponse) -> Unit,
    private val response: AreasResponse,
    @Suppress("UNUSED_PARAMETER") classId: Int,
) : () -> Unit {
    override fun invoke() {
        // onDone always runs before onPick receives response; classId is ignored.
        onDone()
        onPick(response)
    }
}
