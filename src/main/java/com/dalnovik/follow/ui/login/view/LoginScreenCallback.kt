/*
 * Wraps a no-argument action together with an integer classId in an object that is itself a () ->
 * Unit, so it can be passed wherever a plain callback is accepted.
 */
package com.dalnovik.follow.ui.login.view

class LoginScreenCallback(private val action: () -> Unit, private val classId: Int) : () -> Unit {
    override fun invoke() {
        // Every classId, including values outside 0 to 28 that fall to else, runs the same stored
        // action once, so the id has no effect on behaviour.
        when (classId) {
            0 -> action()
            1 -> action()
            2 -> action()
            3 -> action()
            4 -> action()
            5 -> action()
            6 -> action()
            7 -> action()
            8 -> action()
            9 -> action()
            10 -> action()
            11 -> action()
            12 -> action()
            13 -> action()
            14 -> action()
            15 -> action()
            16 -> action()
            17 -> action()
            18 -> action()
            19 -> action()
            20 -> action()
            21 -> action()
            22 -> action()
            23 -> action()
            24 -> action()
            25 -> action()
            26 -> action()
            27 -> action()
            28 -> action()
            else -> action()
        }
    }
}
