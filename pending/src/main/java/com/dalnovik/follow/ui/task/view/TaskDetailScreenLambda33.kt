/*
 * Runs one of eight composable content functions with a stored set of arguments, picking the
 * function by classId when Compose invokes it with a Composer. The two constructors take the same
 * six values with flag and secondText in swapped order, and both fill the same fields. The
 * file-level suppression lets the code reach Compose members that are not normally visible, such
 * as updateChangedFlags.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.dalnovik.follow.ui.task.view

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import com.dalnovik.follow.ui.deregistration.deregistrationContentA
import com.dalnovik.follow.ui.deregistration.deregistrationContentB
import com.dalnovik.follow.ui.dronedock.delivery.droneOrderDeliveryContent
import com.dalnovik.follow.ui.dronedock.remote.home.remoteDronePaymentContent
import com.dalnovik.follow.ui.dronedock.remote.media.DroneMediaPreview
import com.dalnovik.follow.ui.travelalbum.view.createTravelAlbumContent
import com.dalnovik.follow.ui.wildreport.view.wildReportContent

/**
 * Values 0 through 6 each select one function, and any other classId, including negatives, falls
 * through to wildReportContent.
 */
internal class TaskDetailScreenLambda33(
    private val firstText: String,
    private val secondText: String,
    private val flag: Boolean,
    private val action: () -> Unit,
    private val changedFlags: Int,
    private val classId: Int
) : Function2<Composer, Int, Unit> {

    // 参数顺序不同的重载
    constructor(
        firstText: String,
        flag: Boolean,
        secondText: String,
        action: () -> Unit,
        changedFlags: Int,
        classId: Int
    ) : this(firstText, secondText, flag, action, changedFlags, classId)

    // 由 classId 决定执行哪个 lambda
    override fun invoke(composer: Composer, changed: Int): Unit = when (classId) {
        0 -> taskDetailContent(firstText, secondText, flag, action, composer, changedFlags)
        1 -> deregistrationContentA(firstText, secondText, flag, action, composer, changedFlags)
        2 -> deregistrationContentB(firstText, secondText, flag, action, composer, changedFlags)
        3 -> droneOrderDeliveryContent(firstText, secondText, flag, action, composer, changedFlags)
        4 -> remoteDronePaymentContent(firstText, secondText, flag, action, composer, changedFlags)
        // Only this branch changes the flags: it sets the lowest bit before calling
        // updateChangedFlags, so a stored changedFlags of 6 becomes 7.
        5 -> DroneMediaPreview(firstText, secondText, flag, action, composer, updateChangedFlags(changedFlags or 0x1))
        6 -> createTravelAlbumContent(firstText, secondText, flag, action, composer, changedFlags)
        else -> wildReportContent(firstText, secondText, flag, action, composer, changedFlags)
    }
}
