/*
 * Adapts ten option-row composables to one three-argument function shape, carrying only an option
 * string and its selection callback. Ids 0 to 8 treat the first argument as a LazyItemScope. Every
 * other id, including a negative one, falls to the wild-report column, which needs a ColumnScope
 * instead.
 */
package com.dalnovik.follow.ui.sample.view

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer

import com.dalnovik.follow.ui.material.view.editMaterialOptionItem
import com.dalnovik.follow.ui.material.view.uploadMaterialOptionItem
import com.dalnovik.follow.ui.punchpoint.view.addPunchPointFirstSectionItem
import com.dalnovik.follow.ui.punchpoint.view.addPunchPointSecondSectionItem
import com.dalnovik.follow.ui.punchpoint.view.addPunchPointThirdSectionItem
import com.dalnovik.follow.ui.punchpoint.view.editPunchPointFirstSectionItem
import com.dalnovik.follow.ui.punchpoint.view.editPunchPointSecondSectionItem
import com.dalnovik.follow.ui.punchpoint.view.editPunchPointThirdSectionItem
import com.dalnovik.follow.ui.wildreport.view.wildReportOptionColumn

/**
 * 捕获选项值与选择回调的可组合内容，按 [classId] 分派到对应页面的实现。
 */
class OptionItemContentLambda(
    @JvmField val classId: Int,
    @JvmField val value: String,
    @JvmField val onSelect: Function1<*, *>,
) : Function3<Any?, Any?, Any?, Any?> {

    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        // The class id must match the scope the caller supplies: if the id and the first argument
        // do not match, the cast throws ClassCastException and no other branch is tried.
        return when (classId) {
            0 -> sampleOptionItem(value, onSelect, p1 as LazyItemScope, p2 as Composer, p3 as Int)
            1 -> editMaterialOptionItem(value, onSelect, p1 as LazyItemScope, p2 as Composer, p3 as Int)
            2 -> uploadMaterialOptionItem(value, onSelect, p1 as LazyItemScope, p2 as Composer, p3 as Int)
            // Ids 3 to 5 and ids 6 to 8 map the first, second and third section items of the add
            // and edit punch-point pages in the same order. The section number is the id minus 2
            // for add and minus 5 for edit; for example, id 7 gives the second edit section.
            3 -> addPunchPointFirstSectionItem(value, onSelect, p1 as LazyItemScope, p2 as Composer, p3 as Int)
            4 -> addPunchPointSecondSectionItem(value, onSelect, p1 as LazyItemScope, p2 as Composer, p3 as Int)
            5 -> addPunchPointThirdSectionItem(value, onSelect, p1 as LazyItemScope, p2 as Composer, p3 as Int)
            6 -> editPunchPointFirstSectionItem(value, onSelect, p1 as LazyItemScope, p2 as Composer, p3 as Int)
            7 -> editPunchPointSecondSectionItem(value, onSelect, p1 as LazyItemScope, p2 as Composer, p3 as Int)
            8 -> editPunchPointThirdSectionItem(value, onSelect, p1 as LazyItemScope, p2 as Composer, p3 as Int)
            else -> wildReportOptionColumn(value, onSelect, p1 as ColumnScope, p2 as Composer, p3 as Int)
        }
    }
}
