/*
 * Adapts four dropdown select-item composables that share one set of inputs: a callback that opens
 * the dropdown, the screen density, dialog and expanded flags, the arrow's rotation angle, an
 * offset state, the current selection and the option list. The class id picks the target and also
 * decides how the untyped selection is cast.
 */
package com.dalnovik.follow.ui.sample.view

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.Density

import com.dalnovik.follow.network.model.response.ScenicInfo
import com.dalnovik.follow.network.model.response.ScenicSpotItem
import com.dalnovik.follow.ui.material.view.editMaterialScenicSpotSelectItem
import com.dalnovik.follow.ui.material.view.uploadMaterialScenicSpotSelectItem

/**
 * 景区/景点下拉选择项的可组合内容，按 [classId] 分派到对应页面的实现。
 */
class ScenicSelectItemContentLambda(
    @JvmField val openDropdown: Function0<*>,
    @JvmField val density: Density,
    @JvmField val showDialog: Boolean,
    @JvmField val expandedState: MutableState<*>,
    @JvmField val arrowRotation: Float,
    @JvmField val offsetYState: MutableState<*>,
    @JvmField val selection: Any?,
    @JvmField val options: List<*>,
    @JvmField val onSelect: Function1<*, *>,
    @JvmField val classId: Int,
) : Function3<Any?, Any?, Any?, Any?> {

    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        // Ids 0 to 2 cast the selection to ScenicSpotItem and any other id casts it to ScenicInfo.
        // Both casts are nullable, so a null selection passes for every id, but a non-null
        // selection of the other type throws ClassCastException.
        return when (classId) {
            0 -> scenicSpotSelectItem(
                openDropdown, density, showDialog, expandedState, arrowRotation, offsetYState,
                selection as ScenicSpotItem?, options, onSelect, p1 as LazyItemScope, p2 as Composer, p3 as Int
            )
            1 -> editMaterialScenicSpotSelectItem(
                openDropdown, density, showDialog, expandedState, arrowRotation, offsetYState,
                selection as ScenicSpotItem?, options, onSelect, p1 as LazyItemScope, p2 as Composer, p3 as Int
            )
            2 -> uploadMaterialScenicSpotSelectItem(
                openDropdown, density, showDialog, expandedState, arrowRotation, offsetYState,
                selection as ScenicSpotItem?, options, onSelect, p1 as LazyItemScope, p2 as Composer, p3 as Int
            )
            else -> scenicInfoSelectItem(
                openDropdown, density, showDialog, expandedState, arrowRotation, offsetYState,
                selection as ScenicInfo?, options, onSelect, p1 as LazyItemScope, p2 as Composer, p3 as Int
            )
        }
    }
}
