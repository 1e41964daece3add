/*
 * Handles two one-argument callbacks for the add-punch-point view model. A map tap is passed on to
 * onMapClick as a LatLng, and a finished submission shows a success toast and navigates back.
 */
package com.dalnovik.follow.ui.punchpoint.view

import com.amap.api.maps.model.LatLng
import com.hjq.toast.Toaster
import com.dalnovik.follow.ui.punchpoint.viewmodel.AddPunchPointViewModel
import kotlinx.serialization.json.JsonElement

class AddPunchPointScreenLambda47(
    @JvmField val model: AddPunchPointViewModel,
    // Selects which of the merged lambdas this instance runs.
    @JvmField val classId: Int,
) : Function1<Any?, Any?> {

    override fun invoke(obj: Any?): Any? {
        val unit = Unit
        val i = this.classId
        val addPunchPointViewModel = this.model
        when (i) {
            0 -> {
                val latLng = obj as LatLng
                addPunchPointViewModel.onMapClick(latLng)
            }
            else -> {
                // The cast accepts null, so a submission whose result has no body still counts as
                // a success.
                obj as JsonElement?
                Toaster.show("提交成功")
                // navigateBack is given a map with punch_point_refresh set to true.
                addPunchPointViewModel.navigateBack(mapOf("punch_point_refresh" to true))
            }
        }
        return unit
    }
}
