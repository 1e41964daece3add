/*
 * Zero-argument handler that opens a media picker for the captured activity and routes the result
 * to the submit view model. With a null activity no picker opens, and Unit is still returned.
 */
package com.dalnovik.follow.ui.wildreport.view

import android.app.Activity
import com.dalnovik.follow.ui.wallet.view.WalletRouteCallback
import com.dalnovik.follow.ui.wildreport.viewmodel.WildReportSubmitViewModel
import com.dalnovik.follow.utils.ToastUtils

// classId picks which media picker is opened.
class WildReportScreensLambda20(
    val activity: Activity?,
    val viewModel: WildReportSubmitViewModel,
    val classId: Int,
) : () -> Any? {

    override fun invoke(): Any? {
        when (classId) {
            0 -> {
                if (activity != null) {
                    // The two image branches differ only in the count passed to pickMultipleImages
                    // and the number passed with the view model into WalletRouteCallback: 9 and 12
                    // here, 3 and 17 below.
                    ToastUtils.pickMultipleImages(activity, 9, WalletRouteCallback(viewModel, 12))
                }
                return Unit
            }
            1 -> {
                if (activity != null) {
                    ToastUtils.pickMultipleImages(activity, 3, WalletRouteCallback(viewModel, 17))
                }
                return Unit
            }
            else -> {
                if (activity != null) {
                    // Any classId other than 0 or 1 picks a single video, and its result goes
                    // through WildReportScreensLambda58, built from the view model and 1.
                    ToastUtils.pickSingleVideo(activity, WildReportScreensLambda58(viewModel, 1))
                }
                return Unit
            }
        }
    }
}
