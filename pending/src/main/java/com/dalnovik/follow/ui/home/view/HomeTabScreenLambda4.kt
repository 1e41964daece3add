/*
 * Maps a fixed classId to one of many composable bodies from the home, user info, invite, location
 * report, all-functions, material and message screens, all behind a single Function3 type. Each
 * invoke casts the untyped arguments to what the chosen target expects and returns the target's
 * result. Instances keep only their classId, so they can be shared and invoked repeatedly without
 * coordination. A mismatch between the classId and the scope a caller passes surfaces as a cast
 * failure at call time, not at construction.
 */
package com.dalnovik.follow.ui.home.view

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import com.dalnovik.follow.ui.info.view.`ComposableSingletons$UserInfoScreenKt`
import com.dalnovik.follow.ui.invite.view.`ComposableSingletons$InviteRecordScreenKt`
import com.dalnovik.follow.ui.invite.view.`ComposableSingletons$PhotographerInviteScreenKt`
import com.dalnovik.follow.ui.locationreport.history.view.`ComposableSingletons$LocationReportHistoryScreenKt`
import com.dalnovik.follow.ui.locationreport.view.`ComposableSingletons$LocationReportScreenKt`
import com.dalnovik.follow.ui.maintab.view.`ComposableSingletons$AllFunctionsScreenKt`
import com.dalnovik.follow.ui.material.view.`ComposableSingletons$EditMaterialScreenKt`
import com.dalnovik.follow.ui.material.view.`ComposableSingletons$MaterialDetailNewScreenKt`
import com.dalnovik.follow.ui.material.view.`ComposableSingletons$UploadMaterialScreenKt`
import com.dalnovik.follow.ui.msg.view.`ComposableSingletons$MsgDetailScreenKt`

/* Shared composable lambda; classId selects which singleton lambda is invoked. */
class HomeTabScreenLambda4(@JvmField val classId: Int) : Function3<Any?, Any?, Any?, Any?> {
    /**
     * Case 7 holds the only generic cast in this method, List<Nothing>. The suppression silences
     * the warning for it and changes nothing at runtime.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: Any?, composer: Any?, changed: Any?): Any? {
        // Cases 0 through 28 each pick a distinct target. Any other value, including a negative
        // one, falls through to the last MsgDetailScreen singleton.
        return when (classId) {
            // Cases 0 to 3 call the HomeTabScreen singletons with a RowScope receiver.
            0 -> `ComposableSingletons$HomeTabScreenKt`.`$r8$lambda$Dho1NK5EsDDnxoJkJrt8IwCME9g`(scope as RowScope, composer as Composer, changed as Int)
            1 -> `ComposableSingletons$HomeTabScreenKt`.`$r8$lambda$_MzLsrZhcjsGuAb1mkn9fY8HBb8`(scope as RowScope, composer as Composer, changed as Int)
            2 -> `ComposableSingletons$HomeTabScreenKt`.`$r8$lambda$ooH_qIgsSNVXATjZnxHfyDjpAQY`(scope as RowScope, composer as Composer, changed as Int)
            3 -> `ComposableSingletons$HomeTabScreenKt`.`$r8$lambda$FpIugVxLwrXrfNkpiQizL1_gHng`(scope as RowScope, composer as Composer, changed as Int)
            // Cases 4 and 5 run UserInfoScreen content, also inside a RowScope.
            4 -> `ComposableSingletons$UserInfoScreenKt`.`$r8$lambda$GMG26YQb3MmNLfJrvZ_oDG_O67Q`(scope as RowScope, composer as Composer, changed as Int)
            5 -> `ComposableSingletons$UserInfoScreenKt`.`$r8$lambda$tNnOIb5o6kRclA_4Kz2kI_xnomc`(scope as RowScope, composer as Composer, changed as Int)
            // Cases 6 to 13 all belong to ComposableSingletons$InviteRecordScreenKt. Their first
            // argument varies between RowScope, a List and LazyItemScope.
            6 -> `ComposableSingletons$InviteRecordScreenKt`.`$r8$lambda$bD19K14gj2vJKO6kfhbNKgfci4s`(scope as RowScope, composer as Composer, changed as Int)
            // Case 7 is the only case whose first argument is cast to a List instead of a layout
            // scope. Because type arguments are erased, the cast checks only that scope is a List.
            7 -> `ComposableSingletons$InviteRecordScreenKt`.`$r8$lambda$VxHW7zGhxMdowFCQ6sy5J_yEkJ0`(scope as List<Nothing>, composer as Composer, changed as Int)
            // Cases 8 to 13 expect a LazyItemScope, so these instances work only when invoked as
            // lazy list item content.
            8 -> `ComposableSingletons$InviteRecordScreenKt`.`$r8$lambda$O_yaieRsdx4RQLNY7fnKPzxbSAo`(scope as LazyItemScope, composer as Composer, changed as Int)
            9 -> `ComposableSingletons$InviteRecordScreenKt`.`$r8$lambda$YzmsnWpLg9PxjL19s0FF0Vy5TUs`(scope as LazyItemScope, composer as Composer, changed as Int)
            10 -> `ComposableSingletons$InviteRecordScreenKt`.`$r8$lambda$oUXHcW0MwcASh_cUzl_ixAFrb9k`(scope as LazyItemScope, composer as Composer, changed as Int)
            11 -> `ComposableSingletons$InviteRecordScreenKt`.`$r8$lambda$IhbZiskImV_sYjP3UCnHLj0oC5E`(scope as LazyItemScope, composer as Composer, changed as Int)
            12 -> `ComposableSingletons$InviteRecordScreenKt`.`$r8$lambda$wbOZoQkkBq4h3VuLFVNe2_fplug`(scope as LazyItemScope, composer as Composer, changed as Int)
            13 -> `ComposableSingletons$InviteRecordScreenKt`.`$r8$lambda$CdgovHdG5LXUeUh7qwlD45hLAUo`(scope as LazyItemScope, composer as Composer, changed as Int)
            // Case 14 runs the single PhotographerInviteScreen singleton with a LazyItemScope
            // receiver.
            14 -> `ComposableSingletons$PhotographerInviteScreenKt`.`$r8$lambda$c64mQA8dCF1zaQhZR3AR9y91rGw`(scope as LazyItemScope, composer as Composer, changed as Int)
            // Cases 15 and 16 run LocationReportHistoryScreen items, which also take a
            // LazyItemScope.
            15 -> `ComposableSingletons$LocationReportHistoryScreenKt`.`$r8$lambda$2tCzoibIqfYZEdhFcZY1SgiGx1s`(scope as LazyItemScope, composer as Composer, changed as Int)
            16 -> `ComposableSingletons$LocationReportHistoryScreenKt`.`$r8$lambda$FWI9Orl682wqvZ33G0Ab7oWNWW4`(scope as LazyItemScope, composer as Composer, changed as Int)
            // Case 17 is the only ColumnScope target in this class. Passing a RowScope or
            // LazyItemScope here throws.
            17 -> `ComposableSingletons$LocationReportScreenKt`.`$r8$lambda$a3YOR9_aWzz7AQhrirm_LuL_htE`(scope as ColumnScope, composer as Composer, changed as Int)
            // Cases 18 to 20 run AllFunctionsScreen content as lazy list items.
            18 -> `ComposableSingletons$AllFunctionsScreenKt`.`$r8$lambda$mCUA3nFyNygRJ__32IkvtNdA0Sg`(scope as LazyItemScope, composer as Composer, changed as Int)
            19 -> `ComposableSingletons$AllFunctionsScreenKt`.`$r8$lambda$32cXMZ0bFaSkuNgy531o_IBWThE`(scope as LazyItemScope, composer as Composer, changed as Int)
            20 -> `ComposableSingletons$AllFunctionsScreenKt`.`$r8$lambda$imREp_Q2eyGrmmzb1GSI7unw6Qg`(scope as LazyItemScope, composer as Composer, changed as Int)
            // The material screens mix receivers. Case 21 takes a RowScope and case 22 a
            // LazyItemScope.
            21 -> `ComposableSingletons$EditMaterialScreenKt`.`$r8$lambda$wPyzooisoWutcDZcuEVEd3GRB_8`(scope as RowScope, composer as Composer, changed as Int)
            22 -> `ComposableSingletons$EditMaterialScreenKt`.`$r8$lambda$VEtbtAGxCKNw7s_i_oCYcVmdscw`(scope as LazyItemScope, composer as Composer, changed as Int)
            // Cases 23 and 24 run MaterialDetailNewScreen content inside a RowScope.
            23 -> `ComposableSingletons$MaterialDetailNewScreenKt`.`$r8$lambda$nzZApv30C5HwvMwRtEwSYIaGSjA`(scope as RowScope, composer as Composer, changed as Int)
            24 -> `ComposableSingletons$MaterialDetailNewScreenKt`.`$r8$lambda$jZ3H3km1US7JAdDm4tWh2FGxvps`(scope as RowScope, composer as Composer, changed as Int)
            // Case 25 takes a RowScope and case 26 a LazyItemScope, both from
            // UploadMaterialScreen.
            25 -> `ComposableSingletons$UploadMaterialScreenKt`.`$r8$lambda$UfwdcClIsg5BaC0IJKAn5_njdDo`(scope as RowScope, composer as Composer, changed as Int)
            26 -> `ComposableSingletons$UploadMaterialScreenKt`.`$r8$lambda$QM4dY_U_ig83Y__wQbdXOzzZvDo`(scope as LazyItemScope, composer as Composer, changed as Int)
            // Cases 27, 28 and the final branch all run MsgDetailScreen content with a RowScope
            // receiver.
            27 -> `ComposableSingletons$MsgDetailScreenKt`.`$r8$lambda$K6OBr8bVt_6KuREINCuU0uwNAME`(scope as RowScope, composer as Composer, changed as Int)
            28 -> `ComposableSingletons$MsgDetailScreenKt`.`$r8$lambda$HvCxonamESaPYk7qu8TPgdnmG9U`(scope as RowScope, composer as Composer, changed as Int)
            else -> `ComposableSingletons$MsgDetailScreenKt`.`$r8$lambda$3VMmkfKg_q712a7B4etfGuiiAOw`(scope as RowScope, composer as Composer, changed as Int)
        }
    }
}
