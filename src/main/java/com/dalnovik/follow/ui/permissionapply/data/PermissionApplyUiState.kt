package com.dalnovik.follow.ui.permissionapply.data

import com.dalnovik.follow.network.model.response.RolePermissionResponse

/**
 * 申请权限页面UI状态
 *
 * @param selectedScenicIds 已选景区ID列表
 * @param selectedScenicNames 已选景区名称列表
 * @param availableScenicList 可用景区列表
 * @param selectedRoleId 已选角色ID
 * @param selectedRoleName 已选角色名称
 * @param availableRoleList 可用角色列表
 * @param rolePermissionList 角色权限列表
 * @param isSubmitting 是否正在提交
 * @param isLoadingScenicList 是否正在加载景区列表
 * @param showScenicPicker 是否显示景区选择弹窗
 * @param showRolePicker 是否显示角色选择弹窗
 * @param showExistingRoleDialog 是否显示已有角色提示弹窗
 * @param showScenicListDialog 是否显示景区列表弹窗
 * @param dialogRoleName 弹窗角色名称
 * @param dialogScenicList 弹窗景区列表
 * @param showDeleteConfirmDialog 是否显示删除确认弹窗
 * @param deleteDialogType 删除弹窗类型
 * @param deleteDialogName 删除弹窗名称
 * @param pendingDeleteScenicId 待删除的景区ID
 */
data class PermissionApplyUiState(
    val selectedScenicIds: List<Int> = emptyList(),
    val selectedScenicNames: List<String> = emptyList(),
    val availableScenicList: List<ScenicOption> = emptyList(),
    val selectedRoleId: Int? = null,
    val selectedRoleName: String = "",
    val availableRoleList: List<RoleOption> = emptyList(),
    val rolePermissionList: List<RolePermissionResponse> = emptyList(),
    val isSubmitting: Boolean = false,
    val isLoadingScenicList: Boolean = false,
    val showScenicPicker: Boolean = false,
    val showRolePicker: Boolean = false,
    val showExistingRoleDialog: Boolean = false,
    val showScenicListDialog: Boolean = false,
    val dialogRoleName: String = "",
    val dialogScenicList: List<String> = emptyList(),
    val showDeleteConfirmDialog: Boolean = false,
    val deleteDialogType: String = "",
    val deleteDialogName: String = "",
    val pendingDeleteScenicId: Int? = null, // 待删除的景区ID
)
