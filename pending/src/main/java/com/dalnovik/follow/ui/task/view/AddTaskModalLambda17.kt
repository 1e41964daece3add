/*
 * Fills a LazyListScope with five items in a fixed order. The first two are AddTaskModalLambda25
 * items over the header and title states. The next two are AddTaskModalLambda27 sections, each
 * with its own list, selected state and expanded state. The last is an AddTaskModalLambda29 item
 * that receives content together with the header, title, both selected and footer states.
 */
package com.dalnovik.follow.ui.task.view

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.composableLambdaInstance

import kotlin.Unit

class AddTaskModalLambda17(
    val headerState: MutableState<Any?>,
    val titleState: MutableState<Any?>,
    val items: List<*>,
    val selectedState: MutableState<Any?>,
    val expandedState: MutableState<Any?>,
    val items1: List<*>,
    val selectedState1: MutableState<Any?>,
    val expandedState1: MutableState<Any?>,
    val content: Function5<*, *, *, *, *, *>,
    val footerState: MutableState<Any?>,
) : (Any?) -> Any? {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?): Any? {
        val scope = p1 as LazyListScope
        // Each item is wrapped by composableLambdaInstance under its own fixed key, with tracking
        // on.
        scope.item(
            content = composableLambdaInstance(-989318270, true, AddTaskModalLambda25(0, headerState))
                as LazyItemScope.() -> Unit
        )
        scope.item(
            content = composableLambdaInstance(-802937735, true, AddTaskModalLambda25(13, titleState))
                as LazyItemScope.() -> Unit
        )
        scope.item(
            content = composableLambdaInstance(
                1678236858, true,
                AddTaskModalLambda27(items, selectedState, expandedState, 0)
            ) as LazyItemScope.() -> Unit
        )
        scope.item(
            content = composableLambdaInstance(
                -135555845, true,
                AddTaskModalLambda27(items1, selectedState1, expandedState1, 1)
            ) as LazyItemScope.() -> Unit
        )
        // Neither expanded state is passed to this last item.
        scope.item(
            content = composableLambdaInstance(
                -1949348548, true,
                AddTaskModalLambda29(content, headerState, titleState, selectedState, selectedState1, footerState, 0)
            ) as LazyItemScope.() -> Unit
        )
        return Unit
    }
}
