/*
 * Reuses the upload form to change an existing material. On creation it fetches the material's
 * detail by materialId and fills the inherited form flows. The user then edits them through the
 * parent's methods, and editMaterial validates the same form with checkForm and sends it with the
 * id. The parent's init runs first and starts loading the spot list, which may land before or
 * after the detail.
 */
package com.dalnovik.follow.ui.material.viewmodel

import android.content.Context
import android.net.Uri
import androidx.lifecycle.SavedStateHandle
import com.hjq.toast.Toaster
import com.dalnovik.follow.datastore.AppState
import com.dalnovik.follow.datastore.AppStoreDataSource
import com.dalnovik.follow.navigation.AppNavigator
import com.dalnovik.follow.network.manager.UploadManager
import com.dalnovik.follow.network.model.request.EditMaterialRequest
import com.dalnovik.follow.network.model.response.ScenicSpotItem
import com.dalnovik.follow.network.repository.NetWorkRepository
import com.dalnovik.follow.network.result.asResult

/**
 * 编辑素材：载入 material_id 对应素材的表单，修改后重新提交审核。
 */
class EditMaterialViewModel(
    navigator: AppNavigator,
    appState: AppState,
    netWorkRepository: NetWorkRepository,
    appStoreDataSource: AppStoreDataSource,
    uploadManager: UploadManager,
    androidContext: Context,
    savedStateHandle: SavedStateHandle,
) : UploadMaterialViewModel(navigator, appState, netWorkRepository, appStoreDataSource, uploadManager, androidContext) {

    /** The route hands material_id over as a string; a missing one reads as 0. */
    val materialId: Int = savedStateHandle.get<String>("material_id")?.toIntOrNull() ?: 0

    init {
        handleResultWithData(
            netWorkRepository.getMaterialDetail(materialId).asResult(),
            onSuccess = { detail ->
                _materialName.value = detail.name.orEmpty()
                detail.scenicSpotId?.let { id -> _selectedScenicSpot.value = _scenicSpots.value.find { it.id == id.toLong() } ?: ScenicSpotItem(id = id.toLong()) }
                val media = detail.mediaList.orEmpty()
                _selectedMediaType.value = ((media.firstOrNull()?.type ?: 1) - 1).coerceIn(0, 1)
                _mediaList.value = media.map {
                    // These files already have an OSS URL. The URL therefore serves as both the
                    // URI and ossUrl, with no local path, and checkForm sends it back unchanged.
                    UploadedMediaItem(Uri.parse(it.ossUrl.orEmpty()), "", it.originalName.orEmpty(), it.size ?: 0, it.width ?: 0, it.height ?: 0, it.ossUrl.orEmpty())
                }
                _coverImage.value = detail.coverUrl?.takeIf { it.isNotEmpty() }?.let {
                    // An empty cover URL counts as no cover, which checkForm then reports as
                    // missing.
                    UploadedMediaItem(Uri.parse(it), "", "", (detail.coverSize ?: 0).toLong(), 0, 0, it)
                }
                _tags.value = detail.materialTag.orEmpty().map { MaterialTag(it.id, it.name) }
            },
        )
    }

    fun editMaterial() {
        val form = checkForm() ?: return
        showLoading()
        // The request reuses the checked form plus the id. On success the previous screen gets
        // refresh = true.
        handleResultWithData(
            netWorkRepository.editMaterial(
                EditMaterialRequest(materialId, form.name, mediaType = form.mediaType, mediaList = form.media, coverUrl = form.cover.ossUrl,
                    coverSize = form.cover.size.toString(), scenicSpotId = form.spot.id, materialTag = form.tags),
            ).asResult(),
            onSuccess = {
                Toaster.show("修改成功，等待审核")
                navigateBack(mapOf("refresh" to true))
            },
            onFinally = { hideLoading() },
        )
    }

    companion object {
        fun onMaterialResult(title: String, viewModel: EditMaterialViewModel, progress: Int) =
            UploadMaterialViewModel.onMaterialResult(title, viewModel, progress)
    }
}
