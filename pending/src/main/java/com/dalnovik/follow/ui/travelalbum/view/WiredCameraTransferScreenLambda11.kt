/*
 * Provides one no-argument function whose body is picked by variant. Each body reads the captured
 * State and converts or wraps its value. The State's value type must therefore match what the
 * chosen variant casts to, or invoke throws ClassCastException.
 */
package com.dalnovik.follow.ui.travelalbum.view

import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridItemProviderKt
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue

import com.dalnovik.follow.ui.dronedock.remote.delivery.RemoteDroneDeliveryState
import com.dalnovik.follow.ui.payment.viewmodel.OfflineCollectionRegisterState

/** Several Function0 bodies reading one [State]; [variant] selects the body. */
public final class WiredCameraTransferScreenLambda11(
    public val state: State<*>,
    public val variant: Int
) : Function0<Any?> {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any? {
        when (variant) {
            0 -> return (state.value as Number).toFloat()
            1 -> return LazyStaggeredGridItemProviderKt.`$r8$lambda$YSqTrsdlPXF1Nlin7_0voGZ1HiE`(state)
            // Scales a 0–100 percentage to a fraction; for example, progress 45 gives 0.45.
            2 -> return (state.value as RemoteDroneDeliveryState).progress / 100.0f
            // Each call wraps the amount in a new mutable state with the cursor collapsed at its
            // end; for example, amount 12.5 gives TextRange(4).
            3 -> return mutableStateOf(
                TextFieldValue(
                    (state.value as OfflineCollectionRegisterState).amount,
                    TextRange((state.value as OfflineCollectionRegisterState).amount.length)
                )
            )
            // Variant 4 and every other value call the state's value as a Boolean-returning
            // function and return its result.
            4 -> return (state.value as () -> Boolean).invoke()
            else -> return (state.value as () -> Boolean).invoke()
        }
    }
}
