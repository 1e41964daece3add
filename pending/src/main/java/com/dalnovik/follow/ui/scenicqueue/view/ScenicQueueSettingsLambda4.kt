/*
 * Routes three view-model callbacks through one untyped Function1. Each branch casts its argument
 * to the type it expects: a picked QR-code image Uri, a punch-spot option, or a spot-list
 * response.
 */
package com.dalnovik.follow.ui.scenicqueue.view

import android.net.Uri
import com.dalnovik.follow.network.model.response.ScenicSpotListResponse
import com.dalnovik.follow.ui.scenicqueue.data.ScenicQueuePunchSpotOption
import com.dalnovik.follow.ui.scenicqueue.viewmodel.ScenicQueueSettingsViewModel

// Shared view-model callback; classId selects which body runs.
class ScenicQueueSettingsLambda4(
    private val viewModel: ScenicQueueSettingsViewModel,
    private val classId: Int
) : Function1<Any?, Any?> {

    override fun invoke(p1: Any?): Any? {
        return when (classId) {
            0 -> {
                val uri = p1 as Uri?
                if (uri != null) {
                    viewModel.saveShootQueueQrCode(uri)
                }
                Unit
            }
            1 -> {
                val option = p1 as ScenicQueuePunchSpotOption
                viewModel.setPunchSpot(option.id, option.label)
                Unit
            }
            else -> ScenicQueueSettingsViewModel.spotListLambda(viewModel, p1 as ScenicSpotListResponse)
        }
    }
}
