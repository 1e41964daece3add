/*
 * Handles a tap on a picker option: it reports the option's pair of Ints through onSelect, then
 * hides the picker by writing false into the shared MutableState. Branches 1 to 4 close the
 * deposit type picker through setShowDepositTypePicker. Branch 0, branches 5 to 8 and the else
 * branch close the order type picker instead. Because the selection is reported before the state
 * changes, onSelect runs while the picker is still marked as visible.
 */
package com.dalnovik.follow.ui.order.view

import androidx.compose.runtime.MutableState
import com.dalnovik.follow.ui.depositorder.view.setShowDepositTypePicker

// Applies the chosen option, then closes the picker of the order or deposit order list.
class OrderListScreenLambda17(
    private val onSelect: (Int, Int) -> Unit,
    private val state: MutableState<Boolean>,
    private val classId: Int
) : Function0<Unit> {
    override fun invoke(): Unit {
        when (classId) {
            0 -> {
                // Branch 0 and the else branch differ only in the second value, which is 2 here
                // and 1 there. Branches 5 to 8 send 0, 18, 30 and 50, each with 0 as the second
                // value.
                onSelect(0, 2)
                setShowOrderTypePicker(
                    showTypePicker = state,
                    false
                )
            }

            1 -> {
                // Deposit branches 1 to 4 send the same first values as order branches 5 to 8 (0,
                // 18, 30 and 50), each with 0 as the second value.
                onSelect(0, 0)
                setShowDepositTypePicker(
                    showTypePicker = state,
                    false
                )
            }

            2 -> {
                onSelect(18, 0)
                setShowDepositTypePicker(
                    showTypePicker = state,
                    false
                )
            }

            3 -> {
                onSelect(30, 0)
                setShowDepositTypePicker(
                    showTypePicker = state,
                    false
                )
            }

            4 -> {
                onSelect(50, 0)
                setShowDepositTypePicker(
                    showTypePicker = state,
                    false
                )
            }

            5 -> {
                onSelect(0, 0)
                setShowOrderTypePicker(
                    showTypePicker = state,
                    false
                )
            }

            6 -> {
                onSelect(18, 0)
                setShowOrderTypePicker(
                    showTypePicker = state,
                    false
                )
            }

            7 -> {
                onSelect(30, 0)
                setShowOrderTypePicker(
                    showTypePicker = state,
                    false
                )
            }

            8 -> {
                onSelect(50, 0)
                setShowOrderTypePicker(
                    showTypePicker = state,
                    false
                )
            }

            else -> {
                // Reached by any classId above 8 or below 0.
                onSelect(0, 1)
                setShowOrderTypePicker(
                    showTypePicker = state,
                    false
                )
            }
        }
    }
}
