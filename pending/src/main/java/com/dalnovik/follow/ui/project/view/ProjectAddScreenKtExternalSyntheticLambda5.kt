/*
 * Holds the full state and callback set of a project form. When invoked with a Composer, it
 * forwards all of it, in one fixed order, to either projectAddContent or projectEditContent and
 * returns that call's result. Nothing is computed here. The content reflects the values captured
 * at construction, and both target functions must accept the same parameter list for both calls to
 * stay valid.
 */
package com.dalnovik.follow.ui.project.view

import androidx.compose.runtime.Composer
import com.dalnovik.follow.network.model.response.ScenicInfo

// classId picks the add screen (0) or the edit screen (any other value) as the content target.
class ProjectAddScreenKtExternalSyntheticLambda5(
    val onBack: Function0<Any?>,
    val projectName: String,
    val onProjectNameChange: Function1<Any?, Any?>,
    val projectDescription: String,
    val onProjectDescriptionChange: Function1<Any?, Any?>,
    val selectedScenic: ScenicInfo,
    val scenicList: List<Any?>,
    val scenicMenuExpanded: Boolean,
    val onScenicMenuExpand: Function0<Any?>,
    val onScenicMenuDismiss: Function0<Any?>,
    val onScenicSelect: Function1<Any?, Any?>,
    val selectedSpotIds: Set<Any?>,
    val spotList: List<Any?>,
    val onSpotPickerOpen: Function0<Any?>,
    val onSpotToggle: Function1<Any?, Any?>,
    val projectPrice: String,
    val onProjectPriceChange: Function1<Any?, Any?>,
    val discountPrice: String,
    val onDiscountPriceChange: Function1<Any?, Any?>,
    val deposit: String,
    val depositHint: String,
    val onDepositChange: Function1<Any?, Any?>,
    val projectEnabled: Boolean,
    val onProjectStatusChange: Function1<Any?, Any?>,
    val onSpotPickerDismiss: Function0<Any?>,
    val spotPickerVisible: Boolean,
    val imageList: List<Any?>,
    val isLoading: Boolean,
    val isSubmitEnabled: Boolean,
    val onSubmit: Function0<Any?>,
    val onShowMessage: Function1<Any?, Any?>,
    val onSuccess: Function0<Any?>,
    val changed: Int,
    val changed1: Int,
    val changed2: Int,
    val changed3: Int,
    val classId: Int
) : Function2<Any?, Any?, Any?> {

    /**
     * Returns whatever the selected content function returns; the caller must supply a Composer as
     * the first argument.
     */
    override fun invoke(o: Any?, o1: Any?): Any? {
        // This is an unchecked cast, so a first argument that is not a Composer throws
        // ClassCastException before either target is reached.
        val composer = o as Composer
        // The branch depends only on classId, which is fixed at construction, so one instance
        // always renders the same target; for example, classId 3 takes the edit branch.
        when (classId) {
            0 -> {
                // Arguments follow the field order, with the composer placed after onSuccess and
                // the four changed integers last.
                return projectAddContent(
                    onBack, projectName, onProjectNameChange, projectDescription, onProjectDescriptionChange,
                    selectedScenic, scenicList, scenicMenuExpanded, onScenicMenuExpand, onScenicMenuDismiss,
                    onScenicSelect, selectedSpotIds, spotList, onSpotPickerOpen, onSpotToggle, projectPrice,
                    onProjectPriceChange, discountPrice, onDiscountPriceChange, deposit, depositHint,
                    onDepositChange, projectEnabled, onProjectStatusChange, onSpotPickerDismiss, spotPickerVisible,
                    imageList, isLoading, isSubmitEnabled, onSubmit, onShowMessage, onSuccess, composer,
                    changed, changed1, changed2, changed3
                )
            }
            else -> {
                // This call passes exactly the same argument list as the add branch, so a new
                // field must be added to both calls in the same position.
                return projectEditContent(
                    onBack, projectName, onProjectNameChange, projectDescription, onProjectDescriptionChange,
                    selectedScenic, scenicList, scenicMenuExpanded, onScenicMenuExpand, onScenicMenuDismiss,
                    onScenicSelect, selectedSpotIds, spotList, onSpotPickerOpen, onSpotToggle, projectPrice,
                    onProjectPriceChange, discountPrice, onDiscountPriceChange, deposit, depositHint,
                    onDepositChange, projectEnabled, onProjectStatusChange, onSpotPickerDismiss, spotPickerVisible,
                    imageList, isLoading, isSubmitEnabled, onSubmit, onShowMessage, onSuccess, composer,
                    changed, changed1, changed2, changed3
                )
            }
        }
    }
}
