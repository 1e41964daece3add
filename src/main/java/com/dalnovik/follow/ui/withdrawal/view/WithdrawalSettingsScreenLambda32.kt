package com.dalnovik.follow.ui.withdrawal.view

import com.dalnovik.follow.network.model.response.AreasResponse

/**
 * Runs [onDone], then passes [city] to [onPick]; every [classId] behaves the same.
 */
class WithdrawalSettingsScreenLambda32(
    private val onDone: () -> Unit,
    private val onPick: (AreasResponse.City) -> Unit,
    private val city: AreasResponse.City,
    @Suppress("UNUSED_PARAMETER") classId: Int,
) : () -> Unit {
    override fun invoke() {
        // onDone always runs before onPick receives city; classId is ignored.
        onDone()
        onPick(city)
    }
}
