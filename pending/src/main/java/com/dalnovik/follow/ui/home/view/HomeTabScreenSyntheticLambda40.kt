/*
 * Routes one stored click action into one of thirty composable action-content functions, chosen by
 * the integer classId given at construction. A caller builds an instance with the action and an
 * id, then hands it on as a two-argument function. When the composition runtime invokes it with a
 * Composer and an Int, invoke casts both and forwards them, with the action, to the function for
 * that id. Nothing changes after construction, so the same instance reaches the same target on
 * every call.
 */
package com.dalnovik.follow.ui.home.view

import androidx.compose.runtime.Composer

import com.dalnovik.follow.component.auth.authDialogActionContent
import com.dalnovik.follow.ui.accountswitch.view.accountSwitchFirstActionContent
import com.dalnovik.follow.ui.accountswitch.view.accountSwitchSecondActionContent
import com.dalnovik.follow.ui.album.view.albumDetailsActionContent
import com.dalnovik.follow.ui.album.view.albumPreviewActionContent
import com.dalnovik.follow.ui.alive.view.aliveAlbumAddActionContent
import com.dalnovik.follow.ui.alive.view.aliveAlbumPreviewActionContent
import com.dalnovik.follow.ui.alive.view.aliveAlbumActionContent
import com.dalnovik.follow.ui.alive.view.aliveDetailsActionContent
import com.dalnovik.follow.ui.alive.view.aliveManageActionContent
import com.dalnovik.follow.ui.camera.view.qrCodeScanDialogActionContent
import com.dalnovik.follow.ui.camera.view.qrCodeScanActionContent
import com.dalnovik.follow.ui.cloud.view.cloudFilePreviewActionContent
import com.dalnovik.follow.ui.cloud.view.cloudStorageTransitActionContent
import com.dalnovik.follow.ui.cloud.view.moveFileDialogActionContent
import com.dalnovik.follow.ui.cooperationorder.view.cooperationAcquirerFirstActionContent
import com.dalnovik.follow.ui.cooperationorder.view.cooperationAcquirerSecondActionContent
import com.dalnovik.follow.ui.cooperationorder.view.cooperationAcquirerThirdActionContent
import com.dalnovik.follow.ui.cooperationorder.view.cooperationAcquirerFourthActionContent
import com.dalnovik.follow.ui.cooperationorder.view.cooperationAcquirerFifthActionContent
import com.dalnovik.follow.ui.cooperationorder.view.cooperationOrderListActionContent
import com.dalnovik.follow.ui.deregistration.deregistrationActionContent
import com.dalnovik.follow.ui.dronedock.remote.delivery.droneDeliveryFirstActionContent
import com.dalnovik.follow.ui.dronedock.remote.delivery.droneDeliverySecondActionContent
import com.dalnovik.follow.ui.info.view.userInfoFirstActionContent
import com.dalnovik.follow.ui.info.view.userInfoSecondActionContent
import com.dalnovik.follow.ui.invite.view.inviteRecordFirstActionContent
import com.dalnovik.follow.ui.invite.view.inviteRecordSecondActionContent

// Shared composable lambda holder; classId selects which screen's lambda body runs.
class HomeTabScreenSyntheticLambda40(
    val action: () -> Unit,
    val classId: Int
) : Function2<Any?, Any?, Any?> {

    /**
     * p1 must be a Composer and p2 an Int. In every branch a failed cast throws before any content
     * function runs, so the caller has to keep that argument order. The result is whatever the
     * chosen function returns.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        // classId is matched once per call. Ids 0 through 28 each pick their own target, and any
        // other value, including negative ones or 29 and above, falls to the else branch rather
        // than failing. For example, classId 13 reaches the cloud file preview content, while 99
        // reaches the second invite record content.
        return when (classId) {
            // The bare parenthesised casts only check the types and let the compiler treat p1 and
            // p2 as Composer and Int in the call below.
            0 -> {
                (p1 as Composer)
                (p2 as Int)
                // p2 is passed through untouched. The recompose holder in this package instead ORs
                // in a bit and runs updateChangedFlags first.
                homeTabFirstActionContent(action, p1, p2)
            }

            1 -> {
                (p1 as Composer)
                (p2 as Int)
                authDialogActionContent(action, p1, p2)
            }

            2 -> {
                (p1 as Composer)
                (p2 as Int)
                accountSwitchFirstActionContent(action, p1, p2)
            }

            3 -> {
                (p1 as Composer)
                (p2 as Int)
                accountSwitchSecondActionContent(action, p1, p2)
            }

            4 -> {
                (p1 as Composer)
                (p2 as Int)
                albumDetailsActionContent(action, p1, p2)
            }

            // From here on the casts are written without parentheses, which behaves the same way:
            // each is a checked cast that also narrows the type for the following call.
            5 -> {
                p1 as Composer
                p2 as Int
                albumPreviewActionContent(action, p1, p2)
            }

            6 -> {
                p1 as Composer
                p2 as Int
                aliveAlbumAddActionContent(action, p1, p2)
            }

            7 -> {
                p1 as Composer
                p2 as Int
                aliveAlbumPreviewActionContent(action, p1, p2)
            }

            8 -> {
                p1 as Composer
                p2 as Int
                aliveAlbumActionContent(action, p1, p2)
            }

            9 -> {
                p1 as Composer
                p2 as Int
                aliveDetailsActionContent(action, p1, p2)
            }

            10 -> {
                p1 as Composer
                p2 as Int
                aliveManageActionContent(action, p1, p2)
            }

            11 -> {
                p1 as Composer
                p2 as Int
                // Ids 11 and 12 take the same kind of action but reach two different scan
                // contents; which one appears depends only on the id.
                qrCodeScanDialogActionContent(action, p1, p2)
            }

            12 -> {
                p1 as Composer
                p2 as Int
                qrCodeScanActionContent(action, p1, p2)
            }

            13 -> {
                p1 as Composer
                p2 as Int
                cloudFilePreviewActionContent(action, p1, p2)
            }

            14 -> {
                p1 as Composer
                p2 as Int
                cloudStorageTransitActionContent(action, p1, p2)
            }

            15 -> {
                p1 as Composer
                p2 as Int
                moveFileDialogActionContent(action, p1, p2)
            }

            16 -> {
                p1 as Composer
                p2 as Int
                cooperationAcquirerFirstActionContent(action, p1, p2)
            }

            17 -> {
                p1 as Composer
                p2 as Int
                cooperationAcquirerSecondActionContent(action, p1, p2)
            }

            18 -> {
                p1 as Composer
                p2 as Int
                cooperationAcquirerThirdActionContent(action, p1, p2)
            }

            19 -> {
                p1 as Composer
                p2 as Int
                cooperationAcquirerFourthActionContent(action, p1, p2)
            }

            20 -> {
                p1 as Composer
                p2 as Int
                cooperationAcquirerFifthActionContent(action, p1, p2)
            }

            21 -> {
                p1 as Composer
                p2 as Int
                cooperationOrderListActionContent(action, p1, p2)
            }

            22 -> {
                p1 as Composer
                p2 as Int
                deregistrationActionContent(action, p1, p2)
            }

            23 -> {
                p1 as Composer
                p2 as Int
                droneDeliveryFirstActionContent(action, p1, p2)
            }

            24 -> {
                p1 as Composer
                p2 as Int
                droneDeliverySecondActionContent(action, p1, p2)
            }


            // Id 25, like id 0, reaches a home-tab content function that is called without an
            // import, so it resolves from this same package.
            25 -> {
                p1 as Composer
                p2 as Int
                homeTabSecondActionContent(action, p1, p2)
            }

            26 -> {
                p1 as Composer
                p2 as Int
                userInfoFirstActionContent(action, p1, p2)
            }

            27 -> {
                p1 as Composer
                p2 as Int
                userInfoSecondActionContent(action, p1, p2)
            }

            28 -> {
                p1 as Composer
                p2 as Int
                inviteRecordFirstActionContent(action, p1, p2)
            }

            else -> {
                p1 as Composer
                p2 as Int
                // Reached for classId 29 and for every id that no earlier branch names, so a
                // mistyped id shows the invite record content instead of raising an error.
                inviteRecordSecondActionContent(action, p1, p2)
            }
        }
    }
}
