/*
 * Turns text-field input, or a UserInfoResponse, into PayMentViewModel updates, with classId
 * choosing between amount, note and user info handling. Input that fails its check is dropped, so
 * the view model keeps its previous value.
 */
package com.dalnovik.follow.ui.payment.view

import com.dalnovik.follow.network.model.response.UserInfoResponse
import com.dalnovik.follow.ui.payment.viewmodel.PayMentViewModel

class PayMentScreenLambda8 : Function1<Any?, Any?> {
    val classId: Int

    val viewModel: PayMentViewModel

    constructor(viewModel: PayMentViewModel, classId: Int) {
        this.classId = classId
        this.viewModel = viewModel
    }

    override fun invoke(p1: Any?): Any? {
        return when (classId) {
            0 -> {
                // For example, "12.5" and "" are stored, while "1.234" and "abc" are ignored.
                val amount = p1 as String
                // 只接受空串或最多两位小数的金额
                if (amount.length == 0 || amount.matches(Regex("^\\d*(\\.\\d{0,2})?$"))) {
                    viewModel.setAmount(amount)
                }
                Unit
            }
            1 -> {
                val note = p1 as String
                // A note of exactly 20 characters is stored, and one of 21 characters is ignored.
                if (note.length <= 20) {
                    viewModel.setNote(note)
                }
                Unit
            }
            else -> PayMentViewModel.`$r8$lambda$k89r_aZHhDNyDq_bgpkwcBwv8_0`(viewModel, p1 as UserInfoResponse)
        }
    }
}
