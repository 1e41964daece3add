/*
 * Opens media pickers for the supplement form and hands the chosen file paths to the view model.
 * Each picker is a no-argument function meant for a click handler. Nothing happens when
 * totalAllowed is zero or negative, or when no Activity is available.
 */
package com.dalnovik.follow.ui.wildreport.view

import android.app.Activity
import com.dalnovik.follow.ui.wildreport.viewmodel.WildReportSupplementViewModel
import com.dalnovik.follow.utils.MediaPicker
import com.dalnovik.follow.utils.MediaType
import com.dalnovik.follow.utils.ToastUtils

class WildReportSupplementPicker(
    private val totalAllowed: Int,
    private val activity: Activity?,
    private val viewModel: WildReportSupplementViewModel
) : () -> Unit {
    override fun invoke() {
        if (totalAllowed > 0) {
            activity?.let {
                // totalAllowed caps how many images can be picked, and the selected paths reach
                // addImages in one call.
                ToastUtils.pickMultipleImages(it, totalAllowed, { paths -> viewModel.addImages(paths.orEmpty()) })
            }
        }
    }
}

class WildReportSupplementVideoPicker(
    private val totalAllowed: Int,
    private val activity: Activity?,
    private val viewModel: WildReportSupplementViewModel
) : () -> Unit {
    override fun invoke() {
        if (totalAllowed > 0) {
            activity?.let {
                // Videos go through the general launch call with MediaType.VIDEO.
                // MediaPicker.paths wraps addVideos as the first callback and an empty lambda as
                // the second.
                ToastUtils.launch(
                    it,
                    MediaType.VIDEO,
                    totalAllowed,
                    true,
                    MediaPicker.paths({ paths -> viewModel.addVideos(paths) }, {}),
                    null,
                )
            }
        }
    }
}
