/*
 * Holds the state of a two-step withdrawal settings form, with two derived flags that gate going
 * to the next step and submitting.
 */
package com.dalnovik.follow.ui.withdrawal.viewmodel

data class WithdrawalSettingsUiState(
	val currentStep: Int = 1,
	val holderName: String = "",
	val bankNo: String = "",
	val bankCardFrontImageUrl: String = "",
	val bankCardBackImageUrl: String = "",
	val bankCardFrontImageUploading: Boolean = false,
	val bankCardBackImageUploading: Boolean = false,
	val bankName: String = "",
	val provinceCode: String = "",
	val provinceName: String = "",
	val cityCode: String = "",
	val cityName: String = "",
	val branchName: String = "",
	val maskedPhone: String = "138****1234",
	val verificationCode: String = "",
	val isAgree: Boolean = false,
	val otpCountdown: Int = 0,
	val isSubmitting: Boolean = false,
	val toast: String? = null,
) {
	/**
	 * Example: a 16-digit bankNo, both image URLs, a holder name and isAgree true allow step 1 to
	 * advance; an 11-digit bankNo does not.
	 */
	val canGoNextStep: Boolean
		get() = currentStep == 1 &&
			holderName.isNotBlank() &&
			bankNo.length in 12..25 &&
			bankCardFrontImageUrl.isNotBlank() &&
			bankCardBackImageUrl.isNotBlank() &&
			isAgree

	/**
	 * Rechecks the step 1 name and card number rules, and stays false while isSubmitting is true.
	 */
	val canSubmit: Boolean
		get() = currentStep == 2 &&
			holderName.isNotBlank() &&
			bankNo.length in 12..25 &&
			bankName.isNotBlank() &&
			provinceCode.isNotBlank() &&
			cityCode.isNotBlank() &&
			branchName.isNotBlank() &&
			verificationCode.isNotEmpty() &&
			isAgree &&
			!isSubmitting
}
