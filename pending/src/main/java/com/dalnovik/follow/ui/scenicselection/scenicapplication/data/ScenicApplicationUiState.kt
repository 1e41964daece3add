package com.dalnovik.follow.ui.scenicselection.scenicapplication.data

data class ScenicApplicationUiState(
    val scenicName: String = "",
    val selectedImages: List<Any> = emptyList(),
    val selectedProvince: String = "",
    val selectedCity: String = "",
    val selectedCooperationType: CooperationType = CooperationType.PHOTOGRAPHER,
    val remarks: String = "",
    val isAgreed: Boolean = false,
    val isSubmitting: Boolean = false,
    val provinceList: List<String> = emptyList(),
    val cityList: List<String> = emptyList()
) {
    /**
     * Remarks must be non-blank and at most 50 characters, whitespace included; stays false while
     * isSubmitting is true, so a second submit cannot start mid-request.
     */
    val canSubmit: Boolean
        get() = selectedProvince.isNotBlank() && 
                selectedCity.isNotBlank() && 
                selectedCooperationType != null && 
                remarks.isNotBlank() && 
                remarks.length <= 50 && 
                isAgreed &&
                !isSubmitting
}
