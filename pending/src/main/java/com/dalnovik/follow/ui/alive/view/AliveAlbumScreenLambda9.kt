/*
 * Maps an integer classId to one fixed two-argument behaviour, so a single class serves many
 * callbacks and composable slots. Most ids cast the arguments to a Composer and an Int and return
 * the result of a matching content function. These functions belong to singleton holders for the
 * album, cloud storage, dialog and cooperation screens. Ids 0, 2 and 3 only check the argument
 * types and return Unit, and id 21 returns the id of a commission rate log entry. The class holds
 * no state besides classId.
 */
package com.dalnovik.follow.ui.alive.view

import androidx.compose.runtime.Composer
import com.dalnovik.follow.network.model.entity.AliveAlbumFolderEntity
import com.dalnovik.follow.network.model.entity.CommissionRateLogEntity
import com.dalnovik.follow.ui.cloud.view.`ComposableSingletons$CloudFileItemKt`
import com.dalnovik.follow.ui.cloud.view.`ComposableSingletons$CloudStorageFileDetailBottomModalKt`
import com.dalnovik.follow.ui.cloud.view.`ComposableSingletons$CloudStorageListScreenKt`
import com.dalnovik.follow.ui.cloud.view.`ComposableSingletons$CloudStorageTransitScreenKt`
import com.dalnovik.follow.ui.cloud.view.`ComposableSingletons$MoveFileDialogKt`
import com.dalnovik.follow.ui.common.dialog.`ComposableSingletons$MediaPreviewDialogKt`
import com.dalnovik.follow.ui.common.dialog.`ComposableSingletons$ProgressLoadingViewKt`
import com.dalnovik.follow.ui.cooperationorder.view.`ComposableSingletons$CooperationAcquirerScreenKt`

/**
 * Shared two-argument lambda; [classId] selects which composable content or
 * callback it stands for.
 */
class ComposableSlotLambda(val classId: Int) : Function2<Any?, Any?, Any?> {

    /**
     * Every branch casts its arguments, so wrong argument types throw ClassCastException even in
     * the branches that ignore the values.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        when (classId) {
            // Takes a folder entity and an Int, does nothing with them and returns Unit.
            0 -> {
                p1 as AliveAlbumFolderEntity
                p2 as Int
                return Unit
            }
            // Id 1 is the only branch calling a holder from this package. Ids 4 to 20, and 22
            // onward, call holders imported from the cloud, common dialog and cooperation order
            // packages.
            1 -> return `ComposableSingletons$AliveAlbumScreenKt`.aliveAlbumSingletonContent(p1 as Composer, p2 as Int)
            2 -> {
                // Ids 2 and 3 accept an Int and a Long and return Unit without using either, so
                // the two behave the same.
                p1 as Int
                p2 as Long
                return Unit
            }
            3 -> {
                p1 as Int
                p2 as Long
                return Unit
            }
            4 -> return `ComposableSingletons$CloudFileItemKt`.cloudFileItemFirstContent(p1 as Composer, p2 as Int)
            5 -> return `ComposableSingletons$CloudFileItemKt`.cloudFileItemSecondContent(p1 as Composer, p2 as Int)
            6 -> return `ComposableSingletons$CloudStorageFileDetailBottomModalKt`.fileDetailFirstContent(p1 as Composer,
                p2 as Int)
            7 -> return `ComposableSingletons$CloudStorageFileDetailBottomModalKt`.fileDetailSecondContent(p1 as Composer,
                p2 as Int)
            8 -> return `ComposableSingletons$CloudStorageListScreenKt`.cloudStorageListFirstContent(p1 as Composer,
                p2 as Int)
            9 -> return `ComposableSingletons$CloudStorageListScreenKt`.cloudStorageListSecondContent(p1 as Composer,
                p2 as Int)
            10 -> return `ComposableSingletons$CloudStorageTransitScreenKt`.transitFirstContent(p1 as Composer,
                p2 as Int)
            11 -> return `ComposableSingletons$CloudStorageTransitScreenKt`.transitSecondContent(p1 as Composer,
                p2 as Int)
            12 -> return `ComposableSingletons$CloudStorageTransitScreenKt`.transitThirdContent(p1 as Composer,
                p2 as Int)
            13 -> return `ComposableSingletons$CloudStorageTransitScreenKt`.transitFourthContent(p1 as Composer,
                p2 as Int)
            14 -> return `ComposableSingletons$CloudStorageTransitScreenKt`.transitFifthContent(p1 as Composer,
                p2 as Int)
            15 -> return `ComposableSingletons$CloudStorageTransitScreenKt`.transitSixthContent(p1 as Composer,
                p2 as Int)
            16 -> return `ComposableSingletons$CloudStorageTransitScreenKt`.transitSeventhContent(p1 as Composer,
                p2 as Int)
            17 -> return `ComposableSingletons$CloudStorageTransitScreenKt`.transitEighthContent(p1 as Composer,
                p2 as Int)
            18 -> return `ComposableSingletons$MoveFileDialogKt`.moveFileDialogContent(p1 as Composer, p2 as Int)
            19 -> return `ComposableSingletons$MediaPreviewDialogKt`.mediaPreviewDialogContent(p1 as Composer,
                p2 as Int)
            20 -> return `ComposableSingletons$ProgressLoadingViewKt`.progressLoadingContent(p1 as Composer, p2 as Int)
            // Id 21 ignores the Int and returns the entity's id. It is the only branch whose
            // result is a field value rather than a content function's result or Unit.
            21 -> {
                p1 as Int
                val entity = p2 as CommissionRateLogEntity
                return entity.id
            }
            // Ids 22 to 28 and the else branch call the eight acquirer content functions in order,
            // so any id above 28 or below 0 renders the eighth.
            22 -> return `ComposableSingletons$CooperationAcquirerScreenKt`.acquirerFirstContent(p1 as Composer,
                p2 as Int)
            23 -> return `ComposableSingletons$CooperationAcquirerScreenKt`.acquirerSecondContent(p1 as Composer,
                p2 as Int)
            24 -> return `ComposableSingletons$CooperationAcquirerScreenKt`.acquirerThirdContent(p1 as Composer,
                p2 as Int)
            25 -> return `ComposableSingletons$CooperationAcquirerScreenKt`.acquirerFourthContent(p1 as Composer,
                p2 as Int)
            26 -> return `ComposableSingletons$CooperationAcquirerScreenKt`.acquirerFifthContent(p1 as Composer,
                p2 as Int)
            27 -> return `ComposableSingletons$CooperationAcquirerScreenKt`.acquirerSixthContent(p1 as Composer,
                p2 as Int)
            28 -> return `ComposableSingletons$CooperationAcquirerScreenKt`.acquirerSeventhContent(p1 as Composer,
                p2 as Int)
            else -> return `ComposableSingletons$CooperationAcquirerScreenKt`.acquirerEighthContent(p1 as Composer,
                p2 as Int)
        }
    }
}
