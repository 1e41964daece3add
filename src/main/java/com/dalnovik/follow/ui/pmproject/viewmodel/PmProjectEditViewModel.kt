/*
 * Loads one project into the shared form for editing and sends it back as an update. The id comes
 * from the saved state, and init loads the detail. fill copies the detail into the base form's
 * flows, then resolves scenic names and the scenic spot with two more requests. Existing cover and
 * carousel URLs are wrapped as finished uploads, so checkedForm passes them through unless the
 * user replaces them. save follows the add flow but sends the project id in an update request of
 * the chosen type.
 */
package com.dalnovik.follow.ui.pmproject.viewmodel

import android.content.Context
import android.net.Uri
import androidx.lifecycle.SavedStateHandle
import com.dalnovik.follow.datastore.AppState
import com.dalnovik.follow.datastore.AppStoreDataSource
import com.dalnovik.follow.navigation.AppNavigator
import com.dalnovik.follow.network.manager.UploadManager
import com.dalnovik.follow.network.model.request.StoreManagerOfflineUpdateRequest
import com.dalnovik.follow.network.model.request.StoreManagerUpdateRequest
import com.dalnovik.follow.network.model.response.ProjectDetailResponse
import com.dalnovik.follow.network.repository.NetWorkRepository
import com.dalnovik.follow.network.result.asResult
import com.dalnovik.follow.utils.MediaPickerCallback
import com.dalnovik.follow.ui.material.viewmodel.UploadedMediaItem
import com.hjq.toast.Toaster
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/** 编辑项目（店长）：读取项目详情填入表单，保存时按类型调用 storeManagerUpdate / storeManagerOfflineUpdate。 */
class PmProjectEditViewModel(
    appNavigator: AppNavigator,
    appState: AppState,
    savedStateHandle: SavedStateHandle,
    netWorkRepository: NetWorkRepository,
    appStoreDataSource: AppStoreDataSource,
    uploadManager: UploadManager,
    application: Context
) : PmProjectFormViewModel(appNavigator, appState, netWorkRepository, appStoreDataSource, uploadManager, application) {

    val pageTitle = "编辑项目"

    /** The route passes the id as a string (see PmProjectDetailViewModel.editProject). */
    val projectId: Int = savedStateHandle.get<String>("projectId")?.toIntOrNull() ?: 0

    /**
     * True until the detail request finishes, so the screen can hold back the form until then.
     */
    internal val _loading = MutableStateFlow(true)
    val loading: StateFlow<Boolean> = _loading

    /**
     * init comes after projectId and _loading are declared, so both already hold their values when
     * loadDetail runs.
     */
    init {
        loadDetail()
    }

    /**
     * A missing or non-numeric projectId is 0, and in that case the detail is requested for id 0.
     */
    private fun loadDetail() {
        handleResultWithData(
            flow = repository.storeManagerProjectDetail(projectId).asResult(),
            onSuccess = ::fill,
            onError = { message, _ -> Toaster.show("加载详情失败: $message") },
            showToast = false,
            onComplete = { _loading.value = false }
        )
    }

    private fun fill(detail: ProjectDetailResponse) {
        val extra = detail.extra
        // Any type other than ONLINE_PROJECT_TYPE puts the form in offline mode; for example, 19
        // gives TYPE_ONLINE.
        projectType.value = if (detail.type == ONLINE_PROJECT_TYPE) TYPE_ONLINE else TYPE_OFFLINE
        projectName.value = detail.name
        projectIntro.value = detail.description
        // Fields absent from extra become empty strings and show as blank. number and amount later
        // send a blank value as 0.
        projectRules.value = extra?.projectRule.orEmpty()
        needVerify.value = detail.needVerify == 1
        projectPrice.value = detail.price
        projectSalePrice.value = detail.salePrice.orEmpty()
        projectDeposit.value = detail.priceDeposit.orEmpty()
        // Counts arrive as numbers and become strings for the text fields; a missing count stays
        // blank.
        checkInPointCount.value = extra?.settleSpotNum?.toString().orEmpty()
        filmCount.value = extra?.singleSpotMaterialNum?.toString().orEmpty()
        retouchedCount.value = extra?.singleSpotPhotoNum?.toString().orEmpty()
        videoCount.value = extra?.singleSpotVideoNum?.toString().orEmpty()
        singleFilmPrice.value = extra?.priceMaterial.orEmpty()
        singleRetouchedPrice.value = extra?.pricePhoto.orEmpty()
        singleEditedVideoPrice.value = extra?.priceVideo.orEmpty()
        filmPackagePrice.value = extra?.priceMaterialAll.orEmpty()
        // Each package gets the same label format that putFilmPackage builds: 10 and "99" give
        // "10张 ¥99".
        filmPackages.value = extra?.packageList.orEmpty().map { FilmPackage(it.materialNum, it.price, "${it.materialNum}张 ¥${it.price}") }
        // An empty cover URL leaves the form without a cover.
        _coverImage.value = detail.coverProject.takeIf { it.isNotEmpty() }?.let(::uploaded)
        _carouselMedia.value = detail.coverCarousel.orEmpty().map(::uploaded)
        // The scenics come back as ids; the manager's scenic list gives their names.
        val scenicIds = extra?.scenicIds ?: listOfNotNull(detail.scenicId)
        // Only scenics from this list whose ids appear in scenicIds are selected, so an id the
        // list does not contain is dropped.
        handleResultWithData(
            flow = repository.storeManagerScenicList(appStoreDataSource.getUserId()).asResult(),
            onSuccess = { list ->
                scenicList.value = list.map { it.toScenicInfo() }
                selectedScenics.value = scenicList.value.filter { it.id in scenicIds }
            }
        )
        // The spot is looked up only when the detail has both a scenic id and a spot id; spot ids
        // are compared as Long.
        if (detail.scenicId != null && detail.scenicSpotId != null) {
            handleResultWithData(
                flow = repository.scenicSpotListAll(detail.scenicId.toString()).asResult(),
                onSuccess = { response ->
                    scenicSpotList.value = response.list
                    selectedScenicSpot.value = response.list.firstOrNull { it.id == detail.scenicSpotId.toLong() }
                }
            )
        }
    }

    /**
     * The URL serves as both the Uri and ossUrl, with the name taken after the last slash and
     * progress at 100. The local path and sizes are empty or zero because there is no local file.
     */
    private fun uploaded(url: String) =
        UploadedMediaItem(Uri.parse(url), "", url.substringAfterLast('/'), 0, 0, 0, ossUrl = url, uploadProgress = 100)

    /**
     * Picks in the edit form go to SelectCoverCallback and SelectCarouselCallback, each given this
     * model.
     */
    override fun coverPicked(): MediaPickerCallback = SelectCoverCallback(this)

    override fun carouselPicked(): MediaPickerCallback = SelectCarouselCallback(this)

    fun save() {
        // A null form means checkedForm has already shown what is missing.
        val form = checkedForm() ?: return
        showLoading()
        val scenics = selectedScenics.value
        if (projectType.value == TYPE_OFFLINE) {
            // Unlike the add form, the offline update passes storeId as nullable.
            val request = StoreManagerOfflineUpdateRequest(
                id = projectId, name = projectName.value, scenicId = scenics.first().id, description = projectIntro.value,
                price = form.price, salePrice = projectSalePrice.value.toDoubleOrNull(), coverProject = form.cover,
                coverCarousel = form.carousel, storeId = selectedStore.value?.id,
                scenicSpotId = selectedScenicSpot.value?.id?.toInt(), needVerify = if (needVerify.value) 1 else 0
            )
            // Failure goes to saveFailed, which shows the message, so showToast is off.
            handleResultWithData(
                flow = repository.storeManagerOfflineUpdate(request).asResult(),
                onSuccess = { saved() }, onError = { message, _ -> saveFailed(message) }, showToast = false
            )
        } else {
            // The online update carries the same fields as the online create request, plus the
            // project id.
            val request = StoreManagerUpdateRequest(
                id = projectId, name = projectName.value, description = projectIntro.value, coverProject = form.cover,
                coverCarousel = form.carousel, projectRule = projectRules.value, scenicId = scenics.map { it.id },
                settleSpotNum = number(checkInPointCount), price = form.price, priceMaterial = amount(singleFilmPrice),
                pricePhoto = amount(singleRetouchedPrice), priceVideo = amount(singleEditedVideoPrice),
                priceMaterialAll = filmPackagePrice.value.toDoubleOrNull(), packageList = packages(),
                userId = appStoreDataSource.getUserId().toIntOrNull() ?: 0, singleSpotMaterialNum = number(filmCount),
                singleSpotPhotoNum = number(retouchedCount), singleSpotVideoNum = number(videoCount)
            )
            handleResultWithData(
                flow = repository.storeManagerUpdate(request).asResult(),
                onSuccess = { saved() }, onError = { message, _ -> saveFailed(message) }, showToast = false
            )
        }
    }

    private companion object {
        /** The type the online create request sends (StoreManagerCreateRequest.type). */
        const val ONLINE_PROJECT_TYPE = 19
    }
}
