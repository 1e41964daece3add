/*
 * Shows the edit form for an existing project, with all form state held in a
 * PmProjectEditViewModel that Koin supplies. Every field is read from the view model as Compose
 * state, and every user action is a callback into the view model, so the composable itself stores
 * nothing. While the view model reports loading, only a centered spinner is drawn. After that, the
 * shared PmProjectAddScreen form is drawn with isAddMode false and a fixed, non-editable project
 * type. Back presses, exit confirmation and the film package dialog all go through the view model.
 */
package com.dalnovik.follow.ui.pmproject.view

import android.app.Activity
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import com.dalnovik.follow.theme.Primary
import com.dalnovik.follow.ui.pmproject.viewmodel.PmProjectEditViewModel
import org.koin.compose.viewmodel.koinViewModel

@Composable
fun PmProjectEditRoute(
    onBack: () -> Unit = {},
    model: PmProjectEditViewModel = koinViewModel()
) {
    // The handler is always enabled, so the system back gesture never leaves the screen directly;
    // it calls model.onBack(), and any confirmation shows up through exitConfirmVisible below.
    BackHandler(enabled = true) { model.onBack() }

    // 收集状态
    val loading by model.loading.collectAsState()
    // collectAsState() is called without an initial value, so each of these is a StateFlow: the
    // first frame shows its current value, and any later emission recomposes this route.
    val projectType by model.projectType.collectAsState()
    val projectName by model.projectName.collectAsState()
    val projectIntro by model.projectIntro.collectAsState()
    val projectRules by model.projectRules.collectAsState()
    val selectedScenics by model.selectedScenics.collectAsState()
    val scenicList by model.scenicList.collectAsState()
    val scenicSelectDialogVisible by model.scenicSelectDialogVisible.collectAsState()
    val selectedStore by model.selectedStore.collectAsState()
    val storeList by model.storeList.collectAsState()
    val storeSelectDialogVisible by model.storeSelectDialogVisible.collectAsState()
    val selectedScenicSpot by model.selectedScenicSpot.collectAsState()
    val scenicSpotList by model.scenicSpotList.collectAsState()
    val scenicSpotDropdownExpanded by model.scenicSpotDropdownExpanded.collectAsState()
    val needVerify by model.needVerify.collectAsState()
    val checkInPointCount by model.checkInPointCount.collectAsState()
    val retouchedCount by model.retouchedCount.collectAsState()
    val filmCount by model.filmCount.collectAsState()
    val videoCount by model.videoCount.collectAsState()
    val projectPrice by model.projectPrice.collectAsState()
    val projectCommission by model.projectCommission.collectAsState()
    val projectDeposit by model.projectDeposit.collectAsState()
    val projectSalePrice by model.projectSalePrice.collectAsState()
    val singleRetouchedPrice by model.singleRetouchedPrice.collectAsState()
    val singleEditedVideoPrice by model.singleEditedVideoPrice.collectAsState()
    val singleFilmPrice by model.singleFilmPrice.collectAsState()
    val filmPackagePrice by model.filmPackagePrice.collectAsState()
    val coverImage by model.coverImage.collectAsState()
    val carouselMedia by model.carouselMedia.collectAsState()
    val filmPackages by model.filmPackages.collectAsState()
    val exitConfirmVisible by model.exitConfirmVisible.collectAsState()

    // 胶卷包套餐对话框状态
    val filmPackageDialogVisible by model.filmPackageDialogVisible.collectAsState()
    // The film package dialog's mode, quantity and price are held in the view model rather than in
    // local remember state, so what is typed into the dialog persists across recompositions and
    // can be set by the view model when the dialog opens.
    val filmPackageDialogIsEditMode by model.filmPackageDialogIsEditMode.collectAsState()
    val filmPackageDialogQuantity by model.filmPackageDialogQuantity.collectAsState()
    val filmPackageDialogPrice by model.filmPackageDialogPrice.collectAsState()

    // The form's cover and carousel pickers need an Activity, not just any Context.
    val context = LocalContext.current
    // This is a safe cast: if the composition's context is not an Activity, activity is null and
    // the cover and carousel select callbacks below do nothing.
    val activity = context as? Activity

    // Every collectAsState call sits above this branch, so the set and order of state reads stay
    // the same whether or not loading is true. The form is only composed once loading turns false,
    // so it never shows empty fields before the project data arrives.
    if (loading) {
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.Center
        ) {
            CircularProgressIndicator(
                modifier = Modifier.size(32.dp),
                color = Primary
            )
        }
        // This early return skips the form entirely for this composition pass; when loading
        // changes, the route recomposes and reaches the form.
        return
    }

    // Most callbacks are bound method references on the model, so each form change goes straight
    // to its update function. pageTitle is read as a plain property rather than collected, so a
    // change to it only appears on a recomposition caused by something else. isScenicSelected is
    // passed as a function so the form can query each scenic spot. showFilmPackageDialog is called
    // with no argument to add a package and with the tapped package to edit it. The type change
    // callback does nothing, and projectTypeEditable is false, so the type always shows the fixed
    // label given here. The item and discount price hints are also fixed labels.
    PmProjectAddScreen(
        onBack = { model.onBack() },
        pageTitle = model.pageTitle,
        projectType = projectType,
        onProjectTypeChange = {},
        projectTypeEditable = false,
        projectTypeValue = "线下商品",
        itemPriceHint = "商品价格(元)",
        discountPriceHint = "优惠价格 (元)",
        projectName = projectName,
        onProjectNameChange = model::updateProjectName,
        projectIntro = projectIntro,
        onProjectIntroChange = model::updateProjectIntro,
        projectRules = projectRules,
        onProjectRulesChange = model::updateProjectRules,
        selectedScenics = selectedScenics,
        scenicList = scenicList,
        scenicSelectDialogVisible = scenicSelectDialogVisible,
        onScenicSelectClick = model::showScenicSelectDialog,
        onScenicSelectDismiss = model::hideScenicSelectDialog,
        onScenicToggle = model::toggleScenic,
        isScenicSelected = model::isScenicSelected,
        selectedStore = selectedStore,
        storeList = storeList,
        storeSelectDialogVisible = storeSelectDialogVisible,
        onStoreSelectClick = model::showStoreSelectDialog,
        onStoreSelectDismiss = model::hideStoreSelectDialog,
        onStoreSelect = model::selectStore,
        selectedScenicSpot = selectedScenicSpot,
        scenicSpotList = scenicSpotList,
        scenicSpotDropdownExpanded = scenicSpotDropdownExpanded,
        onScenicSpotDropdownExpand = model::showScenicSpotSelect,
        onScenicSpotDropdownDismiss = model::hideScenicSpotSelect,
        onScenicSpotSelect = model::selectScenicSpot,
        needVerify = needVerify,
        onNeedVerifyChange = model::updateNeedVerify,
        checkInPointCount = checkInPointCount,
        onCheckInPointCountChange = model::updateCheckInPointCount,
        retouchedCount = retouchedCount,
        onRetouchedCountChange = model::updateRetouchedCount,
        filmCount = filmCount,
        onFilmCountChange = model::updateFilmCount,
        videoCount = videoCount,
        onVideoCountChange = model::updateVideoCount,
        projectPrice = projectPrice,
        onProjectPriceChange = model::updateProjectPrice,
        projectCommission = projectCommission,
        onProjectCommissionChange = model::updateProjectCommission,
        projectDeposit = projectDeposit,
        onProjectDepositChange = model::updateProjectDeposit,
        projectSalePrice = projectSalePrice,
        onProjectSalePriceChange = model::updateProjectSalePrice,
        singleRetouchedPrice = singleRetouchedPrice,
        onSingleRetouchedPriceChange = model::updateSingleRetouchedPrice,
        singleEditedVideoPrice = singleEditedVideoPrice,
        onSingleEditedVideoPriceChange = model::updateSingleEditedVideoPrice,
        singleFilmPrice = singleFilmPrice,
        onSingleFilmPriceChange = model::updateSingleFilmPrice,
        filmPackagePrice = filmPackagePrice,
        onFilmPackagePriceChange = model::updateFilmPackagePrice,
        coverImage = coverImage,
        onSelectCover = { activity?.let { model.selectCover(it) } },
        onDeleteCover = model::deleteCover,
        carouselMedia = carouselMedia,
        onSelectCarousel = { activity?.let { model.selectCarousel(it) } },
        onDeleteCarousel = model::deleteCarousel,
        filmPackages = filmPackages,
        onAddFilmPackage = { model.showFilmPackageDialog() },
        onFilmPackageClick = { model.showFilmPackageDialog(it) },
        onDeleteFilmPackage = model::deleteFilmPackage,
        onSave = model::save,
        isAddMode = false,
        onPreview = {},
        onSaveDraft = {},
        showExitConfirmDialog = exitConfirmVisible,
        onConfirmExit = model::confirmExit,
        onCancelExit = model::cancelExit,
        // 胶卷包套餐对话框状态
        filmPackageDialogVisible = filmPackageDialogVisible,
        filmPackageDialogIsEditMode = filmPackageDialogIsEditMode,
        filmPackageDialogQuantity = filmPackageDialogQuantity,
        filmPackageDialogPrice = filmPackageDialogPrice,
        onFilmPackageDialogQuantityChange = model::updateFilmPackageDialogQuantity,
        onFilmPackageDialogPriceChange = model::updateFilmPackageDialogPrice,
        onConfirmFilmPackage = model::confirmFilmPackage,
        onAddAndContinueFilmPackage = model::addAndContinueFilmPackage,
        onDismissFilmPackageDialog = model::hideFilmPackageDialog
    )
}
