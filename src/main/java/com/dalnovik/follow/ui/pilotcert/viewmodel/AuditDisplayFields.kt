package com.dalnovik.follow.ui.pilotcert.viewmodel

/**
 * 审核信息展示字段
 */
data class AuditDisplayFields(
    val submitTime: String,
    val auditTime: String,
    val auditPerson: String,
    val auditNote: String,
)
