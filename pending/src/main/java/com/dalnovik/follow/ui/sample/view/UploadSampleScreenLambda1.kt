/*
 * Maps one Any? argument to a result according to id, so one class can serve as many one-argument
 * callbacks. Ids 8 to 21 are key or sort selectors that read an id, recordId or sortOrder from the
 * argument. Ids 6, 16 and 17 change the object passed in. Ids 23 to 25 forward to view model
 * handlers and return their result. Every other id only checks the argument's type and returns
 * Unit.
 */
package com.dalnovik.follow.ui.sample.view

import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.media3.ui.PlayerView
import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType

import com.dalnovik.follow.network.model.response.ProjectItem
import com.dalnovik.follow.network.model.response.PromoPageMaterialItem
import com.dalnovik.follow.network.model.response.ScenicQueueStatsData
import com.dalnovik.follow.network.model.response.ScenicSpotItem
import com.dalnovik.follow.ui.scenicpromotion.data.ScenicPromotionManagedMaterial
import com.dalnovik.follow.ui.scenicpromotion.data.ScenicPromotionSettingsSpot
import com.dalnovik.follow.ui.scenicpromotion.view.components.HeroMediaTransitionTarget
import com.dalnovik.follow.ui.scenicqueue.data.ScenicQueueSkippedTicket
import com.dalnovik.follow.ui.scenicqueue.data.ScenicQueueTicket
import com.dalnovik.follow.ui.scenicqueue.viewmodel.ScenicQueueSettingsViewModel
import com.dalnovik.follow.ui.scenicqueue.viewmodel.ScenicQueueViewModel

// Several single-argument lambdas share this class; id selects which one runs.
class UploadSampleScreenLambda1(val id: Int) : Function1<Any?, Any?> {

    override fun invoke(obj: Any?): Any? {
        // Each branch casts obj to the type that branch expects, so passing a different type
        // throws ClassCastException rather than being ignored.
        return when (id) {
            0 -> {
                obj as Int
                Unit
            }
            1 -> {
                obj as ScenicSpotItem
                Unit
            }
            2 -> {
                obj as ProjectItem
                Unit
            }
            3 -> {
                obj as Int
                Unit
            }
            4 -> {
                obj as DrawScope
                Unit
            }
            5 -> {
                obj as DrawScope
                Unit
            }
            6 -> {
                val view = obj as PlayerView
                // Setting player to null detaches whatever player the view held; nothing here
                // releases that player.
                view.player = null
                Unit
            }
            7 -> {
                obj as DrawScope
                Unit
            }
            // Ids 8 to 15 pair a sortOrder reader with an id reader for each of two material
            // types. For example, on an item with sortOrder 3, id 8 returns 3, while id 9 returns
            // that item's id.
            8 -> (obj as PromoPageMaterialItem).sortOrder
            9 -> (obj as PromoPageMaterialItem).id
            10 -> (obj as PromoPageMaterialItem).sortOrder
            11 -> (obj as PromoPageMaterialItem).id
            12 -> (obj as ScenicPromotionManagedMaterial).sortOrder
            13 -> (obj as ScenicPromotionManagedMaterial).id
            14 -> (obj as ScenicPromotionManagedMaterial).sortOrder
            15 -> (obj as ScenicPromotionManagedMaterial).id
            16 -> {
                val builder = obj as NavArgumentBuilder
                // Ids 16 and 17 configure a navigation argument in the same way: a string type
                // plus a default value, which lets the route leave the argument out.
                builder.type = NavType.StringType
                builder.defaultValue = ""
                Unit
            }
            17 -> {
                val builder = obj as NavArgumentBuilder
                builder.type = NavType.StringType
                builder.defaultValue = ""
                Unit
            }
            18 -> (obj as ScenicPromotionSettingsSpot).id
            // Reads the id of the nested media, not of the transition target itself.
            19 -> (obj as HeroMediaTransitionTarget).media.id
            20 -> (obj as ScenicQueueTicket).recordId
            21 -> (obj as ScenicQueueSkippedTicket).recordId
            22 -> {
                obj as String
                Unit
            }
            23 -> ScenicQueueSettingsViewModel.handleStatsData(obj as ScenicQueueStatsData)
            24 -> ScenicQueueViewModel.handleTicket(obj as ScenicQueueTicket)
            25 -> ScenicQueueViewModel.handleText(obj as String)
            26 -> {
                obj as String
                Unit
            }
            27 -> {
                obj as String
                Unit
            }
            28 -> {
                obj as Int
                Unit
            }
            else -> {
                // Any id outside 0 to 28, including a negative one, ends here and expects an Int
                // argument.
                obj as Int
                Unit
            }
        }
    }
}
