/*
 * Routes one Compose call to one of fourteen content functions and passes the captured text as
 * their first argument. classId is fixed at construction, so an instance calls the same target on
 * every invocation. The caller supplies the other three arguments in order: a content slot or a
 * row scope, the Composer, and an Int. Each is cast and forwarded unchanged.
 */
package com.dalnovik.follow.ui.task.view

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composer
import com.dalnovik.follow.ui.profile.view.addScheduleDecorationBox
import com.dalnovik.follow.ui.profile.view.profileInfoDecorationBox
import com.dalnovik.follow.ui.sample.view.sampleListDecorationBox
import com.dalnovik.follow.ui.scenicmaterials.remote.remoteScenicMaterialsRowContent
import com.dalnovik.follow.ui.scenicmaterials.view.scenicMaterialsRowContent
import com.dalnovik.follow.ui.scenicpromotion.view.scenicPromotionSettingsRowContent
import com.dalnovik.follow.ui.scenicpromotion.view.scenicPromotionSpotSettingsRowContent
import com.dalnovik.follow.ui.scenicpromotion.view.components.scenicPromotionComponentsRowContent
import com.dalnovik.follow.ui.travelalbum.view.wiredCameraTransferRowContent
import com.dalnovik.follow.ui.travelalbum.view.wiredCameraTransferSecondaryRowContent
import com.dalnovik.follow.ui.wildreport.view.wildReportRowContent
import com.dalnovik.follow.ui.writeoff.view.writeOffListDecorationBox

// classId selects which screen's composable content receives the captured text.
class TaskListScreenKtExternalSyntheticLambda20(
    @JvmField val text: String,
    @JvmField val classId: Int
) : Function3<Any?, Any?, Any?, Any?> {

    /**
     * The result is whatever the chosen target returns. Every cast throws ClassCastException if it
     * gets a value of another type, so classId must match the slot the instance is plugged into.
     */
    override fun invoke(arg1: Any?, arg2: Any?, arg3: Any?): Any? {
        return when (classId) {
            // Targets 0 to 3 and 9, plus the fallback, read arg1 as a two-argument content
            // function. The row targets read it as a RowScope instead.
            0 -> taskListDecorationBox(text, arg1 as Function2<*, *, *>, arg2 as Composer, arg3 as Int)
            1 -> addScheduleDecorationBox(text, arg1 as Function2<*, *, *>, arg2 as Composer, arg3 as Int)
            2 -> profileInfoDecorationBox(text, arg1 as Function2<*, *, *>, arg2 as Composer, arg3 as Int)
            3 -> sampleListDecorationBox(text, arg1 as Function2<*, *, *>, arg2 as Composer, arg3 as Int)
            // Targets 4 to 8 and 10 to 12 need a RowScope as arg1, so they only work when invoked
            // as row content.
            4 -> remoteScenicMaterialsRowContent(text, arg1 as RowScope, arg2 as Composer, arg3 as Int)
            5 -> scenicMaterialsRowContent(text, arg1 as RowScope, arg2 as Composer, arg3 as Int)
            6 -> scenicPromotionSettingsRowContent(text, arg1 as RowScope, arg2 as Composer, arg3 as Int)
            7 -> scenicPromotionSpotSettingsRowContent(text, arg1 as RowScope, arg2 as Composer, arg3 as Int)
            8 -> scenicPromotionComponentsRowContent(text, arg1 as RowScope, arg2 as Composer, arg3 as Int)
            9 -> cloudStorageListForTaskDecorationBox(text, arg1 as Function2<*, *, *>, arg2 as Composer, arg3 as Int)
            10 -> wiredCameraTransferRowContent(text, arg1 as RowScope, arg2 as Composer, arg3 as Int)
            11 -> wiredCameraTransferSecondaryRowContent(text, arg1 as RowScope, arg2 as Composer, arg3 as Int)
            // After this branch, any other classId falls through to the write-off list box,
            // including negative ones. For example, both 13 and 99 land there.
            12 -> wildReportRowContent(text, arg1 as RowScope, arg2 as Composer, arg3 as Int)
            else -> writeOffListDecorationBox(text, arg1 as Function2<*, *, *>, arg2 as Composer, arg3 as Int)
        }
    }
}
