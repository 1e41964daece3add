/*
 * Serves two roles behind one two-argument signature, so each branch casts its own arguments. As a
 * Composer and an Int they draw ScenicMaterialsDateRangeContent; as a pair of optional dates they
 * go to viewModel.setDateRange.
 */
package com.dalnovik.follow.ui.scenicmaterials.view

import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import com.dalnovik.follow.ui.scenicmaterials.viewmodel.ScenicMaterialsViewModel
import java.time.LocalDate

// classId 0 redraws the date range content; otherwise applies the range and hides the sheet on success.
class ScenicMaterialsScreenKtExternalSyntheticLambda32(
    val viewModel: ScenicMaterialsViewModel,
    val sheetVisible: MutableState<Boolean>,
    val classId: Int,
) : Function2<Any?, Any?, Unit> {

    override fun invoke(first: Any?, second: Any?) {
        when (classId) {
            0 -> {
                val composer = first as Composer
                val changed = second as Int
                ScenicMaterialsDateRangeContent(viewModel, sheetVisible, composer, changed)
            }
            else -> {
                val start = first as LocalDate?
                val end = second as LocalDate?
                if (viewModel.setDateRange(start, end)) {
                    sheetVisible.value = false
                }
            }
        }
    }
}
