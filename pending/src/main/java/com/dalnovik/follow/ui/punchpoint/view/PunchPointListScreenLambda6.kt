/*
 * Routes a tapped list item by classId: 0 shows the QR code from its mp_qrcode field, and any
 * other value opens the detail for its id.
 */
package com.dalnovik.follow.ui.punchpoint.view

import com.dalnovik.follow.network.model.response.ScenicSpotItem
import com.dalnovik.follow.ui.punchpoint.viewmodel.PunchPointListViewModel

class PunchPointListScreenLambda6(
    private val model: PunchPointListViewModel,
    private val classId: Int,
) : (ScenicSpotItem) -> Unit {
    override fun invoke(item: ScenicSpotItem) {
        when (classId) {
            0 -> {
                model.showQrCode(item.mp_qrcode)
            }

            else -> {
                model.openDetail(item.id)
            }
        }
    }
}
