/*
 * Bundles several two-argument callbacks over two shared, captured MutableState holders, with the
 * body fixed by classId at construction. Ids 0 and 2 write a list into the first state and an
 * index into the second. Ids 1, 3 and 4 treat the arguments as a Composer and a changed mask and
 * pass both states to a content composable. Any other id turns a width and height into a ready
 * flag and a ratio.
 */
package com.dalnovik.follow.ui.order.view

import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import com.dalnovik.follow.ui.dronedock.remote.delivery.RemoteDroneDeliveryStateContent
import com.dalnovik.follow.ui.scenicpromotion.view.ScenicPromotionSpotSettingsStateContent
import com.dalnovik.follow.ui.scenicpromotion.view.ScenicPromotionStateContent

/**
 * Shared two-argument lambda over two captured mutable states; [classId] selects which body runs.
 */
class OrderSourcePickerLambda0(
    @JvmField val firstState: MutableState<Any?>,
    @JvmField val secondState: MutableState<Any?>,
    @JvmField val classId: Int
) : Function2<Any?, Any?, Any?> {

    /**
     * Each cast below throws if its argument is null or of another type, so callers must pass
     * exactly the pair their id expects; the state-writing bodies return Unit.
     */
    override fun invoke(obj: Any?, obj2: Any?): Any? {
        return when (classId) {
            0 -> {
                val list = obj as List<*>
                val index = obj2 as Int
                firstState.value = list
                secondState.value = index
                Unit
            }
            1 -> {
                val changed = obj2 as Int
                RemoteDroneDeliveryStateContent(firstState, secondState, obj as Composer, changed)
            }
            2 -> {
                val list = obj as List<*>
                val index = obj2 as Int
                firstState.value = list
                secondState.value = index
                Unit
            }
            3 -> {
                val changed = obj2 as Int
                ScenicPromotionStateContent(firstState, secondState, obj as Composer, changed)
            }
            4 -> {
                val changed = obj2 as Int
                ScenicPromotionSpotSettingsStateContent(firstState, secondState, obj as Composer, changed)
            }
            else -> {
                val width = obj as Int
                val height = obj2 as Int
                // The flag is set to true whatever the sizes are. Example: 1920 by 1080 stores
                // about 1.78, while a zero or negative side stores 0.75.
                firstState.value = true
                // Aspect ratio, falling back to 0.75 when a dimension is missing
                secondState.value = if (width > 0 && height > 0) width.toFloat() / height else 0.75f
                Unit
            }
        }
    }
}
