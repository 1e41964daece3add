/*
 * Acts as a one-argument callback dispatched on classId. Id 0 forwards the argument as a map
 * click. Any other id ignores the argument, shows a success toast and navigates back with
 * punch_point_refresh set to true.
 */
package com.dalnovik.follow.ui.punchpoint.view

import com.amap.api.maps.model.LatLng
import com.hjq.toast.Toaster
import com.dalnovik.follow.ui.punchpoint.viewmodel.EditPunchPointViewModel

/**
 * 编辑打点点位的Composable内部回调。
 */
class EditPunchPointCallback(
    private val model: EditPunchPointViewModel,
    private val classId: Int,
) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        when (classId) {
            // For id 0 the argument must be a non-null LatLng, or the cast throws.
            0 -> model.onMapClick(p1 as LatLng)
            else -> {
                Toaster.show("提交成功")
                val result = mapOf("punch_point_refresh" to true)
                model.navigateBack(result)
            }
        }
    }
}
