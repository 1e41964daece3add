/*
 * Builds zero-argument callbacks that call one captured Int-accepting function, with the id given
 * at construction deciding the argument. Most ids pass the captured Int as is, id 12 passes it
 * plus one, and ids 2 and 3 map between the values 1 and 2 only when a condition holds. The two
 * constructors differ only in parameter order and store the same fields, so either can create any
 * id.
 */
package com.dalnovik.follow.ui.home.view

// Shared lambda class; $r8$classId selects which lambda body runs.
class `HomeTabScreenKt$$ExternalSyntheticLambda57` : Function0<Any?> {
    @JvmField val `$r8$classId`: Int
    @JvmField val `f$1`: Int
    @JvmField val `f$0`: Function1<Int, Any?>

    constructor(i: Int, function1: Function1<Int, Any?>, i2: Int) {
        // Any Int is accepted; ids above 18, and negatives, fall to the else branch and forward
        // the value unchanged.
        this.`$r8$classId` = i2
        this.`f$1` = i
        this.`f$0` = function1
    }

    constructor(function1: Function1<Int, Any?>, i: Int, i2: Int) {
        this.`$r8$classId` = i2
        this.`f$0` = function1
        this.`f$1` = i
    }

    override fun invoke(): Any? {
        when (this.`$r8$classId`) {
            0 -> {
                // The function's result is discarded and Unit returned, so the callback is used
                // only for its effect.
                this.`f$0`.invoke(this.`f$1`)
                return Unit
            }
            1 -> {
                this.`f$0`.invoke(this.`f$1`)
                return Unit
            }
            2 -> {
                // Id 2 acts only when the captured value is 2 and then calls with 1; a captured 2
                // yields invoke(1), while 1 or 3 does nothing.
                if (this.`f$1` == 2) {
                    this.`f$0`.invoke(1)
                }
                return Unit
            }
            3 -> {
                // Id 3 mirrors id 2: a captured 1 yields invoke(2), and any other value makes the
                // call a no-op.
                if (this.`f$1` == 1) {
                    this.`f$0`.invoke(2)
                }
                return Unit
            }
            4 -> {
                this.`f$0`.invoke(this.`f$1`)
                return Unit
            }
            5 -> {
                this.`f$0`.invoke(this.`f$1`)
                return Unit
            }
            6 -> {
                this.`f$0`.invoke(this.`f$1`)
                return Unit
            }
            7 -> {
                this.`f$0`.invoke(this.`f$1`)
                return Unit
            }
            8 -> {
                this.`f$0`.invoke(this.`f$1`)
                return Unit
            }
            9 -> {
                this.`f$0`.invoke(this.`f$1`)
                return Unit
            }
            10 -> {
                this.`f$0`.invoke(this.`f$1`)
                return Unit
            }
            11 -> {
                this.`f$0`.invoke(this.`f$1`)
                return Unit
            }
            12 -> {
                // Passes the next value, so a captured 4 sends 5; Int.MAX_VALUE wraps to
                // Int.MIN_VALUE.
                this.`f$0`.invoke(this.`f$1` + 1)
                return Unit
            }
            13 -> {
                this.`f$0`.invoke(this.`f$1`)
                return Unit
            }
            14 -> {
                this.`f$0`.invoke(this.`f$1`)
                return Unit
            }
            15 -> {
                this.`f$0`.invoke(this.`f$1`)
                return Unit
            }
            16 -> {
                this.`f$0`.invoke(this.`f$1`)
                return Unit
            }
            17 -> {
                this.`f$0`.invoke(this.`f$1`)
                return Unit
            }
            18 -> {
                this.`f$0`.invoke(this.`f$1`)
                return Unit
            }
            else -> {
                // Default, reached by any id outside 0 to 18.
                this.`f$0`.invoke(this.`f$1`)
                return Unit
            }
        }
    }
}
