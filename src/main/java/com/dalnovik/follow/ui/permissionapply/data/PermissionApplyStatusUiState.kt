package com.dalnovik.follow.ui.permissionapply.data

import com.dalnovik.follow.network.model.response.RoleApplyPendingResponse
import com.dalnovik.follow.network.model.response.RolePermissionResponse

/**
 * 权限申请状态页面UI状态
 *
 * @param pendingData 待审核数据
 * @param existingRoleList 已有角色列表
 * @param rolePermissionList 角色权限列表
 * @param showScenicListDialog 是否显示景区列表弹窗
 * @param dialogRoleName 弹窗角色名称
 * @param dialogScenicList 弹窗景区列表
 * @param isLoading 是否正在加载
 */
data class PermissionApplyStatusUiState(
    val pendingData: RoleApplyPendingResponse? = null,
    val existingRoleList: List<RoleOption> = emptyList(),
    val rolePermissionList: List<RolePermissionResponse> = emptyList(),
    val showScenicListDialog: Boolean = false,
    val dialogRoleName: String = "",
    val dialogScenicList: List<String> = emptyList(),
    val isLoading: Boolean = false,
)
