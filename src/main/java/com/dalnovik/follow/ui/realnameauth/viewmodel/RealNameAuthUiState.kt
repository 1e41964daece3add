package com.dalnovik.follow.ui.realnameauth.viewmodel

/**
 * canGoNextStep is true only on step 1 with both image URLs, a non-blank name, an IdNo of 12 to 25
 * characters (an 18-character number passes), a start date, an end date or long-term, and isAgree.
 * canSubmit is true only on step 2, applies the same name, IdNo and isAgree rules, and adds a
 * verifyCode.
 */
data class RealNameAuthUiState(
    val currentStep: Int = 1,  // 当前步骤 1:上传证件页 2:填写信息页
    val realName: String = "",
    val IdNo: String = "",
    val phone: String = "",
    val verifyCode: String = "",
    val isAgree: Boolean = false,
    val otpCountdown: Int = 0,
    val isSubmitting: Boolean = false,
    val toast: String? = null,  // 提示信息

    // 步骤一
    val nationalEmblemImageUrl: String = "",  // 国徽面
    val portraitImageUrl: String = "",   // 人像面
    val nationalEmblemImageUploading: Boolean = false,
    val portraitImageUploading: Boolean = false,
    val startDate: String = "", // dateString
    val endDate: String = "", // dateString
    val isLongTerm: Boolean = false // 是否长期
) {
    /*
    * 计算属性
    * */
    // 是否可点击下一步
    val canGoNextStep: Boolean
        get() = currentStep == 1
                && nationalEmblemImageUrl.isNotBlank()
                && portraitImageUrl.isNotBlank()
                && realName.isNotBlank()
                && IdNo.length in 12..25
                && startDate.isNotBlank()
                && (isLongTerm || endDate.isNotBlank())
                && isAgree

    // 是否可点击提交
    val canSubmit: Boolean
        get() = currentStep == 2
                && realName.isNotBlank()
                && IdNo.length in 12..25
                && verifyCode.isNotBlank()
                && isAgree
}
