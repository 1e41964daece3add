/*
 * Holds the state of the store manager's project form and the steps shared by adding and editing.
 * Each field is a MutableStateFlow that the screen reads and writes through the update functions.
 * For offline goods, dialogs chain from scenic to store to scenic spot, each loaded by a
 * repository call. Cover and carousel files are uploaded through UploadManager as soon as they are
 * picked, and their progress is written into the media items and into uploadDialogState.
 * Subclasses supply the picker callbacks and a save that calls checkedForm, builds its request
 * with packages, number and amount, and ends in saved or saveFailed.
 */
package com.dalnovik.follow.ui.pmproject.viewmodel

import android.app.Activity
import android.content.Context
import android.net.Uri
import androidx.lifecycle.viewModelScope
import com.dalnovik.follow.base.BaseViewModel
import com.dalnovik.follow.datastore.AppState
import com.dalnovik.follow.datastore.AppStoreDataSource
import com.dalnovik.follow.navigation.AppNavigator
import com.dalnovik.follow.network.manager.UploadManager
import com.dalnovik.follow.network.model.entity.UploadTaskEntity
import com.dalnovik.follow.network.model.request.StoreManagerCreatePackageItem
import com.dalnovik.follow.network.model.response.ScenicInfo
import com.dalnovik.follow.network.model.response.ScenicSpotItem
import com.dalnovik.follow.network.model.response.StoreItem
import com.dalnovik.follow.network.repository.NetWorkRepository
import com.dalnovik.follow.network.result.asResult
import com.dalnovik.follow.ui.material.viewmodel.UploadDialogState
import com.dalnovik.follow.ui.material.viewmodel.UploadedMediaItem
import com.dalnovik.follow.utils.MediaPickerCallback
import com.dalnovik.follow.utils.MediaType
import com.dalnovik.follow.utils.ToastUtils
import com.hjq.toast.Toaster
import java.io.File
import java.util.UUID
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/**
 * The store manager's project form, shared by add and edit: online (type [TYPE_ONLINE]: scenics,
 * counts and prices per spot, film packages) or offline goods ([TYPE_OFFLINE]: one scenic, store,
 * spot, price and sale price); cover and carousel go to OSS through [UploadManager].
 */
abstract class PmProjectFormViewModel(
    appNavigator: AppNavigator,
    appState: AppState,
    val repository: NetWorkRepository,
    protected val appStoreDataSource: AppStoreDataSource,
    val uploadManager: UploadManager,
    protected val application: Context
) : BaseViewModel(appNavigator, appState) {

    /**
     * Starts as online; the edit form sets it from the loaded detail.
     */
    val projectType = MutableStateFlow(TYPE_ONLINE)
    val projectName = MutableStateFlow("")
    val projectIntro = MutableStateFlow("")
    val projectRules = MutableStateFlow("")
    /**
     * An offline form holds at most one scenic here, as toggleScenic replaces the selection.
     */
    val selectedScenics = MutableStateFlow<List<ScenicInfo>>(emptyList())
    val scenicList = MutableStateFlow<List<ScenicInfo>>(emptyList())
    val scenicSelectDialogVisible = MutableStateFlow(false)
    val selectedStore = MutableStateFlow<StoreItem?>(null)
    val storeList = MutableStateFlow<List<StoreItem>>(emptyList())
    val storeSelectDialogVisible = MutableStateFlow(false)
    val selectedScenicSpot = MutableStateFlow<ScenicSpotItem?>(null)
    val scenicSpotList = MutableStateFlow<List<ScenicSpotItem>>(emptyList())
    val scenicSpotDropdownExpanded = MutableStateFlow(false)
    val needVerify = MutableStateFlow(false)
    /**
     * Counts and prices are kept as typed text and parsed only when saving, so a half-typed value
     * causes no error while editing.
     */
    val checkInPointCount = MutableStateFlow("")
    val retouchedCount = MutableStateFlow("")
    val filmCount = MutableStateFlow("")
    val videoCount = MutableStateFlow("")
    val projectPrice = MutableStateFlow("")
    val projectCommission = MutableStateFlow("")
    val projectDeposit = MutableStateFlow("")
    val projectSalePrice = MutableStateFlow("")
    val singleRetouchedPrice = MutableStateFlow("")
    val singleEditedVideoPrice = MutableStateFlow("")
    val singleFilmPrice = MutableStateFlow("")
    val filmPackagePrice = MutableStateFlow("")
    /**
     * putFilmPackage keeps this list sorted by quantity, with no two packages of the same
     * quantity.
     */
    val filmPackages = MutableStateFlow<List<FilmPackage>>(emptyList())
    val filmPackageDialogVisible = MutableStateFlow(false)
    val filmPackageDialogIsEditMode = MutableStateFlow(false)
    val filmPackageDialogQuantity = MutableStateFlow("")
    val filmPackageDialogPrice = MutableStateFlow("")
    val exitConfirmVisible = MutableStateFlow(false)
    val typeSwitchConfirmVisible = MutableStateFlow(false)

    /**
     * These are internal so the picker callbacks and the edit form can write them, while the
     * screen reads the read-only views.
     */
    internal val _coverImage = MutableStateFlow<UploadedMediaItem?>(null)
    val coverImage: StateFlow<UploadedMediaItem?> = _coverImage
    internal val _carouselMedia = MutableStateFlow<List<UploadedMediaItem>>(emptyList())
    val carouselMedia: StateFlow<List<UploadedMediaItem>> = _carouselMedia
    internal val _uploadDialogState = MutableStateFlow<UploadDialogState?>(null)
    val uploadDialogState: StateFlow<UploadDialogState?> = _uploadDialogState

    /** The carousel upload under way: where it starts in the list, how many files, how many reported back. */
    var carouselBatchStart = 0
    /**
     * The add form's carousel callback also sets these, before startCarouselUpload recomputes them
     * from the waiting items.
     */
    var carouselBatchTotal = 0
    var carouselBatchCompleted = 0

    /**
     * The type waiting for confirmation while typeSwitchConfirmVisible is shown.
     */
    private var pendingType: Int? = null
    /**
     * The package opened for editing, replaced on confirm; null while adding a new one.
     */
    private var editingPackage: FilmPackage? = null

    fun updateProjectName(value: String) { projectName.value = value }
    fun updateProjectIntro(value: String) { projectIntro.value = value }
    fun updateProjectRules(value: String) { projectRules.value = value }
    fun updateNeedVerify(value: Boolean) { needVerify.value = value }
    fun updateCheckInPointCount(value: String) { checkInPointCount.value = value }
    fun updateRetouchedCount(value: String) { retouchedCount.value = value }
    fun updateFilmCount(value: String) { filmCount.value = value }
    fun updateVideoCount(value: String) { videoCount.value = value }
    fun updateProjectPrice(value: String) { projectPrice.value = value }
    fun updateProjectCommission(value: String) { projectCommission.value = value }
    fun updateProjectDeposit(value: String) { projectDeposit.value = value }
    fun updateProjectSalePrice(value: String) { projectSalePrice.value = value }
    fun updateSingleRetouchedPrice(value: String) { singleRetouchedPrice.value = value }
    fun updateSingleEditedVideoPrice(value: String) { singleEditedVideoPrice.value = value }
    fun updateSingleFilmPrice(value: String) { singleFilmPrice.value = value }
    fun updateFilmPackagePrice(value: String) { filmPackagePrice.value = value }
    fun updateFilmPackageDialogQuantity(value: String) { filmPackageDialogQuantity.value = value }
    fun updateFilmPackageDialogPrice(value: String) { filmPackageDialogPrice.value = value }

    /** Switching the type clears what the other type filled in, so it asks first once anything is filled. */
    fun onSelectProjectType(type: Int) {
        // Picking the type already set does nothing.
        if (type == projectType.value) return
        // Only the name and the scenic selection count as filled; with both empty the type
        // switches without asking.
        if (projectName.value.isEmpty() && selectedScenics.value.isEmpty()) {
            projectType.value = type
        } else {
            pendingType = type
            typeSwitchConfirmVisible.value = true
        }
    }

    /**
     * Scenics, store and spot are cleared because the two types choose them differently; the other
     * fields keep their text.
     */
    fun confirmTypeSwitch() {
        pendingType?.let { projectType.value = it }
        pendingType = null
        typeSwitchConfirmVisible.value = false
        selectedScenics.value = emptyList()
        selectedStore.value = null
        selectedScenicSpot.value = null
    }

    /**
     * Keeps the current type and forgets the pending one.
     */
    fun cancelTypeSwitch() {
        pendingType = null
        typeSwitchConfirmVisible.value = false
    }

    /** 管理的景区列表。 */
    fun showScenicSelectDialog() {
        // The dialog opens only after the list arrives; on failure it stays closed and a toast is
        // shown.
        handleResultWithData(
            flow = repository.storeManagerScenicList(appStoreDataSource.getUserId()).asResult(),
            onSuccess = { list ->
                scenicList.value = list.map { it.toScenicInfo() }
                scenicSelectDialogVisible.value = true
            },
            onError = { _, _ -> Toaster.show("获取景区列表失败") }
        )
    }

    fun hideScenicSelectDialog() { scenicSelectDialogVisible.value = false }

    /** Online projects take several scenics; offline goods belong to one, and picking it goes on to its store. */
    fun toggleScenic(scenic: ScenicInfo) {
        // With offline goods and scenic A chosen, picking B replaces the selection with [B],
        // closes this dialog and opens the store dialog filtered to B.
        if (projectType.value == TYPE_OFFLINE) {
            selectedScenics.value = listOf(scenic)
            scenicSelectDialogVisible.value = false
            showStoreSelectDialog(scenic)
            return
        }
        // Online selection toggles by id: a scenic already chosen is removed, otherwise it is
        // appended.
        selectedScenics.value =
            if (isScenicSelected(scenic)) selectedScenics.value.filterNot { it.id == scenic.id } else selectedScenics.value + scenic
    }

    fun isScenicSelected(scenic: ScenicInfo): Boolean = selectedScenics.value.any { it.id == scenic.id }

    /** The stores of [scenic] (all stores when null). */
    fun showStoreSelectDialog(scenic: ScenicInfo? = selectedScenics.value.firstOrNull()) {
        // Every store is fetched, and the list is filtered here by scenicId.
        handleResultWithData(
            flow = repository.storeAll().asResult(),
            onSuccess = { response ->
                val all = response.list
                storeList.value = if (scenic != null) all.filter { it.scenicId == scenic.id } else all
                storeSelectDialogVisible.value = true
            },
            onError = { _, _ -> Toaster.show("获取门店列表失败") }
        )
    }

    fun hideStoreSelectDialog() { storeSelectDialogVisible.value = false }

    fun selectStore(store: StoreItem) {
        selectedStore.value = store
        storeSelectDialogVisible.value = false
        // After a store is picked, the spot dropdown opens for the first chosen scenic, if there
        // is one.
        selectedScenics.value.firstOrNull()?.let { showScenicSpotSelect(it) }
    }

    /** The spots of [scenic] (the first chosen scenic when none is given); a spot picked under another scenic is dropped. */
    fun showScenicSpotSelect(scenic: ScenicInfo? = selectedScenics.value.firstOrNull()) {
        // With no scenic there is nothing to fetch.
        scenic ?: return
        // The new spot list replaces the old one, and the dropdown opens only once the response
        // has arrived.
        handleResultWithData(
            flow = repository.scenicSpotListAll(scenic.id.toString()).asResult(),
            onSuccess = { response ->
                selectedScenicSpot.value = selectedScenicSpot.value?.takeIf { spot -> response.list.any { it.id == spot.id } }
                scenicSpotList.value = response.list
                scenicSpotDropdownExpanded.value = true
            },
            onError = { _, _ -> Toaster.show("获取景点列表失败") }
        )
    }

    fun hideScenicSpotSelect() { scenicSpotDropdownExpanded.value = false }

    fun selectScenicSpot(spot: ScenicSpotItem) {
        selectedScenicSpot.value = spot
        scenicSpotDropdownExpanded.value = false
    }

    /**
     * Null opens the dialog empty for a new package; an item fills it with its quantity and price
     * for editing.
     */
    fun showFilmPackageDialog(item: FilmPackage? = null) {
        editingPackage = item
        filmPackageDialogIsEditMode.value = item != null
        filmPackageDialogQuantity.value = item?.quantity?.toString().orEmpty()
        filmPackageDialogPrice.value = item?.price.orEmpty()
        filmPackageDialogVisible.value = true
    }

    /**
     * editingPackage is cleared so the next open starts as a new package unless an item is passed.
     */
    fun hideFilmPackageDialog() {
        filmPackageDialogVisible.value = false
        editingPackage = null
    }

    fun confirmFilmPackage() {
        // When the values do not parse, the dialog stays open with its input.
        if (putFilmPackage()) hideFilmPackageDialog()
    }

    /** Adds the package and leaves the dialog open, emptied, for the next one. */
    fun addAndContinueFilmPackage() {
        if (!putFilmPackage()) return
        // Edit mode ends after the put, so the next entry is a new package.
        editingPackage = null
        filmPackageDialogIsEditMode.value = false
        filmPackageDialogQuantity.value = ""
        filmPackageDialogPrice.value = ""
    }

    private fun putFilmPackage(): Boolean {
        // The quantity must be a whole number above zero and the price must parse as a number; the
        // price is stored as it was typed.
        val quantity = filmPackageDialogQuantity.value.toIntOrNull()
        val price = filmPackageDialogPrice.value
        if (quantity == null || quantity <= 0 || price.toDoubleOrNull() == null) {
            Toaster.show("请输入正确的张数和价格")
            return false
        }
        // Quantity 20 with price "99" gives the label "20张 ¥99".
        val item = FilmPackage(quantity, price, "${quantity}张 ¥$price")
        // The entry being edited and any package with the same quantity are removed before the new
        // one is added, so each quantity appears once. With 10 and 20 listed, adding 20 at a new
        // price replaces the old 20.
        val others = filmPackages.value.filterNot { it == editingPackage || it.quantity == quantity }
        filmPackages.value = (others + item).sortedBy { it.quantity }
        return true
    }

    fun deleteFilmPackage(item: FilmPackage) {
        filmPackages.value = filmPackages.value - item
    }

    fun deleteCover() { _coverImage.value = null }

    /**
     * An index out of range leaves the list unchanged.
     */
    fun deleteCarousel(index: Int) {
        _carouselMedia.value = _carouselMedia.value.filterIndexed { i, _ -> i != index }
    }

    /** A picked cover is uploaded at once; the form keeps its OSS address. */
    fun processCoverImage(path: String) {
        // The local file's name and length go into the item.
        val item = mediaItem(path)
        // While isUploading is set, checkedForm refuses to save.
        _coverImage.value = item.copy(isUploading = true)
        _uploadDialogState.value = UploadDialogState(title = "正在上传封面", progress = 0)
        viewModelScope.launch {
            // Success stores the OSS URL and marks the cover done. Failure clears the uploading
            // flag and resets progress without setting a URL.
            uploadManager.uploadOnlyTask(uploadTask(item), { _, url ->
                _coverImage.value = _coverImage.value?.copy(ossUrl = url, isUploading = false, uploadProgress = 100)
            }, { message ->
                Toaster.show("封面上传失败: $message")
                _coverImage.value = _coverImage.value?.copy(isUploading = false, uploadProgress = 0)
            }, { progress ->
                _coverImage.value = _coverImage.value?.copy(isUploading = progress < 100, uploadProgress = progress)
                // The dialog's progress is clamped to 0..100, and the cover counts as uploading
                // until progress reaches 100.
                _uploadDialogState.value = _uploadDialogState.value?.copy(progress = progress.coerceIn(0, 100))
            })
            // The dialog is closed once uploadOnlyTask returns.
            _uploadDialogState.value = null
        }
    }

    /** The system picker for the cover: one image, uploaded at once. */
    fun selectCover(activity: Activity) = ToastUtils.launch(activity, MediaType.IMAGE, 1, false, coverPicked())

    /** The system picker for the carousel: images and videos, up to [MAX_CAROUSEL] in all. */
    fun selectCarousel(activity: Activity) =
        ToastUtils.launch(activity, MediaType.MIXED, MAX_CAROUSEL - _carouselMedia.value.size, false, carouselPicked())

    /** What a cover pick hands to [processCoverImage]. */
    protected abstract fun coverPicked(): MediaPickerCallback

    /** What a carousel pick hands to [processCarouselMedia] and [startCarouselUpload]. */
    protected abstract fun carouselPicked(): MediaPickerCallback

    /** A picked carousel file joins the list, waiting for [startCarouselUpload]. */
    fun processCarouselMedia(path: String) {
        // isUploading with an empty ossUrl is what startCarouselUpload treats as waiting.
        _carouselMedia.value = _carouselMedia.value + mediaItem(path).copy(isUploading = true)
    }

    /** Uploads the carousel files still waiting, one after another. */
    fun startCarouselUpload() {
        // With items 0 and 1 uploaded and items 2 and 3 just picked, waiting is [2, 3], so the
        // batch starts at 2 with a total of 2.
        val waiting = _carouselMedia.value.indices.filter { _carouselMedia.value[it].run { isUploading && ossUrl.isEmpty() } }
        // When nothing is waiting, the method returns before the counters or the dialog change.
        carouselBatchStart = waiting.firstOrNull() ?: return
        carouselBatchTotal = waiting.size
        carouselBatchCompleted = 0
        // One coroutine goes through the waiting files in order; the title counts them, for
        // example "正在上传素材(2/3)" for the second of three.
        viewModelScope.launch {
            waiting.forEach { index ->
                _uploadDialogState.value = UploadDialogState(title = "正在上传素材(${carouselBatchCompleted + 1}/$carouselBatchTotal)", progress = 0)
                // An index no longer in the list, after a delete, is skipped.
                val item = _carouselMedia.value.getOrNull(index) ?: return@forEach
                uploadManager.uploadOnlyTask(uploadTask(item), { _, url ->
                    updateCarousel(index) { it.copy(ossUrl = url, isUploading = false, uploadProgress = 100) }
                }, { message ->
                    Toaster.show("上传失败: $message")
                    // A failed file stops counting as waiting but keeps no URL. checkedForm
                    // therefore leaves it out of the carousel, and a later startCarouselUpload
                    // does not pick it up again.
                    updateCarousel(index) { it.copy(isUploading = false, uploadProgress = 0) }
                }, { progress ->
                    updateCarousel(index) { it.copy(uploadProgress = progress) }
                    _uploadDialogState.value = _uploadDialogState.value?.copy(progress = progress.coerceIn(0, 100))
                })
                // Failures count toward the batch as well as successes.
                carouselBatchCompleted++
            }
            // The dialog closes after the last file.
            _uploadDialogState.value = null
        }
    }

    /**
     * The item at index is replaced through a new list so the StateFlow emits.
     */
    private fun updateCarousel(index: Int, change: (UploadedMediaItem) -> UploadedMediaItem) {
        _carouselMedia.value = _carouselMedia.value.mapIndexed { i, item -> if (i == index) change(item) else item }
    }

    private fun mediaItem(path: String): UploadedMediaItem {
        val file = File(path)
        return UploadedMediaItem(Uri.fromFile(file), path, file.name, file.length(), 0, 0)
    }

    /**
     * Each task gets a fresh random id. fileType is 1 for a video extension and 2 otherwise,
     * compared in lower case, so "clip.MP4" gives 1 and "a.jpg" gives 2. Files go under the
     * current scenic id, with folder 0 and module "project".
     */
    private fun uploadTask(item: UploadedMediaItem) = UploadTaskEntity(
        id = UUID.randomUUID().toString(),
        fileName = item.originalName,
        fileType = if (item.originalName.substringAfterLast('.').lowercase() in VIDEO_EXTENSIONS) 1 else 2,
        fileSize = item.size,
        filePath = item.localPath,
        scenicId = appStoreDataSource.getCurrentScenicId(),
        folderId = 0,
        moduleType = "project"
    )

    fun onBack() {
        // Asks before leaving only when the name or the scenic selection is filled, the same test
        // the type switch uses.
        if (projectName.value.isNotEmpty() || selectedScenics.value.isNotEmpty()) exitConfirmVisible.value = true else navigateBack()
    }

    fun confirmExit() {
        exitConfirmVisible.value = false
        navigateBack()
    }

    fun cancelExit() { exitConfirmVisible.value = false }

    /** The form checked for what the chosen type needs; null (after a toast) when something is missing. */
    protected fun checkedForm(): Form? {
        // A form without a cover sends an empty string.
        val cover = _coverImage.value?.ossUrl.orEmpty()
        // Carousel items without a URL are left out of the request.
        val carousel = _carouselMedia.value.map { it.ossUrl }.filter { it.isNotEmpty() }
        val price = projectPrice.value.toDoubleOrNull()
        // The checks run in this order, and only the first failure is shown. The store is required
        // only for offline goods, and a price such as "abc" fails as unparseable.
        val missing = when {
            projectName.value.isBlank() -> "请输入项目名称"
            selectedScenics.value.isEmpty() -> "请选择景区"
            projectType.value == TYPE_OFFLINE && selectedStore.value == null -> "请选择门店"
            price == null -> "请输入正确的价格"
            _coverImage.value?.isUploading == true || _carouselMedia.value.any { it.isUploading } -> "素材上传中，请稍候"
            else -> null
        }
        if (missing != null) {
            Toaster.show(missing)
            return null
        }
        // price cannot be null here, because the price check has already returned.
        return Form(cover, carousel, price!!)
    }

    protected class Form(val cover: String, val carousel: List<String>, val price: Double)

    /**
     * No packages sends null rather than an empty list.
     */
    protected fun packages() = filmPackages.value.map { StoreManagerCreatePackageItem(it.quantity, it.price.toDouble()) }.ifEmpty { null }

    /**
     * Blank or unparseable text gives 0; amount below gives 0.0 the same way.
     */
    protected fun number(value: MutableStateFlow<String>) = value.value.toIntOrNull() ?: 0

    protected fun amount(value: MutableStateFlow<String>) = value.value.toDoubleOrNull() ?: 0.0

    /** After a save the list is refreshed on return. */
    protected fun saved() {
        // Ends the loading that save showed.
        hideLoading()
        Toaster.show("提交成功")
        navigateBack(mapOf("refresh" to true))
    }

    protected fun saveFailed(message: String) {
        hideLoading()
        Toaster.show("提交失败: $message")
    }

    /**
     * TYPE_ONLINE and TYPE_OFFLINE are the values of projectType. MAX_CAROUSEL caps the carousel
     * at nine items, counting those already present when the picker opens. VIDEO_EXTENSIONS
     * decides the upload file type.
     */
    companion object {
        const val TYPE_ONLINE = 0
        const val TYPE_OFFLINE = 1
        private const val MAX_CAROUSEL = 9
        private val VIDEO_EXTENSIONS = setOf("mp4", "mov", "m4v", "3gp", "avi", "mkv")
    }
}
