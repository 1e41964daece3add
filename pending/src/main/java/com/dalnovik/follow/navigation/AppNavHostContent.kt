/*
 * Selects one route-content function by the integer classId given at construction and calls it
 * with the stored controller, so one class can serve as a NavHost content lambda of the shape
 * (AnimatedContentScope, NavBackStackEntry, Composer, Int) -> Unit. Both constructor values are
 * fixed for the life of the instance. The four invoke arguments, including the Composer and the
 * changed bitmask, are passed unchanged to the chosen function, so it runs inside the caller's
 * composition.
 */
package com.dalnovik.follow.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composer
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.dalnovik.follow.ui.album.navigation.albumTrailerRouteContent
import com.dalnovik.follow.ui.cloud.navigation.cloudStorageListForTaskRouteContent
import com.dalnovik.follow.ui.cooperationorder.navigation.cooperationOrderRouteContent1
import com.dalnovik.follow.ui.cooperationorder.navigation.cooperationOrderRouteContent2
import com.dalnovik.follow.ui.cooperationorder.navigation.cooperationOrderRouteContent3
import com.dalnovik.follow.ui.cooperationorder.navigation.cooperationOrderRouteContent4
import com.dalnovik.follow.ui.cooperationorder.navigation.cooperationOrderRouteContent5
import com.dalnovik.follow.ui.depositorder.navigation.depositOrderRouteContent1
import com.dalnovik.follow.ui.depositorder.navigation.depositOrderRouteContent2
import com.dalnovik.follow.ui.info.navigation.userInfoRouteContent
import com.dalnovik.follow.ui.invite.navigation.inviteRecordRouteContent
import com.dalnovik.follow.ui.invite.navigation.photographerInviteRouteContent
import com.dalnovik.follow.ui.locationreport.navigation.locationReportRouteContent
import com.dalnovik.follow.ui.maintab.navigation.allFunRouteContent
import com.dalnovik.follow.ui.maintab.navigation.homeTabRouteContent
import com.dalnovik.follow.ui.material.navigation.materialTrailerRouteContent
import com.dalnovik.follow.ui.msg.navigation.msgDetailRouteContent
import com.dalnovik.follow.ui.msg.navigation.msgRouteContent
import com.dalnovik.follow.ui.operatingarea.navigation.operatingAreaRouteContent
import com.dalnovik.follow.ui.order.navigation.orderAddTransferRouteContent
import com.dalnovik.follow.ui.order.navigation.orderListRouteContent1
import com.dalnovik.follow.ui.order.navigation.orderListRouteContent2
import com.dalnovik.follow.ui.order.navigation.writeOffListRouteContent
import com.dalnovik.follow.ui.pmproject.navigation.pmProjectRouteContent1
import com.dalnovik.follow.ui.pmproject.navigation.pmProjectRouteContent2
import com.dalnovik.follow.ui.pmproject.navigation.pmProjectRouteContent3
import com.dalnovik.follow.ui.pmproject.navigation.pmProjectRouteContent4
import com.dalnovik.follow.ui.pmproject.navigation.pmProjectRouteContent5

/**
 * 路由 Composable 表，按 [classId] 分发到各页面的路由内容。
 */
class AppNavHostContent(
    private val controller: NavHostController,
    private val classId: Int
) : Function4<AnimatedContentScope, NavBackStackEntry, Composer, Int, Unit> {
    /**
     * The when is the expression body, so invoke returns the chosen function's Unit result.
     * Because classId is a val, one instance dispatches to the same function on every call.
     */
    override fun invoke(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry,
        composer: Composer,
        changed: Int
    ) = when (classId) {
        // Ids 0 and 1 go to the two appNavHost functions. From 2 on, ids follow the import list,
        // one per function: classId 14 calls locationReportRouteContent and classId 22 calls
        // orderListRouteContent1.
        0 -> appNavHostRouteContent1(controller, scope, entry, composer, changed)
        1 -> appNavHostRouteContent2(controller, scope, entry, composer, changed)
        2 -> albumTrailerRouteContent(controller, scope, entry, composer, changed)
        3 -> cloudStorageListForTaskRouteContent(controller, scope, entry, composer, changed)
        // Numbered variants of one feature take consecutive ids, such as
        // cooperationOrderRouteContent1 to 5 at ids 4 to 8. Inserting a case in the middle would
        // shift every later id, so existing instances built with those ids would reach different
        // pages.
        4 -> cooperationOrderRouteContent1(controller, scope, entry, composer, changed)
        5 -> cooperationOrderRouteContent2(controller, scope, entry, composer, changed)
        6 -> cooperationOrderRouteContent3(controller, scope, entry, composer, changed)
        7 -> cooperationOrderRouteContent4(controller, scope, entry, composer, changed)
        8 -> cooperationOrderRouteContent5(controller, scope, entry, composer, changed)
        9 -> depositOrderRouteContent1(controller, scope, entry, composer, changed)
        10 -> depositOrderRouteContent2(controller, scope, entry, composer, changed)
        11 -> userInfoRouteContent(controller, scope, entry, composer, changed)
        12 -> inviteRecordRouteContent(controller, scope, entry, composer, changed)
        13 -> photographerInviteRouteContent(controller, scope, entry, composer, changed)
        14 -> locationReportRouteContent(controller, scope, entry, composer, changed)
        15 -> allFunRouteContent(controller, scope, entry, composer, changed)
        16 -> homeTabRouteContent(controller, scope, entry, composer, changed)
        17 -> materialTrailerRouteContent(controller, scope, entry, composer, changed)
        18 -> msgDetailRouteContent(controller, scope, entry, composer, changed)
        19 -> msgRouteContent(controller, scope, entry, composer, changed)
        20 -> operatingAreaRouteContent(controller, scope, entry, composer, changed)
        21 -> orderAddTransferRouteContent(controller, scope, entry, composer, changed)
        22 -> orderListRouteContent1(controller, scope, entry, composer, changed)
        23 -> orderListRouteContent2(controller, scope, entry, composer, changed)
        24 -> writeOffListRouteContent(controller, scope, entry, composer, changed)
        25 -> pmProjectRouteContent1(controller, scope, entry, composer, changed)
        26 -> pmProjectRouteContent2(controller, scope, entry, composer, changed)
        27 -> pmProjectRouteContent3(controller, scope, entry, composer, changed)
        // Ids 25 to 28 pick pmProjectRouteContent1 to 4, and the fifth variant has no id of its
        // own. Id 29, any larger value and any negative value fall to the else below and render
        // pmProjectRouteContent5, so an unknown id shows that page instead of throwing.
        28 -> pmProjectRouteContent4(controller, scope, entry, composer, changed)
        else -> pmProjectRouteContent5(controller, scope, entry, composer, changed)
    }
}
