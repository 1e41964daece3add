/*
 * Runs a screen where the user picks one role and several scenic spots and submits them as a
 * permission application, holding every screen value in one immutable PermissionApplyUiState. Each
 * public method replaces that state with a copy through update, and the UI reads it from the
 * read-only uiState. At construction, role options are built from the role permissions cached in
 * appStore. The scenic list is fetched only after a role is chosen, either when the picker opens
 * or through initWithPendingData, and spots the role already holds are marked disabled. The list
 * is built on Dispatchers.Default and written back on Main, and the result is dropped if the role
 * changed meanwhile.
 */
package com.dalnovik.follow.ui.permissionapply.viewmodel

import androidx.lifecycle.viewModelScope
import com.hjq.toast.Toaster
import com.dalnovik.follow.base.BaseViewModel
import com.dalnovik.follow.datastore.AppState
import com.dalnovik.follow.datastore.AppStoreDataSource
import com.dalnovik.follow.navigation.AppNavigator
import com.dalnovik.follow.network.model.request.RoleApplySubmitRequest
import com.dalnovik.follow.network.model.response.RoleApplyPendingResponse
import com.dalnovik.follow.network.model.response.ScenicInfo
import com.dalnovik.follow.network.repository.NetWorkRepository
import com.dalnovik.follow.network.result.asResult
import com.dalnovik.follow.ui.permissionapply.data.PermissionApplyUiState
import com.dalnovik.follow.ui.permissionapply.data.RoleOption
import com.dalnovik.follow.ui.permissionapply.data.ScenicOption
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * navigator and appState go only to BaseViewModel; repository serves the scenic list and submit
 * calls, and appStore supplies the cached role permission list.
 */
class PermissionApplyViewModel(
    navigator: AppNavigator,
    appState: AppState,
    private val repository: NetWorkRepository,
    private val appStore: AppStoreDataSource
) : BaseViewModel(navigator, appState) {

    /**
     * Starts with no role, empty lists and every flag off. Empty strings mean "not set" for names
     * and for deleteDialogType, which is later set to "role" or "scenic".
     */
    private val _uiState =
        MutableStateFlow(
            PermissionApplyUiState(
                selectedScenicIds = emptyList(),
                selectedScenicNames = emptyList(),
                availableScenicList = emptyList(),
                selectedRoleId = null,
                selectedRoleName = "",
                availableRoleList = emptyList(),
                rolePermissionList = emptyList(),
                isSubmitting = false,
                isLoadingScenicList = false,
                showScenicPicker = false,
                showRolePicker = false,
                showExistingRoleDialog = false,
                showScenicListDialog = false,
                dialogRoleName = "",
                dialogScenicList = emptyList(),
                showDeleteConfirmDialog = false,
                deleteDialogType = "",
                deleteDialogName = "",
                pendingDeleteScenicId = null
            )
        )
    /**
     * The UI only observes this read-only view; all writes go through _uiState.
     */
    val uiState: StateFlow<PermissionApplyUiState> = _uiState.asStateFlow()

    init {
        // Runs during construction and reads only the local cache, so role options exist before
        // the UI first collects uiState.
        loadInitialData()
    }
    
    /**
     * 加载可选的景区列表
     */
    private fun loadAvailableScenicList() {
        val currentState = _uiState.value
        // Skips when a fetch is already running or a list is loaded. selectRole and
        // confirmDeleteRole empty the list, so the next picker open fetches again.
        if (currentState.isLoadingScenicList || currentState.availableScenicList.isNotEmpty()) {
            return
        }
        val selectedRoleId = currentState.selectedRoleId
        // Disabled marking depends on the chosen role, so without a role there is nothing to
        // compute.
        if(null == selectedRoleId){
            return
        }
        // The flag is set before the request so a second open of the picker during the fetch
        // returns early.
        _uiState.update { it.copy(isLoadingScenicList = true) }
        handleResultWithData(
            repository.getScenicListAll().asResult(),
            onSuccess = { response ->
                viewModelScope.launch(Dispatchers.Default) {
                    // The role permissions are read again from appStore here, not from the
                    // rolePermissionList held in uiState.
                    val rolePermissionList =
                        appStore.getRolePermissionList() ?: emptyList()
                    // 找到所有与选中角色相关的景区ID
                    val associatedScenicIds = rolePermissionList
                        .filter { it.role.id == selectedRoleId }
                        .flatMap { it.scenic.map { scenic -> scenic.id } }
                        .toSet()
                    // 确保所有可用景区都被包含，并正确标记禁用状态和选中状态
                    val updatedAvailableScenicList = response.list.map { scenic ->
                        val isDisabled = scenic.id in associatedScenicIds
                        // Example: permissions (role 3: spots 10, 11) and (role 5: spot 12) with
                        // role 3 selected give associated ids {10, 11}, so spots 10 and 11 are
                        // disabled and shown as selected. They are not added to selectedScenicIds,
                        // so submit does not send them.
                        ScenicOption(
                            id = scenic.id,
                            name = scenic.name,
                            isSelected = isDisabled, // 禁用的景区也显示为选中状态
                            isDisabled = isDisabled
                        )
                    }
                    withContext(Dispatchers.Main){
                        // selectedRoleId was captured before the request; if the user picked
                        // another role meanwhile, this list is thrown away and a new fetch starts.
                        if (reloadedForAnotherRole(selectedRoleId)) return@withContext
                        _uiState.update {
                            it.copy(
                                availableScenicList = updatedAvailableScenicList,
                                isLoadingScenicList = false
                            )
                        }
                    }
                }
            },
            onRequestError = { _, _ ->
                _uiState.update {
                    // Clearing the flag while the list stays empty lets the next picker open retry
                    // the fetch.
                    it.copy(isLoadingScenicList = false)
                }
                Toaster.show("获取景区列表失败")
            }
        )
    }
    
    /**
     * A scenic list fetched for [roleId] is stale once another role is picked: the flag is cleared
     * and the list is loaded again for the role now selected.
     */
    private fun reloadedForAnotherRole(roleId: Int): Boolean {
        // The role is unchanged, so the fetched list still applies and the caller writes it.
        if (_uiState.value.selectedRoleId == roleId) return false
        // Must come before the reload, because loadAvailableScenicList returns at once while the
        // loading flag is set.
        _uiState.update { it.copy(isLoadingScenicList = false) }
        // If the role was cleared in the meantime, this call returns at its null check and leaves
        // the flag off.
        loadAvailableScenicList()
        return true
    }

    /**
     * 根据预选的景区ID加载可选景区列表
     */
    private fun loadAvailableScenicListWithPreselection(preselectedScenicIds: List<Int>) {
        // Unlike loadAvailableScenicList, there is no check for an already loaded list or a fetch
        // in flight, so this always fetches.
        val selectedRoleId = _uiState.value.selectedRoleId
        if(null == selectedRoleId){
            return
        }
        _uiState.update { it.copy(isLoadingScenicList = true) }
        
        handleResultWithData(
            repository.getScenicListAll().asResult(),
            onSuccess = { response ->
                viewModelScope.launch(Dispatchers.Default) {
                    val rolePermissionList =
                        appStore.getRolePermissionList() ?: emptyList()
                    // 找到所有与选中角色相关的景区ID
                    val associatedScenicIds = rolePermissionList
                        .filter { it.role.id == selectedRoleId }
                        .flatMap { it.scenic.map { scenic -> scenic.id } }
                        .toSet()
                    // 确保所有可用景区都被包含，并正确标记禁用状态和选中状态
                    val updatedAvailableScenicList = response.list.map { scenic ->
                        val isDisabled = scenic.id in associatedScenicIds
                        // Example: preselected [10, 20] with associated {10}: 10 is disabled and
                        // selected, and 20 is selected but still toggleable.
                        val isPreselected = preselectedScenicIds.contains(scenic.id)
                        ScenicOption(
                            id = scenic.id,
                            name = scenic.name,
                            isSelected = isDisabled || isPreselected, // 禁用的景区或预选的景区都显示为选中状态
                            isDisabled = isDisabled
                        )
                    }
                    // 确保预选的景区ID和名称被保留（如果它们不在禁用列表中）
                    val preselectedIds = preselectedScenicIds.filter { !associatedScenicIds.contains(it) }
                    // Names come from the fetched list; a preselected id missing from the response
                    // adds an id with no name, so the two selection lists can differ in length.
                    val preselectedNames = preselectedIds.mapNotNull { id ->
                        response.list.find { it.id == id }?.name
                    }
                    withContext(Dispatchers.Main){
                        // Same check for a changed role as in loadAvailableScenicList.
                        if (reloadedForAnotherRole(selectedRoleId)) return@withContext
                        _uiState.update {
                            // The ids are merged with the current selection and deduplicated,
                            // because initWithPendingData has already put the same ids there.
                            it.copy(
                                selectedScenicIds = (it.selectedScenicIds + preselectedIds).distinct(),
                                selectedScenicNames = (it.selectedScenicNames + preselectedNames).distinct(),
                                availableScenicList = updatedAvailableScenicList,
                                isLoadingScenicList = false
                            )
                        }
                    }
                }
            },
            onRequestError = { _, _ ->
                _uiState.update {
                    it.copy(isLoadingScenicList = false)
                }
                Toaster.show("获取景区列表失败")
            }
        )
    }
    
    /**
     * 加载用户已有的景区和角色权限
     */
    private fun loadExistingScenicAndRoles() {
        // A missing cache gives an empty list and so no role options.
        val rolePermissionList =
            appStore.getRolePermissionList() ?: emptyList()
        
        // 提取所有角色选项，去重
        val seenRoleIds = mutableSetOf<Int>()
        // Keeps the first entry for each role id in cache order. Example: entries for roles 3, 5,
        // 3 give options 3 and 5. A null notes value becomes an empty description.
        val roleOptions =
            rolePermissionList.mapNotNull { permission ->
                if (permission.role.id !in seenRoleIds) {
                    seenRoleIds.add(permission.role.id)
                    RoleOption(
                        id = permission.role.id,
                        name = permission.role.name,
                        description = permission.role.notes ?: "",
                        isSelected = false
                    )
                } else null
            }
        
        _uiState.update {
            it.copy(
                rolePermissionList = rolePermissionList,
                availableRoleList = roleOptions
            )
        }
    }
    
    /**
     * 加载初始数据
     */
    private fun loadInitialData() {
        // The only startup step; it makes no network call.
        loadExistingScenicAndRoles()
    }
    
    /**
     * 显示现有权限对话框
     */
    fun showExistingRoleDialog() {
        _uiState.update { it.copy(showExistingRoleDialog = true) }
    }
    
    /**
     * 隐藏现有权限对话框
     */
    fun hideExistingRoleDialog() {
        _uiState.update { it.copy(showExistingRoleDialog = false) }
    }

    /**
     * 前往申请
     */
    fun onApplyNow(){
        // Hands this route name to toPage from BaseViewModel.
        toPage("scenicapplication")
    }
    
    /**
     * 显示景区列表对话框
     */
    fun showScenicListDialog(roleName: String, scenicList: List<ScenicInfo>) {
        // Only the spot names are kept for the dialog; the ScenicInfo objects are not stored.
        _uiState.update {
            it.copy(
                showScenicListDialog = true,
                dialogRoleName = roleName,
                dialogScenicList = scenicList.map { it.name }
            )
        }
    }
    
    /**
     * 隐藏景区列表对话框
     */
    fun hideScenicListDialog() {
        _uiState.update {
            it.copy(
                showScenicListDialog = false,
                dialogRoleName = "",
                dialogScenicList = emptyList()
            )
        }
    }
    
    /**
     * 显示景区选择器
     */
    fun showScenicPicker() {
        val currentState = _uiState.value
        // A role must be chosen first, since the list's disabled marks are computed for that role.
        if (currentState.selectedRoleId == null) {
            Toaster.show("请先选择角色")
            return
        }
        
        // The picker opens before any fetch, so the UI can show loading through
        // isLoadingScenicList.
        _uiState.update { it.copy(showScenicPicker = true) }
        
        // 如果还没有加载景区列表，现在开始加载
        if (currentState.availableScenicList.isEmpty() && !currentState.isLoadingScenicList) {
            loadAvailableScenicList()
        }
    }
    
    /**
     * 隐藏景区选择器
     */
    fun hideScenicPicker() {
        _uiState.update { it.copy(showScenicPicker = false) }
    }
    
    /**
     * 显示角色选择器
     */
    fun showRolePicker() {
        _uiState.update { it.copy(showRolePicker = true) }
    }
    
    /**
     * 隐藏角色选择器
     */
    fun hideRolePicker() {
        _uiState.update { it.copy(showRolePicker = false) }
    }
    
    /**
     * 切换景区选中状态
     */
    fun toggleScenicSelection(scenicId: Int, scenicName: String) {
        // The new lists are built on Main from a snapshot taken when the coroutine starts. They
        // are then written back on Main, replacing the selection fields as a whole.
        viewModelScope.launch(Dispatchers.Main) {
            val currentState = _uiState.value
            
            // 如果是禁用的景区，不允许修改选择状态
            val targetScenic = currentState.availableScenicList.find { it.id == scenicId }
            // Disabled spots ignore toggles. An id not found in the list gives null here and still
            // toggles.
            if (targetScenic?.isDisabled == true) {
                return@launch
            }
            
            val currentIds = currentState.selectedScenicIds.toMutableList()
            val currentNames = currentState.selectedScenicNames.toMutableList()
            
            // Membership is decided by id, but the name is removed by value, so with duplicate
            // names the first equal name goes.
            val isSelected = currentIds.contains(scenicId)
            if (isSelected) {
                // 取消选择
                currentIds.remove(scenicId)
                currentNames.remove(scenicName)
            } else {
                // 添加选择
                currentIds.add(scenicId)
                currentNames.add(scenicName)
            }
            
            // 重新计算所有景区的选中状态，禁用的景区也标记为选中
            val updatedAvailableScenicList = currentState.availableScenicList.map { option ->
                option.copy(
                    isSelected = if (option.isDisabled) true else currentIds.contains(option.id)
                )
            }
            
            _uiState.update {
                it.copy(
                    selectedScenicIds = currentIds,
                    selectedScenicNames = currentNames,
                    availableScenicList = updatedAvailableScenicList
                )
            }
        }
    }
    
    /**
     * 选择角色
     */
    fun selectRole(roleId: Int, roleName: String) {
        // Marks only the chosen role, closes the picker and empties the scenic selection and list,
        // so the next picker open fetches for the new role. A fetch still running keeps
        // isLoadingScenicList on; reloadedForAnotherRole handles it when it returns.
        _uiState.update { currentState ->
            val updatedRoleList = currentState.availableRoleList.map {
                it.copy(isSelected = it.id == roleId)
            }
            currentState.copy(
                selectedRoleId = roleId,
                selectedRoleName = roleName,
                availableRoleList = updatedRoleList,
                showRolePicker = false,
                // 清空已选景区
                selectedScenicIds = emptyList(),
                selectedScenicNames = emptyList(),
                availableScenicList = emptyList()
            )
        }
    }
    
    /**
     * 清除角色选择
     */
    fun clearRoleSelection() {
        // An empty name means no role is chosen, so no dialog is shown.
        if (_uiState.value.selectedRoleName.isNotEmpty()) {
            showDeleteRoleConfirmDialog()
        }
    }
    
    /**
     * 显示删除角色确认对话框
     */
    fun showDeleteRoleConfirmDialog() {
        // The name is taken from the state at call time for the dialog text.
        val currentState = _uiState.value
        _uiState.update {
            it.copy(
                showDeleteConfirmDialog = true,
                deleteDialogType = "role",
                deleteDialogName = currentState.selectedRoleName
            )
        }
    }
    
    /**
     * 显示删除景区确认对话框
     */
    fun showDeleteScenicConfirmDialog(scenicId: Int, scenicName: String) {
        // The id is kept for confirmDeleteScenic, which also uses deleteDialogName as the name to
        // remove.
        _uiState.update {
            it.copy(
                showDeleteConfirmDialog = true,
                deleteDialogType = "scenic",
                deleteDialogName = scenicName,
                pendingDeleteScenicId = scenicId
            )
        }
    }
    
    /**
     * 取消删除操作
     */
    fun cancelDeleteConfirm() {
        _uiState.update {
            it.copy(
                showDeleteConfirmDialog = false,
                deleteDialogType = "",
                deleteDialogName = "",
                pendingDeleteScenicId = null
            )
        }
    }
    
    /**
     * 确认删除角色
     */
    fun confirmDeleteRole() {
        _uiState.update { state ->
            // 先取消所有角色的选中状态
            val updatedRoleList = state.availableRoleList.map { it.copy(isSelected = false) }
            // Clears the role and every scenic value, and closes the dialog, in one update.
            state.copy(
                selectedRoleId = null,
                selectedRoleName = "",
                availableRoleList = updatedRoleList,
                // 清空已选景区
                selectedScenicIds = emptyList(),
                selectedScenicNames = emptyList(),
                availableScenicList = emptyList(),
                showDeleteConfirmDialog = false,
                deleteDialogType = "",
                deleteDialogName = ""
            )
        }
    }
    
    /**
     * 确认删除景区
     */
    fun confirmDeleteScenic() {
        val currentState = _uiState.value
        // Without a pending id, nothing changes and the dialog stays open.
        val scenicId = currentState.pendingDeleteScenicId ?: return
        
        val currentIds = currentState.selectedScenicIds.toMutableList()
        val currentNames = currentState.selectedScenicNames.toMutableList()
        
        // 移除指定景区
        if (scenicId in currentIds) {
            currentIds.remove(scenicId)
            val namesIndex = currentNames.indexOf(currentState.deleteDialogName)
            if (namesIndex >= 0) {
                currentNames.removeAt(namesIndex)
            }
        }

        // The lists come from the state read at call time; the write on Main replaces the
        // selection fields whole, overwriting any change made meanwhile.
        viewModelScope.launch(Dispatchers.Default) {
            val updatedAvailableScenicList = currentState.availableScenicList.map { option ->
                option.copy(
                    isSelected = if (option.isDisabled) true else currentIds.contains(option.id)
                )
            }
            withContext(Dispatchers.Main){
                _uiState.update {
                    it.copy(
                        selectedScenicIds = currentIds,
                        selectedScenicNames = currentNames,
                        // 重新计算所有景区的选中状态，禁用的景区也标记为选中
                        availableScenicList = updatedAvailableScenicList,
                        showDeleteConfirmDialog = false,
                        deleteDialogType = "",
                        deleteDialogName = "",
                        pendingDeleteScenicId = null
                    )
                }
            }
        }
    }
    
    /**
     * 初始化基于传入的申请数据
     */
    fun initWithPendingData(pendingData: RoleApplyPendingResponse) {
        // 设置角色信息
        val roleId = pendingData.roleId
        // The role id and name are taken as given; if the id is not in availableRoleList, no
        // option is marked but the id is still set.
        val roleName = pendingData.roleName
        
        // 设置景区信息
        val scenicIds = pendingData.scenicList.map { it.id }
        val scenicNames = pendingData.scenicList.map { it.name }
        
        // 更新角色列表，标记已选中的角色
        val updatedRoleList = _uiState.value.availableRoleList.map {
            it.copy(isSelected = it.id == roleId)
        }
        
        // The spot names are set directly here, before the scenic list is fetched.
        _uiState.update {
            it.copy(
                selectedRoleId = roleId,
                selectedRoleName = roleName,
                selectedScenicIds = scenicIds,
                selectedScenicNames = scenicNames,
                availableRoleList = updatedRoleList
            )
        }
        
        // 加载景区列表，并预选已有的景区
        loadAvailableScenicListWithPreselection(scenicIds)
    }
    
    /**
     * 提交权限申请
     */
    fun submit() {
        val currentState = _uiState.value
        
        // The guard also rejects a call while a submission is in flight, so a second tap during
        // the request sends nothing.
        if (currentState.selectedScenicIds.isEmpty() ||
            currentState.selectedRoleId == null ||
            currentState.isSubmitting
        ) {
            Toaster.show("请选择景区和角色")
            return
        }
        
        val scenicIds = currentState.selectedScenicIds
        val roleId = currentState.selectedRoleId
        
        if (scenicIds.isEmpty()) {
            Toaster.show("请至少选择一个景区")
            return
        }
        
        if (roleId == null) {
            Toaster.show("请选择角色")
            return
        }
        
        // Loading and isSubmitting are set before the request, and both callbacks clear them. On
        // success, navigateBack passes the return-flag map to the previous screen.
        showLoading()
        _uiState.update { it.copy(isSubmitting = true) }
        handleResultWithData(
            repository.submitRoleApply(
                RoleApplySubmitRequest(
                    scenicId = scenicIds,
                    roleId = roleId
                )
            ).asResult(),
            onSuccess = {
                hideLoading()
                _uiState.update { state -> state.copy(isSubmitting = false) }
                Toaster.show("提交成功")
                // 返回上一页
                navigateBack(mapOf("key_out_permission_apply_return" to true))
            },
            onRequestError = { _, _ ->
                hideLoading()
                _uiState.update { it.copy(isSubmitting = false) }
                Toaster.show("提交失败，请稍后重试")
            }
        )
    }
    
    /**
     * 返回上一页并携带刷新标志
     */
    fun navigateBackWithFlag() {
        // Sends the same flag map as a successful submit, so the previous screen gets the same
        // return signal.
        navigateBack(mapOf("key_out_permission_apply_return" to true))
    }

}
