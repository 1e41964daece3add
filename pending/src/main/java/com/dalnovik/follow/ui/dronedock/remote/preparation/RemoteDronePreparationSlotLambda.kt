/*
 * Renders a button that picks the first available purchased landing spot, either inside a Box or
 * as a lazy list item. The two public constructors differ only in parameter order, and that order
 * fixes classId. invoke then casts the untyped scope to match. Both branches draw the same
 * full-width 52 dp button, which is enabled only while no spot is selected and does not otherwise
 * use the scope.
 */
package com.dalnovik.follow.ui.dronedock.remote.preparation

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

// The argument order of the public constructors selects the slot: a Box slot or a lazy list item.
class RemoteDronePreparationSlotLambda private constructor(
    val state: State<RemoteDronePreparationState>,
    val model: RemoteDronePreparationViewModel,
    val classId: Int,
) {
    /**
     * Passing state first gives classId 0, the Box slot.
     */
    constructor(
        state: State<RemoteDronePreparationState>,
        model: RemoteDronePreparationViewModel,
    ) : this(state, model, 0)

    /**
     * Passing model first gives classId 1, the lazy item slot.
     */
    constructor(
        model: RemoteDronePreparationViewModel,
        state: State<RemoteDronePreparationState>,
    ) : this(state, model, 1)

    @Composable
    operator fun invoke(scope: Any?) {
        when (classId) {
            // Each cast throws ClassCastException if the scope does not match the constructor
            // used, for example a LazyItemScope handed to an object built state-first.
            0 -> boxSlot(state, model, scope as BoxScope)
            else -> lazySlot(model, state, scope as LazyItemScope)
        }
    }
}

@JvmName("boxSlot")
@Composable
private fun RemoteDronePreparationSlotLambda.boxSlot(
    state: State<RemoteDronePreparationState>,
    model: RemoteDronePreparationViewModel,
    scope: BoxScope,
) {
    Button(
        onClick = { model.selectFirstAvailableSpot() },
        enabled = state.value.selectedSpot == null,
        modifier = Modifier.fillMaxWidth().height(52.dp),
        shape = PearlShape,
    ) {
        Text("选择已购降落点", fontWeight = FontWeight.Black)
    }
}

@JvmName("lazySlot")
@Composable
private fun RemoteDronePreparationSlotLambda.lazySlot(
    model: RemoteDronePreparationViewModel,
    state: State<RemoteDronePreparationState>,
    scope: LazyItemScope,
) {
    Button(
        onClick = { model.selectFirstAvailableSpot() },
        enabled = state.value.selectedSpot == null,
        modifier = Modifier.fillMaxWidth().height(52.dp),
        shape = PearlShape,
    ) {
        Text("选择已购降落点", fontWeight = FontWeight.Black)
    }
}
