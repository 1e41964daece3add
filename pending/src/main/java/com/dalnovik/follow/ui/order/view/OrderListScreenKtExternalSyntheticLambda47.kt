/*
 * Stores a text, a selected flag, a click action and a changed mask, and on invoke forwards them
 * to one of eleven targets picked by classId. One constructor fixes classId at 3, which sends the
 * call to ProfileInfoScreenKt.OrderStatusItemView; the other takes classId from the caller.
 * Branches 2, 3 and 7 set bit 0 of changed, pass it through updateChangedFlags, call a named
 * composable and return Unit. The other branches pass changed untouched to a function in another
 * file and return its result.
 */
package com.dalnovik.follow.ui.order.view

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags

import com.dalnovik.follow.ui.depositorder.view.ShootingInfoScreenKt
import com.dalnovik.follow.ui.dronedock.remote.media.RemoteDroneMediaStyleKt
import com.dalnovik.follow.ui.profile.view.ProfileInfoScreenKt
import com.dalnovik.follow.ui.project.view.ProjectAddScreenKt
import com.dalnovik.follow.ui.project.view.ProjectEditScreenKt
import com.dalnovik.follow.ui.scenicqueue.view.ScenicQueueSettingsScreenKt
import com.dalnovik.follow.ui.statistics.view.StatisticsScreenKt
import com.dalnovik.follow.ui.travelalbum.view.SpecifyUploadBottomSheetKt
import com.dalnovik.follow.ui.wildreport.view.WildReportScreensKt

class OrderListScreenKtExternalSyntheticLambda47 : Function2<Composer, Int, Any?> {
    /**
     * Values 0 to 9 have their own branch, and any other value uses the second WildReportScreensKt
     * function.
     */
    val classId: Int
    val selected: Boolean
    val text: String?
    val onClick: Function0<Any?>?
    val changed: Int

    /**
     * The parameters come in a different order from the other constructor, with changed first.
     */
    constructor(changed: Int, text: String?, onClick: Function0<Any?>?, selected: Boolean) {
        this.classId = 3
        this.selected = selected
        this.text = text
        this.onClick = onClick
        this.changed = changed
    }

    constructor(text: String?, selected: Boolean, onClick: Function0<Any?>?, changed: Int, classId: Int) {
        this.classId = classId
        this.text = text
        this.selected = selected
        this.onClick = onClick
        this.changed = changed
    }

    /**
     * The Int argument is ignored.
     */
    override fun invoke(composer: Composer, recomposeFlags: Int): Any? {
        when (classId) {
            0 -> {
                // Each delegated call takes text, onClick and selected in that order, followed by
                // the composer and the raw changed mask.
                return OrderListScreenKt.`$r8$lambda$NLzapKshQICB7gT6diG0DRHnDaQ`(text, onClick, selected, composer, changed)
            }
            1 -> {
                return ShootingInfoScreenKt.`$r8$lambda$FH9IxurYlcaLlFafy15Kt4ah7h0`(text, onClick, selected, composer, changed)
            }
            2 -> {
                val changedFlags = updateChangedFlags(changed or 1)
                // RemoteMediaRefresh takes selected before onClick, unlike the delegated calls.
                RemoteDroneMediaStyleKt.RemoteMediaRefresh(text, selected, onClick, composer, changedFlags)
                return Unit
            }
            3 -> {
                val changedFlags = updateChangedFlags(changed or 1)
                // OrderStatusItemView takes selected before text.
                ProfileInfoScreenKt.OrderStatusItemView(selected, text, onClick, composer, changedFlags)
                return Unit
            }
            4 -> {
                return ProjectAddScreenKt.`$r8$lambda$ZFP3RIPsZsQSRPuKyED1bQQadXI`(text, onClick, selected, composer, changed)
            }
            5 -> {
                return ProjectEditScreenKt.`$r8$lambda$R8dlVN5Ek4HUG4JQnJSQclUhtIs`(text, onClick, selected, composer, changed)
            }
            6 -> {
                return ScenicQueueSettingsScreenKt.`$r8$lambda$UM6Q6zO4yt850kANrEaWUnjRffQ`(
                    text, onClick, selected, composer, changed
                )
            }
            7 -> {
                val changedFlags = updateChangedFlags(changed or 1)
                StatisticsScreenKt.PeriodButton(text, selected, onClick, composer, changedFlags)
                return Unit
            }
            8 -> {
                return SpecifyUploadBottomSheetKt.`$r8$lambda$Oix4wqTDER_O_SPiBcJ4ZuKmxW0`(
                    text, onClick, selected, composer, changed
                )
            }
            9 -> {
                return WildReportScreensKt.`$r8$lambda$c2j_iCJA6lqGGC34kuUygOa1dak`(text, onClick, selected, composer, changed)
            }
            else -> {
                // A classId of 10 or more, or a negative one, reaches this branch.
                return WildReportScreensKt.`$r8$lambda$mAnW3ddLGRPWGf5UREKq3bA2w1w`(text, onClick, selected, composer, changed)
            }
        }
    }
}
