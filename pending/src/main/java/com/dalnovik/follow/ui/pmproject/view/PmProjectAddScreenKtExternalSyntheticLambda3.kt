/*
 * Wraps four composable list or column content calls in one three-argument function of (scope,
 * Composer, Int), with classId choosing the call. Ids 0 and 1 expect a ColumnScope as the first
 * argument. Ids 2 and 3, and any higher id, expect a LazyItemScope. Every branch passes the same
 * list and three callbacks through unchanged, with the Composer and the Int.
 */
package com.dalnovik.follow.ui.pmproject.view

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import com.dalnovik.follow.ui.punchpoint.view.addPunchPointImageItem
import com.dalnovik.follow.ui.punchpoint.view.editPunchPointImageItem

// classId picks which of the merged content lambdas runs.
class PmProjectAddScreenKtExternalSyntheticLambda3 : Function3<Any?, Any?, Any?, Any?> {
    val classId: Int
    val second: List<*>
    val action: () -> Unit
    val third: Function1<*, *>
    val fourth: Function1<*, *>

    /**
     * This constructor takes any classId. Ids 2 and up fall into the LazyItemScope branches.
     */
    constructor(classId: Int, second: List<*>, action: () -> Unit, third: Function1<*, *>, fourth: Function1<*, *>) {
        this.classId = classId
        this.second = second
        this.action = action
        this.third = third
        this.fourth = fourth
    }

    /**
     * This constructor always sets classId 0, the project images column.
     */
    constructor(action: () -> Unit, second: List<*>, third: Function1<*, *>, fourth: Function1<*, *>) {
        classId = 0
        this.action = action
        this.second = second
        this.third = third
        this.fourth = fourth
    }

    /**
     * The list is cast to List<Nothing>. Because of type erasure this is not checked at runtime,
     * so an element of the wrong type fails only when the called content reads it.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        when(classId) {
            0 -> {
                p1 as ColumnScope
                p2 as Composer
                p3 as Int
                return projectImagesColumnContent(second as List<Nothing>, action, third as (Any?) -> Unit, fourth as (Any?) -> Unit, p1, p2, p3)
            }
            1 -> {
                p1 as ColumnScope
                p2 as Composer
                p3 as Int
                return projectItemsColumnContent(second as List<Nothing>, action, third as (Any?) -> Unit, fourth as (Any?) -> Unit, p1, p2, p3)
            }
            2 -> {
                p1 as LazyItemScope
                p2 as Composer
                p3 as Int
                return addPunchPointImageItem(second as List<Nothing>, action, third as (Any?) -> Unit, fourth as (Any?) -> Unit, p1, p2, p3)
            }
            else -> {
                p1 as LazyItemScope
                p2 as Composer
                p3 as Int
                return editPunchPointImageItem(second as List<Nothing>, action, third as (Any?) -> Unit, fourth as (Any?) -> Unit, p1, p2, p3)
            }
        }
    }
}
