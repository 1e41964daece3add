/*
 * Shares one click handler between a deregistration confirm action and a location report action.
 * Each constructor fixes kind and places its arguments in shared slots, and invoke casts them
 * back. Which type a slot holds therefore depends on which constructor built the instance.
 */
package com.dalnovik.follow.ui.deregistration

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusManager
import com.hjq.toast.Toaster
import com.dalnovik.follow.ui.locationreport.viewmodel.LocationReportUiState

/**
 * Shared click handler: [kind] 0 confirms a deregistration request,
 * [kind] 1 reports either the picked or the current location.
 */
class DeregistrationScreenLambda27 private constructor(
    val kind: Int,
    val focusManagerOrLatitude: Any?,
    val flag: Boolean,
    val flowStateOrLongitude: Any?,
    val dialogStateOrCallback: Any?,
    val onRequestCancelOrUiState: Any?,
    val pendingOrAddress: Any?,
) : Function0<Unit> {

    /**
     * Sets kind 0: the show-dialog flag goes into flag and the pending eligibility holder into the
     * last slot.
     */
    constructor(
        focusManager: FocusManager,
        showDialog: Boolean,
        state: DeregistrationFlowState,
        dialogState: MutableState<Boolean>,
        onRequestCancel: Function1<DeregistrationEligibility, Unit>,
        pendingEligibility: MutableState<DeregistrationEligibility?>,
    ) : this(0, focusManager, showDialog, state, dialogState, onRequestCancel, pendingEligibility)

    /**
     * Sets kind 1: latitude, longitude, callback, ui state and address fill the slots in a
     * different order than the parameters list them, and usePickedLocation becomes flag.
     */
    constructor(
        usePickedLocation: Boolean,
        latitude: Double?,
        longitude: Double?,
        onReport: Function4<Double, Double, String?, Int, Unit>,
        address: String?,
        state: LocationReportUiState,
    ) : this(1, latitude, usePickedLocation, longitude, onReport, state, address)

    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        when (kind) {
            0 -> {
                (focusManagerOrLatitude as FocusManager).clearFocus()
                // Every kind 0 click clears focus first. When flag is set, only the dialog is
                // opened. Otherwise nothing happens unless an eligibility is loaded.
                if (flag) {
                    (dialogStateOrCallback as MutableState<Boolean>).value = true
                } else {
                    val state = flowStateOrLongitude as DeregistrationFlowState
                    val eligibility = state.eligibility
                    if (eligibility != null) {
                        // When asset confirmation is required, the eligibility is only stored in
                        // the pending holder and onRequestCancel is not called. Otherwise the
                        // eligibility goes straight to onRequestCancel.
                        if (state.requiresAssetConfirmation) {
                            (pendingOrAddress as MutableState<DeregistrationEligibility?>).value = eligibility
                        } else {
                            (onRequestCancelOrUiState as Function1<DeregistrationEligibility, Unit>).invoke(eligibility)
                        }
                    }
                }
            }
            else -> {
                val onReport = dialogStateOrCallback as Function4<Double, Double, String?, Int, Unit>
                val latitude = focusManagerOrLatitude as Double?
                val longitude = flowStateOrLongitude as Double?
                if (flag && latitude != null && longitude != null) {
                    onReport.invoke(latitude, longitude, pendingOrAddress as String?, 2)
                } else {
                    val state = onRequestCancelOrUiState as LocationReportUiState
                    val currentLatitude = state.currentLatitude
                    // The current location is reported, with 1 as the last argument, only when
                    // both current coordinates exist. A missing latitude or longitude shows the
                    // same toast and reports nothing.
                    if (currentLatitude != null) {
                        val currentLongitude = state.currentLongitude
                        if (currentLongitude != null) {
                            onReport.invoke(currentLatitude, currentLongitude, state.currentAddress, 1)
                        } else {
                            Toaster.show("\u6b63\u5728\u5b9a\u4f4d\u4e2d\uff0c\u8bf7\u7a0d\u5019")
                        }
                    } else {
                        Toaster.show("\u6b63\u5728\u5b9a\u4f4d\u4e2d\uff0c\u8bf7\u7a0d\u5019")
                    }
                }
            }
        }
    }
}
