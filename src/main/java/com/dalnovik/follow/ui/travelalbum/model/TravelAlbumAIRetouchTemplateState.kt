/*
 * Holds the AI retouch template picker's state: the workflow, one template list and one selection
 * per category, the remaining quota, and the loading flags. Lookups by category go to the matching
 * list or selection. The quota cost is derived from the workflow and the selections.
 * validationMessage runs its checks in a fixed order and returns the first failure, and canSubmit
 * combines that result with the loading, submitting and error flags.
 */
package com.dalnovik.follow.ui.travelalbum.model

import com.dalnovik.follow.network.model.response.TravelAlbumAIRetouchTemplateEntity

data class TravelAlbumAIRetouchTemplateState(
    val visible: Boolean = false,
    val scenicId: Int = 0,
    val workflow: TravelAlbumAIRetouchWorkflow? = null,
    val source: TravelAlbumAIRetouchSource = TravelAlbumAIRetouchSource.GRID_SELECTION,
    val refinedTemplates: List<TravelAlbumAIRetouchTemplateEntity> = emptyList(),
    val atmosphereTemplates: List<TravelAlbumAIRetouchTemplateEntity> = emptyList(),
    val coverTemplates: List<TravelAlbumAIRetouchTemplateEntity> = emptyList(),
    val selectedRefinedTemplateId: Int? = null,
    val selectedAtmosphereTemplateId: Int? = null,
    val selectedCoverTemplateId: Int? = null,
    val remainingQuota: Int? = null,
    val isLoading: Boolean = false,
    val isSubmitting: Boolean = false,
    val loadErrorMessage: String? = null,
) {
    val visibleCategories: List<TravelAlbumAIRetouchTemplateCategory>
        get() = workflow?.getVisibleCategories() ?: emptyList()

    val requiredQuota: Int
        get() = when (val currentWorkflow = workflow) {
            is TravelAlbumAIRetouchWorkflow.Initial -> {
                // Each material costs one, plus one more when an atmosphere template is selected;
                // e.g. 3 materials with atmosphere chosen need 3 * 2 = 6.
                val reretouchTypeCount = 1 + if (selectedAtmosphereTemplateId != null) 1 else 0
                currentWorkflow.materialIds.size * reretouchTypeCount
            }

            is TravelAlbumAIRetouchWorkflow.Reretouch ->
                (if (selectedRefinedTemplateId != null) 1 else 0) +
                    (if (selectedAtmosphereTemplateId != null) 1 else 0)
            // With no workflow, nothing is charged; Reretouch above costs one per selected refined
            // or atmosphere template, ignoring cover and the material count.
            null -> 0
        }

    fun selectedTemplateId(category: TravelAlbumAIRetouchTemplateCategory): Int? {
        return when (category) {
            TravelAlbumAIRetouchTemplateCategory.REFINED -> selectedRefinedTemplateId
            TravelAlbumAIRetouchTemplateCategory.ATMOSPHERE -> selectedAtmosphereTemplateId
            TravelAlbumAIRetouchTemplateCategory.COVER -> selectedCoverTemplateId
        }
    }

    fun templates(category: TravelAlbumAIRetouchTemplateCategory): List<TravelAlbumAIRetouchTemplateEntity> {
        return when (category) {
            TravelAlbumAIRetouchTemplateCategory.REFINED -> refinedTemplates
            TravelAlbumAIRetouchTemplateCategory.ATMOSPHERE -> atmosphereTemplates
            TravelAlbumAIRetouchTemplateCategory.COVER -> coverTemplates
        }
    }

    val validationMessage: String?
        get() {
            // While loading or after a load error, no message is produced here; canSubmit still
            // blocks through its own isLoading and loadErrorMessage checks.
            if (isLoading || loadErrorMessage != null) return null
            val currentWorkflow = workflow ?: return "请选择要修图的照片"
            if (!currentWorkflow.isValid()) {
                return when (currentWorkflow) {
                    is TravelAlbumAIRetouchWorkflow.Initial -> "请选择要修图的照片"
                    is TravelAlbumAIRetouchWorkflow.Reretouch -> "当前图片缺少修图批次，请刷新后重试"
                }
            }

            // Only the visible categories that the workflow does not mark optional are checked, in
            // visible order; an empty list or a missing selection returns that category's message.
            visibleCategories
                .filterNot(currentWorkflow::isOptional)
                .forEach { category ->
                    if (templates(category).isEmpty() || selectedTemplateId(category) == null) {
                        return when (category) {
                            TravelAlbumAIRetouchTemplateCategory.REFINED -> "暂无可用的原图精修模板"
                            TravelAlbumAIRetouchTemplateCategory.ATMOSPHERE -> "暂无可用的氛围感修图模板"
                            TravelAlbumAIRetouchTemplateCategory.COVER -> "暂无可用的封面风格模板"
                        }
                    }
                }

            // Reretouch also needs at least one refined or atmosphere selection, which keeps
            // requiredQuota above zero.
            if (currentWorkflow is TravelAlbumAIRetouchWorkflow.Reretouch &&
                selectedRefinedTemplateId == null &&
                selectedAtmosphereTemplateId == null
            ) {
                return "请至少选择一个修图模板"
            }

            // An unknown quota is reported as an error, not treated as zero; e.g. requiredQuota 6
            // with 4 remaining gives the shortfall message with both numbers.
            val currentRemainingQuota = remainingQuota ?: return "剩余修图次数获取失败，请刷新后重试"
            if (requiredQuota > currentRemainingQuota) {
                return "剩余修图次数不足，需要${requiredQuota}次，当前剩余${currentRemainingQuota}次"
            }
            return null
        }

    /**
     * Adds isSubmitting, which validationMessage ignores, so a pending submission makes this false
     * even when no message is shown.
     */
    val canSubmit: Boolean
        get() = !isLoading && !isSubmitting && loadErrorMessage == null && workflow?.isValid() == true && validationMessage == null
}
