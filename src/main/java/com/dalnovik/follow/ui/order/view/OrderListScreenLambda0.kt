/*
 * Turns a no-argument click into a call of onSelect with a constant chosen by classId. Most
 * branches pass a small Int from 0 to 3. Branch 6 passes null, and branches 7 and 8 pass the
 * strings "return_home" and "flighttask_pause", which is why onSelect takes Any?.
 */
package com.dalnovik.follow.ui.order.view

// classId selects which of the merged lambda bodies runs.
class OrderListScreenLambda0(
    private val onSelect: (Any?) -> Unit,
    private val classId: Int
) : Function0<Unit> {
    override fun invoke() {
        when (classId) {
            0 -> {
                onSelect(1)
            }

            1 -> {
                onSelect(0)
            }

            2 -> {
                onSelect(1)
            }

            3 -> {
                onSelect(1)
            }

            4 -> {
                onSelect(2)
            }

            5 -> {
                onSelect(3)
            }

            6 -> {
                // This is the only branch that passes null, so a receiver that casts its argument
                // to a non-null type fails here.
                onSelect(null)
            }

            7 -> {
                // This string and the one in branch 8 reach the same onSelect as the Int branches,
                // so the receiver gets different argument types depending on classId.
                onSelect("return_home")
            }

            8 -> {
                onSelect("flighttask_pause")
            }

            9 -> {
                onSelect(0)
            }

            10 -> {
                onSelect(1)
            }

            11 -> {
                onSelect(1)
            }

            12 -> {
                onSelect(2)
            }

            13 -> {
                onSelect(0)
            }

            14 -> {
                onSelect(1)
            }

            15 -> {
                onSelect(2)
            }

            16 -> {
                onSelect(3)
            }

            17 -> {
                onSelect(1)
            }

            18 -> {
                onSelect(2)
            }

            19 -> {
                onSelect(2)
            }

            20 -> {
                onSelect(0)
            }

            21 -> {
                onSelect(1)
            }

            22 -> {
                onSelect(2)
            }

            23 -> {
                onSelect(3)
            }

            24 -> {
                onSelect(1)
            }

            25 -> {
                onSelect(2)
            }

            26 -> {
                onSelect(1)
            }

            27 -> {
                onSelect(0)
            }

            28 -> {
                onSelect(1)
            }

            else -> {
                // Any classId above 28 or below 0 falls here and passes 1, the same value as
                // branches 0, 2 and several others.
                onSelect(1)
            }
        }
    }
}
