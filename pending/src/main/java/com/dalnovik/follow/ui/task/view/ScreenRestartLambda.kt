/*
 * Replays one of two screen recompose functions with arguments captured when the object was built.
 * The constructor used sets classId (1 for the String/String form, 0 for the List/lambda form),
 * and invoke switches on it to pick the target. Because the two forms store different types in the
 * same fields, arg1 and arg6 are held as Any? and cast back in invoke. The first invoke argument
 * must be a Composer, and the second is cast to Int.
 */
package com.dalnovik.follow.ui.task.view

import androidx.compose.runtime.Composer

import com.dalnovik.follow.ui.realnameauth.view.realNameAuthAuditStatusScreenRecompose

/**
 * Recomposition callback shared by the task editor screen (classId 0)
 * and the real-name audit status screen (classId 1).
 */
class ScreenRestartLambda : Function2<Any?, Any?, Any?> {
    /**
     * Fixed by the constructor and read only by invoke to choose the branch.
     */
    val classId: Int
    val function: () -> Any?
    val arg1: Any?
    val flag2: Boolean
    /**
     * The three flags are forwarded in the same order to both targets.
     */
    val flag3: Boolean
    val flag4: Boolean
    val function1: () -> Any?
    val arg6: Any?
    val number: Int
    val number1: Int

    /**
     * Real-name audit form: arg6 and arg1 must be Strings, since branch 1 casts them back to
     * String.
     */
    constructor(
        arg6: String,
        arg1: String,
        flag2: Boolean,
        flag3: Boolean,
        flag4: Boolean,
        function: () -> Any?,
        function1: () -> Any?,
        number: Int,
        number1: Int,
    ) {
        classId = 1
        this.arg6 = arg6
        this.arg1 = arg1
        this.flag2 = flag2
        this.flag3 = flag3
        this.flag4 = flag4
        this.function = function
        this.function1 = function1
        this.number = number
        this.number1 = number1
    }

    /**
     * Task editor form: arg1 is a List and arg6 is a lambda, matching the casts in branch 0.
     */
    constructor(
        function: () -> Any?,
        arg1: List<*>,
        flag2: Boolean,
        flag3: Boolean,
        flag4: Boolean,
        function1: () -> Any?,
        arg6: () -> Any?,
        number: Int,
        number1: Int,
    ) {
        classId = 0
        this.function = function
        this.arg1 = arg1
        this.flag2 = flag2
        this.flag3 = flag3
        this.flag4 = flag4
        this.function1 = function1
        this.arg6 = arg6
        this.number = number
        this.number1 = number1
    }

    override fun invoke(o: Any?, o1: Any?): Any? {
        // Any classId other than 0 takes the real-name branch, though the constructors only ever
        // set 0 or 1.
        when (classId) {
            0 -> {
                val composer = o as Composer
                (o1 as Int)
                // Here function and function1 are passed in first and sixth position, while arg6
                // goes seventh.
                return taskManagementEditorScreenRecompose(
                    function,
                    arg1 as List<*>,
                    flag2,
                    flag3,
                    flag4,
                    function1,
                    arg6 as () -> Any?,
                    composer,
                    number,
                    number1,
                )
            }
            else -> {
                val composer = o as Composer
                (o1 as Int)
                // The real-name target takes arg6 first and the two lambdas after the flags.
                return realNameAuthAuditStatusScreenRecompose(
                    arg6 as String,
                    arg1 as String,
                    flag2,
                    flag3,
                    flag4,
                    function,
                    function1,
                    composer,
                    number,
                    number1,
                )
            }
        }
    }
}
