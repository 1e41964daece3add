package com.dalnovik.follow.utils

/**
 * 权限请求管理器
 * 用于管理权限请求状态和弹窗显示
 */
class PermissionRequestManager {
    
    /**
     * The Array field makes equals and hashCode compare permissions by reference, not by contents.
     */
    data class PermissionRequestState(
        val showDialog: Boolean = false,
        val permission: String? = null,
        val permissions: Array<String>? = null,
        val description: String = "",
        val onGranted: () -> Unit = {},
        val onDenied: () -> Unit = {}
    )
}
