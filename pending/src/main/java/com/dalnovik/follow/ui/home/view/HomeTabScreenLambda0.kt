/*
 * Dispatches one Function3 type to many composable bodies, so a single class can serve wherever
 * Compose expects content taking a layout scope, a Composer and an Int. The classId fixed at
 * construction picks the target on each invoke, and no other state is kept or shared between
 * calls. The three Any? arguments are cast to the types the chosen target needs, and the target's
 * result is returned unchanged.
 */
package com.dalnovik.follow.ui.home.view

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import com.dalnovik.follow.ui.dronedock.remote.preparation.`ComposableSingletons$RemoteDronePreparationScreenKt`
import com.dalnovik.follow.ui.dronedock.remote.task.`ComposableSingletons$DroneLivePanelKt`
import com.dalnovik.follow.ui.dronedock.remote.task.`ComposableSingletons$DroneTaskPresentationKt`
import com.dalnovik.follow.ui.dronedock.remote.task.`ComposableSingletons$RemoteDroneTaskScreenKt`
import com.dalnovik.follow.ui.dronedock.view.`ComposableSingletons$DroneDockScreenKt`
import com.dalnovik.follow.ui.home.dialog.`ComposableSingletons$PermissionRequiredDialogKt`

/* Shared composable lambda; classId selects which singleton lambda is invoked. */
class HomeTabScreenLambda0(@JvmField val classId: Int) : Function3<Any?, Any?, Any?, Any?> {
    /**
     * Arguments are cast per branch rather than up front because the required scope type depends
     * on classId. A wrong or null argument makes its cast throw before the target runs, so callers
     * must pass the scope that matches the instance's classId.
     */
    override fun invoke(scope: Any?, composer: Any?, changed: Any?): Any? {
        // classId never changes, so one instance always runs the same body. Values 0 to 28 each
        // pick their own case, and every other Int, negatives included, reaches the final branch
        // instead of failing.
        return when (classId) {
            // Case 0, cases 25 to 28 and the final branch call into
            // ComposableSingletons$HomeTabScreenKt. Cases 1 to 24 call the singletons imported
            // from the dronedock and dialog packages.
            0 -> `ComposableSingletons$HomeTabScreenKt`.`$r8$lambda$XOAG1_VkTx2BdEZjYyRtvbt7ZWQ`(scope as RowScope, composer as Composer, changed as Int)
            // For example, an instance built with classId 1 casts scope to RowScope and runs the
            // RemoteDronePreparationScreen singleton. Passing a LazyItemScope here would throw at
            // that cast.
            1 -> `ComposableSingletons$RemoteDronePreparationScreenKt`.`$r8$lambda$TYhNlZqcGL5A0_H_NCfYzbmEZfo`(scope as RowScope, composer as Composer, changed as Int)
            2 -> `ComposableSingletons$DroneLivePanelKt`.`$r8$lambda$7j_yzzrWkUgdhMQzUrYGSY_XOU0`(scope as RowScope, composer as Composer, changed as Int)
            3 -> `ComposableSingletons$DroneTaskPresentationKt`.`$r8$lambda$Mk_PcH1J8l2nVug5yi5JapfGn_o`(scope as RowScope, composer as Composer, changed as Int)
            4 -> `ComposableSingletons$DroneTaskPresentationKt`.`$r8$lambda$TAdH_FY7duL1K1uTCgLqfm5WFQU`(scope as RowScope, composer as Composer, changed as Int)
            5 -> `ComposableSingletons$RemoteDroneTaskScreenKt`.`$r8$lambda$RBsQBObE8mIKM86jDOYVsCjFh78`(scope as RowScope, composer as Composer, changed as Int)
            // Cases 6 through 22 all target ComposableSingletons$DroneDockScreenKt, but their
            // scope casts differ from case to case.
            6 -> `ComposableSingletons$DroneDockScreenKt`.`$r8$lambda$wbo8X4S14RMDfjM68x8TViC6UZo`(scope as RowScope, composer as Composer, changed as Int)
            7 -> `ComposableSingletons$DroneDockScreenKt`.`$r8$lambda$rnfnN_5Ndn__iIJeyQaDquZK2Lk`(scope as RowScope, composer as Composer, changed as Int)
            8 -> `ComposableSingletons$DroneDockScreenKt`.`$r8$lambda$i_Z6r7eR_TcAggXhgKL8nBGCT4s`(scope as RowScope, composer as Composer, changed as Int)
            9 -> `ComposableSingletons$DroneDockScreenKt`.`$r8$lambda$ZlFRDjJmma3kCLSplyBK02DZWGQ`(scope as RowScope, composer as Composer, changed as Int)
            10 -> `ComposableSingletons$DroneDockScreenKt`.`$r8$lambda$5lOYzWvmjz_NJU_KwvVmn5RCajI`(scope as RowScope, composer as Composer, changed as Int)
            11 -> `ComposableSingletons$DroneDockScreenKt`.`$r8$lambda$oiT0JcJcn0qYIcYYhbQiUPPcroU`(scope as RowScope, composer as Composer, changed as Int)
            // Cases 12 to 14 and 18 to 20 expect a LazyItemScope, the receiver Compose gives to
            // item content inside lazy lists.
            12 -> `ComposableSingletons$DroneDockScreenKt`.`$r8$lambda$0zkziuuwtc_prWp7jA2wsSDUGho`(scope as LazyItemScope, composer as Composer, changed as Int)
            13 -> `ComposableSingletons$DroneDockScreenKt`.`$r8$lambda$efd4Tbmz8ywyY8tQyG_YJyeZcEs`(scope as LazyItemScope, composer as Composer, changed as Int)
            14 -> `ComposableSingletons$DroneDockScreenKt`.`$r8$lambda$882COED8kU_HHBK7a4BzylpNK50`(scope as LazyItemScope, composer as Composer, changed as Int)
            // Case 15 is the only one in this class that expects a ColumnScope.
            15 -> `ComposableSingletons$DroneDockScreenKt`.`$r8$lambda$a5Z2kEytAs4FFojVtgXVHCX9WuA`(scope as ColumnScope, composer as Composer, changed as Int)
            16 -> `ComposableSingletons$DroneDockScreenKt`.`$r8$lambda$v9nb3g_NDkh8SXX1wUsVVS8ncJY`(scope as RowScope, composer as Composer, changed as Int)
            17 -> `ComposableSingletons$DroneDockScreenKt`.`$r8$lambda$q6iYC13HuiEFcrdYqnHVGcAv3zE`(scope as RowScope, composer as Composer, changed as Int)
            18 -> `ComposableSingletons$DroneDockScreenKt`.`$r8$lambda$C8wLo3XYLVKfZXN09Fg8h5_CXEM`(scope as LazyItemScope, composer as Composer, changed as Int)
            19 -> `ComposableSingletons$DroneDockScreenKt`.`$r8$lambda$RD25B6vI_eT7pvXN7YKQUGJci4o`(scope as LazyItemScope, composer as Composer, changed as Int)
            20 -> `ComposableSingletons$DroneDockScreenKt`.`$r8$lambda$raZ0rB_f_EJwlVjoNTlUbcdEO4g`(scope as LazyItemScope, composer as Composer, changed as Int)
            21 -> `ComposableSingletons$DroneDockScreenKt`.`$r8$lambda$D1xUgcZkoR2DLxzgr6P3lU_02uA`(scope as RowScope, composer as Composer, changed as Int)
            22 -> `ComposableSingletons$DroneDockScreenKt`.`$r8$lambda$7guFsSGzbY96sjxzHdqQ98Ae8bU`(scope as RowScope, composer as Composer, changed as Int)
            // Cases 23 and 24 run the PermissionRequiredDialog singletons with a RowScope
            // receiver.
            23 -> `ComposableSingletons$PermissionRequiredDialogKt`.`$r8$lambda$DlEem7rxTcWc0uL6D9mnVp4p7zc`(scope as RowScope, composer as Composer, changed as Int)
            24 -> `ComposableSingletons$PermissionRequiredDialogKt`.`$r8$lambda$wWgD2szl8XXBLVBMkbAdllnOFmM`(scope as RowScope, composer as Composer, changed as Int)
            // A new target needs its own case here. An id with no case runs the final branch
            // rather than throwing.
            25 -> `ComposableSingletons$HomeTabScreenKt`.`$r8$lambda$fDexf188dWqB4pAcoB7qLylOjfQ`(scope as RowScope, composer as Composer, changed as Int)
            26 -> `ComposableSingletons$HomeTabScreenKt`.`$r8$lambda$9a0EEwDfXq5_PtMsMqadDL0kZh4`(scope as RowScope, composer as Composer, changed as Int)
            27 -> `ComposableSingletons$HomeTabScreenKt`.`$r8$lambda$_9iiTCJpWvMxhSFDpzKTwzZQSfE`(scope as RowScope, composer as Composer, changed as Int)
            28 -> `ComposableSingletons$HomeTabScreenKt`.`$r8$lambda$uswr2Qv5fczm3N9pX4fmMiwwBrI`(scope as RowScope, composer as Composer, changed as Int)
            else -> `ComposableSingletons$HomeTabScreenKt`.`$r8$lambda$Hn6gSM4FpkL_wYZQnL5DpSlcBpc`(scope as RowScope, composer as Composer, changed as Int)
        }
    }
}
