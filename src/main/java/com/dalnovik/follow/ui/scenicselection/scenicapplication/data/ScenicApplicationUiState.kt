/*
 * Holds the scenic application form's state, with defaults describing an empty form, plus the
 * province and city area lists; canSubmit derives submit readiness from these fields.
 */
package com.dalnovik.follow.ui.scenicselection.scenicapplication.data

import com.dalnovik.follow.network.model.response.AreasResponse
import com.dalnovik.follow.ui.scenicselection.scenicapplication.viewmodel.ImageUploadState

data class ScenicApplicationUiState(
    val scenicName: String = "",
    val selectedImages: List<ImageUploadState> = emptyList(),
    val selectedProvince: String = "",
    val selectedCity: String = "",
    val selectedCooperationType: CooperationType = CooperationType.PHOTOGRAPHER,
    val remarks: String = "",
    val isAgreed: Boolean = false,
    val isSubmitting: Boolean = false,
    val provinceList: List<AreasResponse> = emptyList(),
    val cityList: List<AreasResponse.City> = emptyList()
) {
    /**
     * Recomputed on every read. True only when province, city and remarks are non-blank, remarks
     * has at most 50 characters, the agreement is checked and nothing is submitting. For example,
     * 51-character remarks give false. scenicName and selectedImages are not checked.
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
