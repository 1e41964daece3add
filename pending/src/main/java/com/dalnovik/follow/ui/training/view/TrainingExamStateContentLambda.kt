/*
 * Routes one Function3 shape to 23 composable contents from several screens. Each target takes the
 * captured state plus a receiver, a Composer and an Int. classId picks the target: 0 through 21
 * each map to one function, and any other value falls to wildReportItem. The receiver is cast to a
 * different type depending on the target, so callers must pass the receiver that matches the
 * classId the instance was built with. Otherwise the cast throws ClassCastException.
 */
package com.dalnovik.follow.ui.training.view

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import com.dalnovik.follow.ui.dronedock.delivery.droneOrderDeliveryItem
import com.dalnovik.follow.ui.dronedock.media.droneOrderMediaRowContent
import com.dalnovik.follow.ui.dronedock.remote.delivery.remoteDroneDeliveryFirstItem
import com.dalnovik.follow.ui.dronedock.remote.delivery.remoteDroneDeliverySecondItem
import com.dalnovik.follow.ui.dronedock.remote.home.remoteDroneWorkbenchFirstItem
import com.dalnovik.follow.ui.dronedock.remote.home.remoteDroneWorkbenchRowContent
import com.dalnovik.follow.ui.dronedock.remote.home.remoteDroneWorkbenchSecondItem
import com.dalnovik.follow.ui.dronedock.remote.preparation.remoteDronePreparationItem
import com.dalnovik.follow.ui.payment.view.offlineCollectionContentWrapper
import com.dalnovik.follow.ui.payment.view.offlineCollectionFirstRowContent
import com.dalnovik.follow.ui.payment.view.offlineCollectionItem
import com.dalnovik.follow.ui.payment.view.offlineCollectionRedesignItem
import com.dalnovik.follow.ui.payment.view.offlineCollectionRedesignRowContent
import com.dalnovik.follow.ui.payment.view.offlineCollectionSecondRowContent
import com.dalnovik.follow.ui.permissionapply.view.permissionApplyRowContent
import com.dalnovik.follow.ui.scenicmaterials.remote.remoteScenicMaterialsItem
import com.dalnovik.follow.ui.scenicpromotion.view.scenicPromotionSettingsRowContent
import com.dalnovik.follow.ui.scenicpromotion.view.scenicPromotionSpotSettingsColumnContent
import com.dalnovik.follow.ui.scenicselection.scenicapplication.view.scenicApplicationRowContent
import com.dalnovik.follow.ui.wildreport.view.wildReportItem
import com.dalnovik.follow.ui.wildreport.view.wildReportScaffoldContent

// Composable content taking a captured state; classId picks the screen content to render.
class TrainingExamStateContentLambda(
    val state: State<*>,
    val classId: Int
) : Function3<Any?, Any?, Any?, Any?> {
    /**
     * Each branch returns its target's result, so invoke returns whatever that content function
     * returns.
     */
    override fun invoke(obj: Any?, obj2: Any?, obj3: Any?): Any? {
        // Receiver types by classId: ColumnScope for 0 and 18, PaddingValues for 21 and a
        // Function2 for 12. RowScope is used for 2, 5, 10, 11, 14, 15, 17 and 19. LazyItemScope is
        // used for every other case, including the default.
        return when (classId) {
            // For example, an instance built with classId 0 and called with a ColumnScope renders
            // trainingExamColumnContent. The same instance called with a RowScope throws at the
            // cast.
            0 -> trainingExamColumnContent(state, obj as ColumnScope, obj2 as Composer, obj3 as Int)
            1 -> droneOrderDeliveryItem(state, obj as LazyItemScope, obj2 as Composer, obj3 as Int)
            2 -> droneOrderMediaRowContent(state, obj as RowScope, obj2 as Composer, obj3 as Int)
            3 -> remoteDroneDeliveryFirstItem(state, obj as LazyItemScope, obj2 as Composer, obj3 as Int)
            4 -> remoteDroneDeliverySecondItem(state, obj as LazyItemScope, obj2 as Composer, obj3 as Int)
            5 -> remoteDroneWorkbenchRowContent(state, obj as RowScope, obj2 as Composer, obj3 as Int)
            6 -> remoteDroneWorkbenchFirstItem(state, obj as LazyItemScope, obj2 as Composer, obj3 as Int)
            7 -> remoteDroneWorkbenchSecondItem(state, obj as LazyItemScope, obj2 as Composer, obj3 as Int)
            8 -> remoteDronePreparationItem(state, obj as LazyItemScope, obj2 as Composer, obj3 as Int)
            9 -> offlineCollectionRedesignItem(state, obj as LazyItemScope, obj2 as Composer, obj3 as Int)
            10 -> offlineCollectionRedesignRowContent(state, obj as RowScope, obj2 as Composer, obj3 as Int)
            11 -> offlineCollectionFirstRowContent(state, obj as RowScope, obj2 as Composer, obj3 as Int)
            // This is the only branch whose first argument is a function rather than a scope. It
            // is cast to Function2 without checking its type arguments and passed on as is.
            12 -> offlineCollectionContentWrapper(state, obj as Function2<*, *, *>, obj2 as Composer, obj3 as Int)
            13 -> offlineCollectionItem(state, obj as LazyItemScope, obj2 as Composer, obj3 as Int)
            14 -> offlineCollectionSecondRowContent(state, obj as RowScope, obj2 as Composer, obj3 as Int)
            15 -> permissionApplyRowContent(state, obj as RowScope, obj2 as Composer, obj3 as Int)
            16 -> remoteScenicMaterialsItem(state, obj as LazyItemScope, obj2 as Composer, obj3 as Int)
            17 -> scenicPromotionSettingsRowContent(state, obj as RowScope, obj2 as Composer, obj3 as Int)
            18 -> scenicPromotionSpotSettingsColumnContent(state, obj as ColumnScope, obj2 as Composer, obj3 as Int)
            19 -> scenicApplicationRowContent(state, obj as RowScope, obj2 as Composer, obj3 as Int)
            20 -> trainingCourseItem(state, obj as LazyItemScope, obj2 as Composer, obj3 as Int)
            // This branch expects PaddingValues instead of a scope. Any classId outside 0 through
            // 21, such as 22 or -1, skips it and reaches wildReportItem below.
            21 -> wildReportScaffoldContent(state, obj as PaddingValues, obj2 as Composer, obj3 as Int)
            else -> wildReportItem(state, obj as LazyItemScope, obj2 as Composer, obj3 as Int)
        }
    }
}
