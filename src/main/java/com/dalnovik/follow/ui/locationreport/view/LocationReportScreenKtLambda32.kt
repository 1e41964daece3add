/*
 * Handles a permission request result chosen by classId: case 0 reads a map of permission grants,
 * any other classId a single Boolean grant.
 */
package com.dalnovik.follow.ui.locationreport.view

import androidx.compose.runtime.MutableState
import com.hjq.toast.Toaster
import com.dalnovik.follow.utils.PermissionRequestManager

internal class LocationReportScreenKtLambda32(private val onGranted: () -> Unit, private val state: MutableState<Any?>, private val classId: Int) : (Any?) -> Unit {
    override fun invoke(result: Any?) {
        return when (this.classId) {
            0 -> {
                // One granted entry is enough, and an empty map gives false, which shows the
                // toast; the state is reset either way.
                val granted = (result as Map<*, *>).values.any { it as Boolean }
                if (granted) onGranted() else Toaster.show("需要定位权限才能使用此功能")
                state.value = PermissionRequestManager.PermissionRequestState()
                Unit
            }
            else -> {
                // A denial stores a message string in state, while a grant calls onGranted and
                // leaves state untouched.
                if (result as Boolean) onGranted() else state.value = "相册权限未允许，确认码仍可直接展示给游客"
                Unit
            }
        }
    }
}
