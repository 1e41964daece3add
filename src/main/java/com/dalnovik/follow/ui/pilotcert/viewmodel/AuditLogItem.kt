package com.dalnovik.follow.ui.pilotcert.viewmodel

/**
 * 审核操作日志行
 */
data class AuditLogItem(
    /** 操作时间 */
    val time: String,
    /** 操作人 */
    val operator: String,
    /** 动作描述 */
    val actionDesc: String,
    /** 驳回原因，可为空 */
    val rejectReason: String?,
)
