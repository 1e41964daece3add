package com.dalnovik.follow.ui.pilotcert.viewmodel

/**
 * 飞手认证 UI 状态
 */
data class PilotCertUiState(
    /** 详情是否已加载 */
    val detailLoaded: Boolean = false,
    /** 飞手 ID */
    val flyerId: Int = 0,
    /** 是否已实名认证 */
    val isRealnameVerified: Boolean = false,
    /** 实名信息是否已加载 */
    val realnameInfoLoaded: Boolean = false,
    /** 审核状态码 */
    val auditStatus: Int = 0,
    /** 审核状态名称，用于界面展示 */
    val auditStatusName: String = "",
    /** 提交日期 */
    val submitTime: String = "",
    /** 审核日期 */
    val auditTime: String = "",
    /** 审核人 */
    val auditPerson: String = "",
    /** 备注 */
    val auditNote: String = "",
    /** 操作日志列表 */
    val auditLogs: List<AuditLogItem> = emptyList(),
    /** 姓名 */
    val name: String = "",
    /** 证件类型 */
    val certType: String = "",
    /** 证件编号 */
    val certNo: String = "",
    /** 证件照片 URL */
    val certImageUrl: String = "",
    /** 证件照片是否正在上传 */
    val certImageUploading: Boolean = false,
    /** 有效期开始日期 */
    val startDate: String? = null,
    /** 有效期结束日期 */
    val endDate: String? = null,
    /** 飞机型号 */
    val droneModel: String = "",
    /** 飞机机身号 */
    val droneSerialNo: String = "",
    /** 手机号 */
    val phone: String = "",
    /** 短信验证码 */
    val verifyCode: String = "",
    /** 倒计时秒数 */
    val countdown: Int = 0,
)
