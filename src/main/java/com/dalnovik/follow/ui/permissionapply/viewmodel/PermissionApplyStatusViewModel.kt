/*
 * Holds the state for a screen showing a role permission application. On creation it reads an
 * apply code from the saved state and, if one is there, fetches the pending applications and keeps
 * the one whose code matches. It also builds a role list, with duplicate ids removed, from the
 * stored role permissions. All state lives in one StateFlow that changes only through update with
 * copy. The dialog methods toggle fields, and navigateToEdit sends the pending data to the edit
 * route as encoded JSON.
 */
package com.dalnovik.follow.ui.permissionapply.viewmodel

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope

import com.google.gson.Gson
import com.dalnovik.follow.base.BaseViewModel
import com.dalnovik.follow.datastore.AppState
import com.dalnovik.follow.datastore.AppStoreDataSource
import com.dalnovik.follow.navigation.AppNavigator
import com.dalnovik.follow.network.model.response.ScenicInfo
import com.dalnovik.follow.network.repository.NetWorkRepository
import com.dalnovik.follow.network.result.asResult
import com.dalnovik.follow.ui.permissionapply.data.PermissionApplyStatusUiState
import com.dalnovik.follow.ui.permissionapply.data.RoleOption

import androidx.navigation.NavOptions

import java.net.URLEncoder

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * 权限申请状态页面 ViewModel
 */
class PermissionApplyStatusViewModel(
    navigator: AppNavigator,
    appState: AppState,
    private val repository: NetWorkRepository,
    private val appStore: AppStoreDataSource,
    savedStateHandle: SavedStateHandle
) : BaseViewModel(navigator, appState) {

    /**
     * Starts with a null first field, empty lists, an empty string and false flags.
     */
    private val _uiState = MutableStateFlow(
        PermissionApplyStatusUiState(
            null,
            emptyList(),
            emptyList(),
            false,
            "",
            emptyList(),
            false
        )
    )
    val uiState: StateFlow<PermissionApplyStatusUiState> = _uiState.asStateFlow()

    /**
     * loadPendingData only launches a coroutine, so loadExistingRoles finishes before any network
     * result. Each change goes through update, so neither one overwrites the other's fields.
     */
    init {
        // 获取传递的 applyCode
        val applyCode = savedStateHandle.get<String>("applyCode")
        // With no applyCode, no fetch happens and isLoading stays false.
        if (applyCode != null) {
            loadPendingData(applyCode)
        }
        // 加载现有角色列表
        loadExistingRoles()
    }

    /**
     * 从 RolePermissionList 中提取现有角色
     */
    private fun loadExistingRoles() {
        // A null stored list is treated as empty, which gives an empty role list.
        val rolePermissionList = appStore.getRolePermissionList() ?: emptyList()
        // 根据 role id 去重，保留首次出现的角色名称与说明
        val uniqueRoles = LinkedHashMap<Int, Pair<String, String>>()
        // For example, entries with role ids 3, 5, 3 give two options, 3 then 5, in first-seen
        // order. The name of the second id-3 entry is ignored.
        for (permission in rolePermissionList) {
            val roleId = permission.role.id
            if (!uniqueRoles.containsKey(roleId)) {
                // A null note becomes an empty description.
                uniqueRoles[roleId] = Pair(permission.role.name, permission.role.notes ?: "")
            }
        }

        // The full permission list is kept next to the deduplicated options.
        _uiState.update{
            it.copy(
                existingRoleList = uniqueRoles.map { (roleId, role) ->
                    RoleOption(id = roleId, name = role.first, description = role.second, isSelected = false)
                },
                rolePermissionList = rolePermissionList
            )
        }
    }

    /**
     * 加载待处理的申请数据
     */
    private fun loadPendingData(applyCode: String) {
        // Loading is set before the launch, so the screen shows it at once.
        _uiState.update {
            it.copy(
                isLoading = true
            )
        }

        viewModelScope.launch {
            repository.getRoleApplyPending()
                .asResult()
                .handleResultWithData(
                    onSuccess = { data ->
                        _uiState.update {
                            // The first pending item whose code equals applyCode is kept. If none
                            // matches, pendingData becomes null.
                            it.copy(
                                pendingData = data.firstOrNull { pending -> pending.code == applyCode },
                                isLoading = false
                            )
                        }
                    },
                    showError = {
                        _uiState.update {
                            // On error, only the loading flag is cleared and any earlier data
                            // stays.
                            it.copy(
                                isLoading = false
                            )
                        }
                    }
                )
        }
    }

    /**
     * 显示景区列表弹窗
     */
    fun showScenicListDialog(roleName: String, scenicList: List<ScenicInfo>) {
        // The dialog keeps only the scenic names, as plain strings.
        _uiState.update {
            it.copy(
                showScenicListDialog = true,
                dialogRoleName = roleName,
                dialogScenicList = scenicList.map { it.name }
            )
        }
    }

    /**
     * 隐藏景区列表弹窗
     */
    fun hideScenicListDialog() {
        // Resets the same fields to empty values, so the next open shows nothing stale.
        _uiState.update {
            it.copy(
                showScenicListDialog = false,
                dialogRoleName = "",
                dialogScenicList = emptyList()
            )
        }
    }

    /**
     * 跳转到编辑页面
     */
    fun navigateToEdit() {
        // With no pending data, the call does nothing.
        val pendingData = _uiState.value.pendingData ?: return

        viewModelScope.launch {
            // 将 pendingData 转换为 JSON
            val pendingDataJson = Gson().toJson(pendingData)
            // Popping up to this status route inclusively removes it from the back stack, so back
            // from the edit screen skips it. Single-top avoids stacking a second copy.
            val navOptions = NavOptions.Builder()
                .setPopUpTo("permission_apply_status", true)
                .setLaunchSingleTop(true)
                .build()
            // The JSON is URL-encoded because it travels as a query argument, so characters such
            // as & or = cannot split the route.
            navigator.navigateTo(
                "permission_apply?pendingDataJson=${URLEncoder.encode(pendingDataJson, "UTF-8")}",
                navOptions
            )
        }
    }

    /**
     * 立即申请（跳转到景区申请页面）
     */
    fun onApplyNow() {
        // Delegates to the base toPage with a route name and changes no state.
        toPage("scenicapplication")
    }
}
