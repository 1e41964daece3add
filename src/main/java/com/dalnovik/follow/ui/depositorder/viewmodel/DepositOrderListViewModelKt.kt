/*
 * Wraps a one-argument function as a lifecycle Observer. Two adapters around the same function
 * compare equal and hash alike.
 */
package com.dalnovik.follow.ui.depositorder.viewmodel

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

/**
 * Adapts a Kotlin function to a lifecycle [Observer]; equality follows the wrapped function.
 */
class ObserverFunctionAdapter(val function: (Any?) -> Unit) : Observer<Any?>, FunctionAdapter {

    override fun onChanged(value: Any?) {
        function(value)
    }

    override fun getFunctionDelegate(): Function<*> = function

    override fun equals(other: Any?): Boolean {
        if (other is Observer<*> && other is FunctionAdapter) {
            // Equality needs the other object to be both an Observer and a FunctionAdapter, and
            // then compares the wrapped functions.
            return function == other.functionDelegate
        }
        return false
    }

    override fun hashCode(): Int {
        return function.hashCode()
    }
}
