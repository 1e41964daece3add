/*
 * Passes an index, a wide flag and two generic slots to either a named wild report section in a
 * column or a scenic material group in a lazy list.
 */
package com.dalnovik.follow.ui.wildreport.view

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import com.dalnovik.follow.ui.scenicmaterials.data.ScenicMaterialGroup
import com.dalnovik.follow.ui.scenicmaterials.view.ScenicMaterialsScreenKt
import com.dalnovik.follow.ui.scenicmaterials.viewmodel.ScenicMaterialsViewModel

/**
 * This constructor is private, so the tag is only ever 0 or 1, as set by the two constructors
 * below, and the else branch means tag 1.
 */
class WildReportScreensLambda173 private constructor(
    // Selects which of the shared lambda bodies this instance runs.
    val switching_field: Int,
    val index: Int,
    val primary: Any?,
    val wide: Boolean,
    val secondary: Any?,
) : Function3<Any?, Composer, Int, Any?> {

    constructor(index: Int, title: String?, wide: Boolean, content: Function3<*, *, *, *>?) :
        this(0, index, title, wide, content)

    /**
     * Here primary holds the view model and secondary holds the group, instead of a title and a
     * content lambda.
     */
    constructor(index: Int, wide: Boolean, viewModel: ScenicMaterialsViewModel?, group: ScenicMaterialGroup?) :
        this(1, index, viewModel, wide, group)

    override fun invoke(scope: Any?, composer: Composer, changed: Int): Any? =
        when (switching_field) {
            0 -> WildReportScreensKt.wildReportNamedSection(index, primary as String?, wide, secondary as Function3<*, *, *, *>?, scope as ColumnScope?, composer, changed)
            else -> ScenicMaterialsScreenKt.scenicMaterialGroupItem(index, wide, primary as ScenicMaterialsViewModel?, secondary as ScenicMaterialGroup?, scope as LazyItemScope?, composer, changed)
        }
}
