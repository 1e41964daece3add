/*
 * A zero-argument callback that writes a fixed value into one captured MutableState chosen by
 * classId: false, null, true, a DeliveryPage or a RemoteDeliveryPage. Case 14 reads the current
 * value to pick the next one, and case 22 also deletes a file.
 */
package com.dalnovik.follow.ui.deregistration

import androidx.compose.runtime.MutableState
import com.dalnovik.follow.ui.dronedock.delivery.DeliveryPage
import com.dalnovik.follow.ui.dronedock.remote.delivery.DroneLocalFilm
import com.dalnovik.follow.ui.dronedock.remote.delivery.RemoteDeliveryPage

// classId selects which value is written into the captured state.
internal class DeregistrationScreenKtExternalSyntheticLambda9(
    private val classId: Int,
    state: MutableState<*>,
) : Function0<Any?> {

    /**
     * The cast lets any value be assigned, so a classId whose value type does not match the state
     * shows up only when the state is read.
     */
    @Suppress("UNCHECKED_CAST")
    private val state = state as MutableState<Any?>

    override fun invoke(): Any? {
        when (classId) {
            0, 2, 3, 6, 8, 16, 19, 20, 21, 25, 26 -> state.value = false
            1, 5, 9, 17, 18, 23, 24 -> state.value = null
            4, 10, 15 -> state.value = true
            7, 13 -> state.value = DeliveryPage.POINT
            11 -> state.value = DeliveryPage.PICKER
            12 -> state.value = DeliveryPage.NEARBY
            // PICKER steps back to POINT, and any other current page, including null, moves to
            // METHOD.
            14 -> state.value =
                if (state.value == DeliveryPage.PICKER) DeliveryPage.POINT else DeliveryPage.METHOD
            22 -> {
                // Removes the local film file before clearing the selection.
                (state.value as DroneLocalFilm?)?.file?.delete()
                // The delete result is not checked, so the selection is cleared even if deletion
                // fails or there is no film.
                state.value = null
            }
            27 -> state.value = RemoteDeliveryPage.NEARBY
            28 -> state.value = RemoteDeliveryPage.CLOUD
            else -> state.value = RemoteDeliveryPage.REVIEW
        }
        return Unit
    }
}
