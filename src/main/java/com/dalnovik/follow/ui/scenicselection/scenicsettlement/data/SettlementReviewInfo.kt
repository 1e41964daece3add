/*
 * Models review details for a scenic settlement application, with two review states. Every field
 * has a default, so calling SettlementReviewInfo() with no arguments builds a pending record. Both
 * scenic lists are typed List<Any>, so callers must cast their elements.
 */
package com.dalnovik.follow.ui.scenicselection.scenicsettlement.data

// 景区审核状态枚举
enum class SettlementReviewStatus {
    PENDING,    // 待审核
    REJECTED    // 退回修改
}
// 景区入驻申请审核详情
data class SettlementReviewInfo(
    val status: SettlementReviewStatus = SettlementReviewStatus.PENDING,
    val submitTime: String = "2023-08-01 15:30",  // 提交时间
    val approveTime: String = "2023-08-03 11:53", // 审批时间
    val reviewer: String = "张三",                 // 审核人
    val remark: String = "请补充景区工作经验证明", // 备注
    val newScenics: List<Any> = listOf(),         // 新申请的景区列表
    val existingScenics: List<Any> = listOf(),    // 已售票景区列表
    val imageUrls: List<String> = listOf(),
    val scenicAreas: List<String> = listOf(),
)
