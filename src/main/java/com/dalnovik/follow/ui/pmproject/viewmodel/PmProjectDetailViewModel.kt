/*
 * Backs the project detail screen: reads projectId from navigation arguments, loads the detail
 * into a state flow on creation, and exposes flows for loading state and delete-dialog visibility.
 * Deleting calls the repository and, on success, navigates back carrying deletedProjectId; editing
 * opens the edit route with the same ID. calculateDiscount derives a display string from the
 * loaded prices.
 */
package com.dalnovik.follow.ui.pmproject.viewmodel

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
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class PmProjectDetailViewModel(
    navigator: AppNavigator,
    appState: AppState,
    private val repository: NetWorkRepository,
    savedStateHandle: SavedStateHandle,
) : BaseViewModel(navigator, appState) {
    private val _projectDetail = MutableStateFlow<ProjectDetailResponse?>(null)
    val projectDetail = _projectDetail.asStateFlow()
    private val _isLoading = MutableStateFlow(false)
    val isLoading = _isLoading.asStateFlow()
    private val _showDeleteDialog = MutableStateFlow(false)
    val showDeleteDialog = _showDeleteDialog.asStateFlow()

    // 从导航参数获取项目ID
    val projectId: Int =
        savedStateHandle.get<String>("projectId")?.toIntOrNull()
            ?: 0

    /**
     * A missing or non-numeric projectId argument falls back to 0, so no load is started; a later
     * loadProjectDetail call with that ID only shows a toast.
     */
    init {
        if (projectId > 0) {
            loadProjectDetail()
        }
    }

    fun loadProjectDetail() {
        if (projectId <= 0) {
            Toaster.show("项目ID无效")
            return
        }

        viewModelScope.launch {
            _isLoading.value = true
            showLoading()

            // Errors are ignored, so a failed load keeps projectDetail at its previous value (null
            // on first load) while onFinish still clears both loading indicators.
            repository.storeManagerProjectDetail(projectId)
                .asResult()
                .handleResultWithData(
                    onSuccess = { data ->
                        _projectDetail.value = data
                    },
                    onError = { _, _ -> },
                    onFinish = {
                        _isLoading.value = false
                        hideLoading()
                    },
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

            // The dialog is closed only on success; on error it stays open and the message is
            // toasted.
            repository.storeManagerDeleteProject(projectId)
                .asResult()
                .handleResultWithData(
                    onSuccess = {
                        Toaster.show("删除成功")
                        hideLoading()
                        _showDeleteDialog.value = false
                        // 返回上一页并标记项目已删除
                        navigateBack(mapOf("deletedProjectId" to projectId))
                    },
                    onError = { errorMsg, _ ->
                        Toaster.show(errorMsg)
                    },
                    onFinish = {
                        hideLoading()
                    },
                )
        }
    }

    /**
     * 编辑项目
     */
    fun editProject() {
        // The ID goes as a string, the same form this view model reads its own projectId argument
        // in.
        toPage(
            "project/pm_project_edit",
            mapOf(
                "projectId" to projectId.toString(),
            ),
        )
    }

    /**
     * 计算折扣信息
     */
    fun calculateDiscount(): String {
        val detail = _projectDetail.value ?: return "0.0折"

        // Type 4 reads price as the current price and otPrice as the original; other types swap
        // the two fields.
        val (currentPrice, originalPrice) = if (detail.type == 4) {
            // type为4时，先取price，再取otPrice
            Pair(
                detail.price.toDoubleOrNull(),
                detail.otPrice?.toDoubleOrNull(),
            )
        } else {
            Pair(
                detail.otPrice?.toDoubleOrNull(),
                detail.price.toDoubleOrNull(),
            )
        }

        val current = currentPrice ?: 0.0
        val original = originalPrice ?: 0.0

        // A null, unparseable, zero or negative value on either side yields "0.0折".
        return if (current <= 0 || original <= 0) {
            "0.0折"
        } else {
            // Example: type 4 with price "80" and otPrice "100" gives 100 / 80 * 10 = 12.5,
            // formatted as "12.5折".
            val discount = original / current * 10
            String.format("%.1f折", discount)
        }
    }
}
