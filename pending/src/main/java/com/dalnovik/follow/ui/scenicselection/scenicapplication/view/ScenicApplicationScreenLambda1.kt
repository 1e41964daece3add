/*
 * Adapts a one-argument callback to one of three view-model actions, chosen by classId: 0 deletes
 * the image at the given index, 1 selects the given CooperationType, and any other value retries
 * the upload at that index. When enabled is false, every branch does nothing. An argument of the
 * wrong type throws ClassCastException before that check is reached.
 */
package com.dalnovik.follow.ui.scenicselection.scenicapplication.view

import com.dalnovik.follow.ui.scenicselection.scenicapplication.data.CooperationType
import com.dalnovik.follow.ui.scenicselection.scenicapplication.viewmodel.ScenicApplicationViewModel

internal class ScenicApplicationScreenLambda1(
    private val enabled: Boolean,
    private val model: ScenicApplicationViewModel,
    private val classId: Int
) : Function1<Any?, Unit> {
    override fun invoke(p1: Any?) {
        when (classId) {
            0 -> {
                val it = p1 as Int
                if (enabled) {
                    model.deleteImage(it)
                }
            }
            1 -> {
                val it = p1 as CooperationType
                if (enabled) {
                    model.onCooperationTypeSelected(it)
                }
            }
            else -> {
                val it = p1 as Int
                if (enabled) {
                    model.retryUpload(it)
                }
            }
        }
    }
}
