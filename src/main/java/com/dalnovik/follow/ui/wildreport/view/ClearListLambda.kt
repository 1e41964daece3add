/*
 * Every classId branch does the same thing: it replaces the state's value with a new empty list
 * and returns Unit. The `in List<Nothing>` bound lets a state of any list type accept emptyList().
 */
package com.dalnovik.follow.ui.wildreport.view

import androidx.compose.runtime.MutableState

/**
 * 将列表状态清空为空列表。
 */
class ClearListLambda(private val classId: Int, private val villageState: MutableState<in List<Nothing>>) : () -> Any? {
    override fun invoke(): Any? {
        when (classId) {
            0 -> {
                villageState.value = emptyList()
                return Unit
            }
            1 -> {
                villageState.value = emptyList()
                return Unit
            }
            2 -> {
                villageState.value = emptyList()
                return Unit
            }
            else -> {
                villageState.value = emptyList()
                return Unit
            }
        }
    }
}
