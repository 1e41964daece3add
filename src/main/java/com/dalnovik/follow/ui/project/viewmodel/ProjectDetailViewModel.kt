/*
 * Holds the state for a project detail screen, keyed by the projectId read from the route
 * arguments. Creating it with a positive ID starts a repository load at once. The detail, a
 * loading flag and a delete-dialog flag are exposed only as read-only StateFlows. Discount text
 * and navigation to the edit page both depend on a detail that has already loaded. A successful
 * delete closes the dialog and navigates back.
 */
package com.dalnovik.follow.ui.project.viewmodel

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope

import com.hjq.toast.Toaster
import com.dalnovik.follow.base.BaseViewModel
import com.dalnovik.follow.datastore.AppState
import com.dalnovik.follow.navigation.AppNavigator
import com.dalnovik.follow.network.model.response.ProjectDetailResponse
import com.dalnovik.follow.network.repository.NetWorkRepository
import com.dalnovik.follow.network.result.asResult

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * 项目详情ViewModel
 */
class ProjectDetailViewModel(
    navigator: AppNavigator,
    appState: AppState,
    private val repository: NetWorkRepository,
    savedStateHandle: SavedStateHandle
) : BaseViewModel(navigator, appState) {

    // 从路由参数获取项目ID
    val projectId: Int = (savedStateHandle.get<String>("projectId") ?: "").toIntOrNull() ?: 0
    
    /**
     * Stays null until a load succeeds; calculateDiscount and editProject treat null as "not
     * loaded yet".
     */
    private val _projectDetail = MutableStateFlow<ProjectDetailResponse?>(null)
    val projectDetail: StateFlow<ProjectDetailResponse?> = _projectDetail.asStateFlow()
    
    private val _isLoading = MutableStateFlow(false)
    val isLoading: StateFlow<Boolean> = _isLoading.asStateFlow()
    
    private val _showDeleteDialog = MutableStateFlow(false)
    val showDeleteDialog: StateFlow<Boolean> = _showDeleteDialog.asStateFlow()
    
    init {
        // A missing or non-numeric projectId parses to 0, so no request is sent in that case.
        if(projectId > 0){
            loadProjectDetail()
        }
    }
    
    /**
     * 计算折扣
     */
    fun calculateDiscount(): String {
        val detail = _projectDetail.value ?: return "0.0折"
        val price = detail.price.toDoubleOrNull() ?: 0.0
        val otPrice = (detail.otPrice ?: "").toDoubleOrNull() ?: 0.0
        // Example: price "80" and otPrice "100" give 80 / 100 * 10 = 8.0, shown as "8.0折"; an
        // unparsable or non-positive price on either side gives "0.0折".
        return if (otPrice <= 0 || price <= 0) {
            "0.0折"
        } else {
            val discount = (price / otPrice * 10)
            "%.1f折".format(discount)
        }
    }
    
    /**
     * 加载项目详情
     */
    fun loadProjectDetail() {
        if (projectId <= 0) {
            Toaster.show("项目ID无效")
            return
        }
        viewModelScope.launch {
            _isLoading.value = true
            showLoading()
            // Errors are swallowed, so a failed load keeps the previous detail, or null; onFinal
            // clears both loading indicators either way.
            repository.getProjectInfo(projectId).asResult()
                .handleResultWithData(
                    onSuccess = { detail ->
                        _projectDetail.value = detail
                    },
                    onError = { _, _ -> },
                    onFinal = {
                        _isLoading.value = false
                        hideLoading()
                    }
                )
        }
    }
    
    /**
     * 显示删除确认对话框
     */
    fun showDeleteConfirmDialog() {
        _showDeleteDialog.value = true
    }

    /**
     * 跳转编辑
     */
    fun editProject() {
        // Until a detail has loaded, the edit page is not opened.
        _projectDetail.value ?: return //先判断是否已经加载项目
        toPage("project/project_edit", mapOf("projectId" to projectId.toString()))
    }

    /**
     * 隐藏删除确认对话框
     */
    fun hideDeleteConfirmDialog() {
        _showDeleteDialog.value = false
    }
    
    /**
     * 删除项目
     */
    fun deleteProject() {
        if (projectId <= 0) {
            Toaster.show("项目ID无效")
            return
        }
        viewModelScope.launch {
            showLoading()
            // Failure leaves the delete dialog open; only success closes it and navigates back.
            repository.deleteProject(projectId).asResult()
                .handleResultWithData(
                    onSuccess = {
                        Toaster.show("删除成功")
                        hideLoading()
                        _showDeleteDialog.value = false
                        // 返回上一页并带回已删除的项目ID
                        navigateBack(mapOf("deletedProjectId" to projectId))
                    },
                    onError = { _, _ -> hideLoading() },
                    onFinal = { hideLoading() }
                )
        }
    }
}
