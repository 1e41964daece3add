/*
 * Builds the create requests for the store manager's project form. save validates with the base
 * class's checkedForm and shows loading. It then sends either an offline goods request or an
 * online project request, chosen by projectType. Both paths end in the base class's saved or
 * saveFailed. The cover and carousel pickers get callbacks bound to this model, which feed the
 * picked files into the base upload methods.
 */
package com.dalnovik.follow.ui.pmproject.viewmodel

import android.content.Context
import com.dalnovik.follow.datastore.AppState
import com.dalnovik.follow.datastore.AppStoreDataSource
import com.dalnovik.follow.navigation.AppNavigator
import com.dalnovik.follow.network.manager.UploadManager
import com.dalnovik.follow.network.model.request.StoreManagerCreateRequest
import com.dalnovik.follow.network.model.request.StoreManagerOfflineCreateRequest
import com.dalnovik.follow.network.repository.NetWorkRepository
import com.dalnovik.follow.network.result.asResult
import com.dalnovik.follow.utils.MediaPickerCallback

/** 新增项目（店长）：线上项目用 storeManagerCreate，线下商品用 storeManagerOfflineCreate。 */
class PmProjectAddViewModel(
    appNavigator: AppNavigator,
    appState: AppState,
    repository: NetWorkRepository,
    appStoreDataSource: AppStoreDataSource,
    uploadManager: UploadManager,
    application: Context
) : PmProjectFormViewModel(appNavigator, appState, repository, appStoreDataSource, uploadManager, application) {

    val pageTitle = "新增项目"

    /**
     * The callback takes only the first picked image and passes it to processCoverImage.
     */
    override fun coverPicked(): MediaPickerCallback = PmProjectAddCoverPickedCallback(this)

    /**
     * The callback appends each picked file with processCarouselMedia and then calls
     * startCarouselUpload.
     */
    override fun carouselPicked(): MediaPickerCallback = PmProjectAddCarouselPickedCallback(this)

    fun save() {
        // A null form means a toast was already shown, and nothing is sent.
        val form = checkedForm() ?: return
        showLoading()
        // checkedForm has already rejected an empty scenic selection, so first() below always
        // finds an element.
        val scenics = selectedScenics.value
        // For offline goods, checkedForm has also required a store, which the !! below relies on.
        if (projectType.value == TYPE_OFFLINE) {
            // salePrice and the scenic spot are optional and go as null when blank or unparseable;
            // needVerify is sent as 1 or 0.
            val request = StoreManagerOfflineCreateRequest(
                name = projectName.value, scenicId = scenics.first().id, storeId = selectedStore.value!!.id,
                description = projectIntro.value, price = form.price, salePrice = projectSalePrice.value.toDoubleOrNull(),
                coverProject = form.cover, coverCarousel = form.carousel,
                scenicSpotId = selectedScenicSpot.value?.id?.toInt(), needVerify = if (needVerify.value) 1 else 0
            )
            // showToast is false because saveFailed shows its own message.
            handleResultWithData(
                flow = repository.storeManagerOfflineCreate(request).asResult(),
                onSuccess = { saved() }, onError = { message, _ -> saveFailed(message) }, showToast = false
            )
        } else {
            // Blank counts and prices become 0 and 0.0 through number and amount. packageList is
            // null when no package was added, and a user id that is not a number goes as 0.
            val request = StoreManagerCreateRequest(
                name = projectName.value, storeId = selectedStore.value?.id, description = projectIntro.value,
                coverProject = form.cover, coverCarousel = form.carousel, projectRule = projectRules.value,
                scenicId = scenics.map { it.id }, settleSpotNum = number(checkInPointCount), price = form.price,
                priceMaterial = amount(singleFilmPrice), pricePhoto = amount(singleRetouchedPrice),
                priceVideo = amount(singleEditedVideoPrice), priceMaterialAll = filmPackagePrice.value.toDoubleOrNull(),
                packageList = packages(), userId = appStoreDataSource.getUserId().toIntOrNull() ?: 0,
                singleSpotMaterialNum = number(filmCount), singleSpotPhotoNum = number(retouchedCount),
                singleSpotVideoNum = number(videoCount)
            )
            handleResultWithData(
                flow = repository.storeManagerCreate(request).asResult(),
                onSuccess = { saved() }, onError = { message, _ -> saveFailed(message) }, showToast = false
            )
        }
    }
}
