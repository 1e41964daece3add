/*
 * Checks the two gates of the bank-card form on WithdrawalSettingsUiState: canGoNextStep for step
 * one and canSubmit for step two. Each test starts from a valid state and breaks one field at a
 * time with copy.
 */
package com.dalnovik.follow.ui.withdrawal

import com.dalnovik.follow.ui.withdrawal.viewmodel.WithdrawalSettingsUiState
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** When the bank-card form may go to step two and be submitted. */
class WithdrawalSettingsRulesTest {
    /**
     * A fully valid first step; the 16-digit bankNo lies inside the accepted length range.
     */
    private val stepOne = WithdrawalSettingsUiState(
        holderName = "林晓", bankNo = "6222020200112233", bankCardFrontImageUrl = "f.png", bankCardBackImageUrl = "b.png", isAgree = true,
    )
    /**
     * Setting currentStep to 2 and filling the bank, region, branch and code fields gives a valid
     * second step.
     */
    private val stepTwo = stepOne.copy(
        currentStep = 2, bankName = "工商银行", provinceCode = "650000", cityCode = "650100", branchName = "乌鲁木齐分行", verificationCode = "123456",
    )

    @Test
    fun stepOneNeedsBothPhotosACardNumberOf12To25AndTheAgreement() {
        // The boundaries checked are 11 digits rejected and 25 accepted; canGoNextStep turns false
        // once currentStep is 2, even with every step-one field valid.
        assertTrue(stepOne.canGoNextStep)
        assertFalse(stepOne.copy(bankNo = "1".repeat(11)).canGoNextStep)
        assertTrue(stepOne.copy(bankNo = "1".repeat(25)).canGoNextStep)
        assertFalse(stepOne.copy(bankCardBackImageUrl = "").canGoNextStep)
        assertFalse(stepOne.copy(isAgree = false).canGoNextStep)
        assertFalse(stepTwo.canGoNextStep)
    }

    @Test
    fun submitNeedsTheBankDetailsACodeAndNoSubmitInFlight() {
        // canSubmit is false for stepOne, which lacks the step-two fields, and stays false while a
        // submit is in flight.
        assertTrue(stepTwo.canSubmit)
        assertFalse(stepTwo.copy(verificationCode = "").canSubmit)
        assertFalse(stepTwo.copy(cityCode = "").canSubmit)
        assertFalse(stepTwo.copy(isSubmitting = true).canSubmit)
        assertFalse(stepOne.canSubmit)
    }
}
