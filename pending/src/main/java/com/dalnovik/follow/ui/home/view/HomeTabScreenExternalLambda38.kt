/*
 * Restarts one of fifteen composables, choosing it by the kind value captured at construction.
 * Every branch passes the two captured callbacks, the composer given to invoke, and flags derived
 * from the captured arg2. Kinds 0–4 and 11 set the low bit of arg2 and run it through
 * updateChangedFlags, while the other kinds forward arg2 as it is. invoke returns whatever the
 * chosen call returns.
 */
package com.dalnovik.follow.ui.home.view

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import com.dalnovik.follow.ui.dronedock.remote.delivery.DeliveryEndNearbyDialog
import com.dalnovik.follow.ui.dronedock.remote.task.DroneTaskCompletionDialog
import com.dalnovik.follow.ui.home.dialog.PermissionRequiredDialog
import com.dalnovik.follow.ui.info.view.userInfoScreenRestart
import com.dalnovik.follow.ui.pmproject.view.pmProjectDetailRestartFirst
import com.dalnovik.follow.ui.pmproject.view.pmProjectDetailRestartSecond
import com.dalnovik.follow.ui.project.view.projectDetailRestartFirst
import com.dalnovik.follow.ui.project.view.projectDetailRestartSecond
import com.dalnovik.follow.ui.scenicqueue.view.scenicQueueRestart
import com.dalnovik.follow.ui.scenicselection.view.OrangeBanner
import com.dalnovik.follow.ui.travelalbum.view.wiredCameraTransferRestart
import com.dalnovik.follow.ui.wildreport.view.wildReportRestartFirst
import com.dalnovik.follow.ui.wildreport.view.wildReportRestartSecond

// Recompose restart shared by composables that take two callbacks; kind picks the target
class HomeTabScreenExternalLambda38 (private val arg0: () -> Unit,private val arg1:() -> Unit,private val arg2:Int,private val kind:Int) : Function2<Composer, Int, Any?> {
    /**
     * The changed argument is never read, so the flags always come from arg2. Any kind outside
     * 0–13, including negative values, falls through to the else branch.
     */
    override fun invoke(composer: Composer, changed: Int): Any? = when(kind) {
        0 -> {
            // ORing with 1 sets the lowest bit before updateChangedFlags processes the value. For
            // example, arg2 = 6 becomes 7, while arg2 = 7 stays 7.
            LocationTimeoutDialog(arg0,arg1, composer, updateChangedFlags(arg2 or 1))
        }
        1 -> {
            DeliveryEndNearbyDialog(arg0,arg1, composer, updateChangedFlags(arg2 or 1))
        }
        2 -> {
            DroneTaskCompletionDialog(arg0,arg1, composer, updateChangedFlags(arg2 or 1))
        }
        3 -> {
            PermissionRequiredDialog(arg0,arg1, composer, updateChangedFlags(arg2 or 1))
        }
        4 -> {
            ScenicSelectionRequiredDialog(arg0,arg1, composer, updateChangedFlags(arg2 or 1))
        }
        5 -> {
            // Kinds 5–10, 12, 13 and else pass arg2 unchanged, with no bit set and no
            // updateChangedFlags call made here.
            userInfoScreenRestart(arg0,arg1, composer, arg2)
        }
        6 -> {
            pmProjectDetailRestartFirst(arg0,arg1, composer, arg2)
        }
        7 -> {
            pmProjectDetailRestartSecond(arg0,arg1, composer, arg2)
        }
        8 -> {
            projectDetailRestartFirst(arg0,arg1, composer, arg2)
        }
        9 -> {
            projectDetailRestartSecond(arg0,arg1, composer, arg2)
        }
        10 -> {
            scenicQueueRestart(arg0,arg1, composer, arg2)
        }
        11 -> {
            // Kind 11 is the only kind after 4 that uses the updateChangedFlags form.
            OrangeBanner(arg0,arg1, composer, updateChangedFlags(arg2 or 1))
        }
        12 -> {
            wiredCameraTransferRestart(arg0,arg1, composer, arg2)
        }
        13 -> {
            wildReportRestartFirst(arg0,arg1, composer, arg2)
        }
        else -> {
            // Kind 14 or any unmatched value, such as -1 or 99, ends up here.
            wildReportRestartSecond(arg0,arg1, composer, arg2)
        }
    }
}
