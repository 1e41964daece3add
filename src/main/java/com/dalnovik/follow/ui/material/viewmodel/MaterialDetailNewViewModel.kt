/*
 * Loads, deletes and opens for editing one material whose id comes from the saved-state argument
 * material_id. Each network call runs the repository flow on the IO dispatcher, wraps it with
 * asResult and passes it to handleResultWithData. The callbacks of handleResultWithData then
 * update the state flows that the UI observes. An id of 0 blocks loading and deletion, and editing
 * needs a loaded detail.
 */
package com.dalnovik.follow.ui.material.viewmodel

import androidx.lifecycle.SavedStateHandle
import com.hjq.toast.Toaster
import com.dalnovik.follow.base.BaseViewModel
import com.dalnovik.follow.datastore.AppState
import com.dalnovik.follow.navigation.AppNavigator
import com.dalnovik.follow.network.model.response.MaterialDetailResponse
import com.dalnovik.follow.network.repository.NetWorkRepository
import com.dalnovik.follow.network.result.asResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.flowOn

/**
 * 素材详情 ViewModel (新版本)
 * 
 * - 构造函数注入 Navigator AppState Repository SavedStateHandle
 * - 继承 BaseViewModel
 * - 使用 handleResultWithData 处理网络请求
 * - 通过 getMaterialDetail() 加载数据
 */
class MaterialDetailNewViewModel(
    navigator: AppNavigator,
    appState: AppState,
    private val repository: NetWorkRepository,
    savedStateHandle: SavedStateHandle
) : BaseViewModel(navigator, appState) {

    /**
     * The argument is read as a String and parsed. A missing or non-numeric value becomes 0; for
     * example, "12a" gives 0, which the actions below treat as invalid.
     */
    private val materialId: Int =
        savedStateHandle.get<String>("material_id")?.toIntOrNull() ?: 0

    /**
     * Stays null until a load succeeds, and navigateToEdit checks it.
     */
    private val _materialDetail: MutableStateFlow<MaterialDetailResponse?> = MutableStateFlow(null)
    val materialDetail: StateFlow<MaterialDetailResponse?> = _materialDetail.asStateFlow()

    private val _isLoading = MutableStateFlow(false)
    val isLoading: StateFlow<Boolean> = _isLoading.asStateFlow()

    private val _isDeleteConfirmDialogShow = MutableStateFlow(false)
    val isDeleteConfirmDialogShow: StateFlow<Boolean> = _isDeleteConfirmDialogShow.asStateFlow()

    /**
     * 加载素材详情
     * 使用 handleResultWithData 处理网络请求
     */
    fun getMaterialDetail() {
        if (materialId == 0) {
            Toaster.show("素材ID无效")
            return
        }

        // onFinally resets this, so it returns to false after either success or error.
        _isLoading.value = true
        handleResultWithData(
            result = repository.getMaterialDetail(materialId)
                .flowOn(Dispatchers.IO)
                .asResult(),
            onSuccess = { data -> _materialDetail.value = data },
            onError = { _: String, e: Throwable? -> Toaster.show("获取素材详情失败: $e") },
            onFinally = { _isLoading.value = false }
        )
    }

    /**
     * 确认删除素材
     * 调用 repository.deleteMaterial 删除素材
     * 成功后返回上一页并回传被删除的素材ID
     */
    fun confirmDeleteMaterial() {
        if (materialId == 0) {
            Toaster.show("素材ID无效")
            return
        }

        // The dialog closes before the request starts, so it stays closed even if the deletion
        // fails.
        _isDeleteConfirmDialogShow.value = false
        // Deletion uses the base class loading indicator, not isLoading.
        showLoading()
        // On success, the id is handed back to the previous screen under the key
        // deletedMaterialId.
        handleResultWithData(
            result = repository.deleteMaterial(materialId)
                .flowOn(Dispatchers.IO)
                .asResult(),
            onSuccess = {
                Toaster.show("删除成功")
                navigateBack(mapOf("deletedMaterialId" to materialId))
            },
            onError = { _: String, e: Throwable? -> Toaster.show("删除失败: $e") },
            onFinally = { hideLoading() }
        )
    }

    /**
     * 隐藏删除确认对话框
     */
    fun hideDeleteConfirmDialog() {
        _isDeleteConfirmDialogShow.value = false
    }

    /**
     * 显示删除确认对话框
     */
    fun showDeleteConfirmDialog() {
        _isDeleteConfirmDialogShow.value = true
    }

    /**
     * 跳转到编辑页
     * 传递当前的 materialId 到编辑页
     */
    fun navigateToEdit() {
        // A successful load is required first. Only the id, not the loaded detail, is passed to
        // the edit route.
        if (_materialDetail.value == null) {
            Toaster.show("素材详情未加载")
            return
        }
        toPage(
            route = "material/material_edit",
            args = mapOf(
                "material_id" to materialId
            ),
        )
    }
}
