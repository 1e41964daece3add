/*
 * Wraps one view model and an integer code into a no-argument callback: calling it routes through
 * a when over classId to exactly one view-model method. The receiver is untyped and is cast to the
 * expected view model only when the chosen action runs. Codes 0–5 expect a LoginViewModel, 6–12 a
 * RegisterViewModel, 13–19 a MainTabViewModel, 20–27 an EditMaterialViewModel, and 28 or any other
 * value a MaterialDetailNewViewModel. Building an instance calls nothing; all work happens in
 * invoke.
 */
package com.dalnovik.follow.ui.login.view

import com.dalnovik.follow.ui.login.viewmodel.LoginViewModel
import com.dalnovik.follow.ui.login.viewmodel.RegisterViewModel
import com.dalnovik.follow.ui.maintab.viewmodel.MainTabViewModel
import com.dalnovik.follow.ui.material.viewmodel.EditMaterialViewModel
import com.dalnovik.follow.ui.material.viewmodel.MaterialDetailNewViewModel

/**
 * Shared callback for several screens: [classId] selects the action, which is
 * called on [receiver] cast to the matching view model.
 */
class LoginRouteActions(
    private val receiver: Any,
    private val classId: Int,
) : () -> Unit {

    /**
     * Each getter casts on every access rather than once at construction. A receiver of the wrong
     * type therefore throws ClassCastException only when an action needing that type is invoked;
     * for example, classId 6 with a LoginViewModel receiver fails inside invoke, not when the
     * instance is built.
     */
    private val viewModel: LoginViewModel get() = receiver as LoginViewModel

    private val registerViewModel: RegisterViewModel get() = receiver as RegisterViewModel

    private val mainViewModel: MainTabViewModel get() = receiver as MainTabViewModel

    private val addMaterialViewModel: EditMaterialViewModel get() = receiver as EditMaterialViewModel

    private val detailViewModel: MaterialDetailNewViewModel get() = receiver as MaterialDetailNewViewModel

    fun onLogin() = viewModel.login()

    fun onConfirmDeregistration() = viewModel.confirmDeregistrationLogin()

    fun onCancelDeregistration() = viewModel.cancelDeregistrationLogin()

    fun onGoLoginByCode() = viewModel.goLoginByCode()

    fun onTogglePrivacy() = viewModel.onPrivacyChange()

    fun onGoUserAgreement() = viewModel.goUserAgreement()

    fun onRegisterLogin() = registerViewModel.goLogin()

    fun onNavigateBack() = registerViewModel.navigateBack()

    fun onRegisterToggle() = registerViewModel.togglePrivacyChecked()

    fun onGetCode() = registerViewModel.onGetCodeClick()

    fun onRegister() = registerViewModel.register()

    fun onRegisterGoUserAgreement() = registerViewModel.goUserAgreement()

    fun onRegisterGoPrivacyPolicy() = registerViewModel.goPrivacyPolicy()

    fun onExitAppClick() = mainViewModel.onExitAppClick()

    fun onHideWriteOffDialog() = mainViewModel.hideWriteOffOrderDialog()

    fun onMultiVerifyConfirm() = mainViewModel.onMultiVerifyConfirm()

    fun onHideMultiVerifySheet() = mainViewModel.hideMultiVerifyScenicSpotSheet()

    fun onHideConfirmExitAppDialog() = mainViewModel.hideConfirmExitAppDialog()

    fun onHideSendSignDialog() = mainViewModel.hideSendOrderSignDialog()

    /**
     * Calls the same method as onHideWriteOffDialog, so codes 14 and 19 hide the same dialog.
     */
    fun onHideSignOrderDialog() = mainViewModel.hideWriteOffOrderDialog()

    fun onEditNavigateBack() = addMaterialViewModel.navigateBack()

    fun onDeleteCover() = addMaterialViewModel.deleteCoverImage()

    fun onAddTag() = addMaterialViewModel.addTag()

    fun onConfirmDeleteTag() = addMaterialViewModel.confirmDeleteTag()

    fun onCancelDeleteTag() = addMaterialViewModel.cancelDeleteTag()

    fun onSubmitEditMaterial() = addMaterialViewModel.editMaterial()

    fun onToggleScenicDropdown() = addMaterialViewModel.toggleScenicSpotDropdown()

    fun onToggleMediaDropdown() = addMaterialViewModel.toggleMediaTypeDropdown()

    fun onDetailNavigateBack() = detailViewModel.navigateBack()

    fun onNavigateToEdit() = detailViewModel.navigateToEdit()

    /**
     * Runs one action per call and discards whatever the view-model method returns, since invoke
     * returns Unit.
     */
    override fun invoke() {
        when (classId) {
            0 -> onLogin()
            1 -> onConfirmDeregistration()
            2 -> onCancelDeregistration()
            3 -> onGoLoginByCode()
            4 -> onTogglePrivacy()
            5 -> onGoUserAgreement()
            6 -> onRegisterLogin()
            7 -> onNavigateBack()
            8 -> onRegisterToggle()
            9 -> onGetCode()
            10 -> onRegister()
            11 -> onRegisterGoUserAgreement()
            12 -> onRegisterGoPrivacyPolicy()
            13 -> onExitAppClick()
            14 -> onHideWriteOffDialog()
            15 -> onMultiVerifyConfirm()
            16 -> onHideMultiVerifySheet()
            17 -> onHideConfirmExitAppDialog()
            18 -> onHideSendSignDialog()
            19 -> onHideSignOrderDialog()
            20 -> onEditNavigateBack()
            21 -> onDeleteCover()
            22 -> onAddTag()
            23 -> onConfirmDeleteTag()
            24 -> onCancelDeleteTag()
            25 -> onSubmitEditMaterial()
            26 -> onToggleScenicDropdown()
            27 -> onToggleMediaDropdown()
            // Code 28 goes to navigateBack, and every unlisted value goes to navigateToEdit on the
            // same detail view model, including negatives and any value of 30 or more.
            28 -> onDetailNavigateBack()
            else -> onNavigateToEdit()
        }
    }

}
