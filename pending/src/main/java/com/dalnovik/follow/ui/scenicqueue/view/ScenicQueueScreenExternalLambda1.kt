/*
 * Routes one call of a three-argument function to one of many composable bodies, chosen by the
 * integer fixed at construction. Each instance stores only classId. invoke reads it, casts the
 * untyped receiver, composer and changed arguments to the scope, Composer? and Int that the chosen
 * body takes, and forwards them. The bodies live in four singleton holders, from the queue,
 * materials, promotion and promotion spot-settings screens, so this one class serves as the
 * function object for lambdas of all four. The class keeps no other state, and calls need no
 * particular order.
 */
package com.dalnovik.follow.ui.scenicqueue.view

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import com.dalnovik.follow.ui.scenicmaterials.view.`ComposableSingletons$ScenicMaterialsScreenKt`
import com.dalnovik.follow.ui.scenicpromotion.view.`ComposableSingletons$ScenicPromotionScreenKt`
import com.dalnovik.follow.ui.scenicpromotion.view.`ComposableSingletons$ScenicPromotionSpotSettingsScreenKt`

/** Dispatches to one of several composable lambda bodies selected by [classId]. */
class ScenicQueueScreenExternalLambda1(
    @JvmField val classId: Int,
) : (Any?, Any?, Any?) -> Any? {
    /**
     * Returns whatever the selected body returns, typed as Any? to fit the function signature. The
     * casts run before the call. A receiver of the wrong scope type, a composer that is not a
     * Composer, or a changed that is null or not an Int throws before any body runs.
     */
    override fun invoke(receiver: Any?, composer: Any?, changed: Any?): Any? {
        // Ids 0 through 28 each name one body. Any other value, negative or above 28, takes the
        // else branch and runs the default queue-screen body instead of throwing. The id decides
        // both the target and the receiver type it expects, so a caller must pair each id with the
        // matching scope.
        when (classId) {
            // Id 0, ids 16 to 28 and the default all resolve into the queue-screen holder. The ids
            // in between belong to the other three screens.
            0 -> return `ComposableSingletons$ScenicQueueScreenKt`.`$r8$lambda$AvjDW5Meh53JPVYUbNp7Mo7gCUE`(
                receiver as RowScope,
                composer as Composer?,
                changed as Int,
            )
            // Ids 1 to 3 go to the materials-screen holder. For example, classId 2 casts the
            // receiver to LazyItemScope, while 1 and 3 cast it to RowScope.
            1 -> return `ComposableSingletons$ScenicMaterialsScreenKt`.`$r8$lambda$oZ8CgN_314hl5MeA2XTBXhcAUvE`(
                receiver as RowScope,
                composer as Composer?,
                changed as Int,
            )
            // This is one of only three ids, with 25 and 26, whose body runs in a lazy-list item
            // scope, so passing a RowScope here fails the cast.
            2 -> return `ComposableSingletons$ScenicMaterialsScreenKt`.`$r8$lambda$xoApPygAUXWmwvuJLgIz3ydibA8`(
                receiver as LazyItemScope,
                composer as Composer?,
                changed as Int,
            )
            3 -> return `ComposableSingletons$ScenicMaterialsScreenKt`.`$r8$lambda$KDCZ0WwEnuc1AVB_98DmSAYhckU`(
                receiver as RowScope,
                composer as Composer?,
                changed as Int,
            )
            // Ids 4 to 11 form the promotion-screen block, all with a RowScope receiver.
            4 -> return `ComposableSingletons$ScenicPromotionScreenKt`.`$r8$lambda$opZNKQRkVPZeDEEJWhyio0quZbA`(
                receiver as RowScope,
                composer as Composer?,
                changed as Int,
            )
            5 -> return `ComposableSingletons$ScenicPromotionScreenKt`.`$r8$lambda$suSvLMt8fIcPHF_5LRXLinQet2A`(
                receiver as RowScope,
                composer as Composer?,
                changed as Int,
            )
            6 -> return `ComposableSingletons$ScenicPromotionScreenKt`.`$r8$lambda$pbmy_84R9HTJgkBETl2BUG7M0q4`(
                receiver as RowScope,
                composer as Composer?,
                changed as Int,
            )
            7 -> return `ComposableSingletons$ScenicPromotionScreenKt`.`$r8$lambda$T2IPTL3SX7UUey9ipz_rhFOuSLo`(
                receiver as RowScope,
                composer as Composer?,
                changed as Int,
            )
            8 -> return `ComposableSingletons$ScenicPromotionScreenKt`.`$r8$lambda$BMQC_wJBap7CaO_uo072I1OSnzM`(
                receiver as RowScope,
                composer as Composer?,
                changed as Int,
            )
            9 -> return `ComposableSingletons$ScenicPromotionScreenKt`.`$r8$lambda$30dbBu4jnG26mgnkeIlMmmQz2xY`(
                receiver as RowScope,
                composer as Composer?,
                changed as Int,
            )
            10 -> return `ComposableSingletons$ScenicPromotionScreenKt`.`$r8$lambda$yzw1hlReHA_kIkIbVQoCMPmTK2k`(
                receiver as RowScope,
                composer as Composer?,
                changed as Int,
            )
            11 -> return `ComposableSingletons$ScenicPromotionScreenKt`.`$r8$lambda$xSKm6hv80nnwrWZKRgRJjWti_JY`(
                receiver as RowScope,
                composer as Composer?,
                changed as Int,
            )
            // Ids 12 to 15 target the promotion spot-settings holder, again with a RowScope
            // receiver.
            12 -> return `ComposableSingletons$ScenicPromotionSpotSettingsScreenKt`.`$r8$lambda$rBwH4GL5mwI3rEKYSq_qKO9gkeg`(
                receiver as RowScope,
                composer as Composer?,
                changed as Int,
            )
            13 -> return `ComposableSingletons$ScenicPromotionSpotSettingsScreenKt`.`$r8$lambda$JYQihJMyVUAV78ZWja__Vwki2M0`(
                receiver as RowScope,
                composer as Composer?,
                changed as Int,
            )
            14 -> return `ComposableSingletons$ScenicPromotionSpotSettingsScreenKt`.`$r8$lambda$xNWdF2HxmhvsgY5V_csXvBnuurU`(
                receiver as RowScope,
                composer as Composer?,
                changed as Int,
            )
            15 -> return `ComposableSingletons$ScenicPromotionSpotSettingsScreenKt`.`$r8$lambda$cjwXIgfluzwmZ0wnqglDHRRkQqo`(
                receiver as RowScope,
                composer as Composer?,
                changed as Int,
            )
            // From 16 onward, every explicit id goes back to the queue-screen holder.
            16 -> return `ComposableSingletons$ScenicQueueScreenKt`.`$r8$lambda$pGxFFZaHK5_RdrHvSS1u2EJJZyg`(
                receiver as RowScope,
                composer as Composer?,
                changed as Int,
            )
            17 -> return `ComposableSingletons$ScenicQueueScreenKt`.`$r8$lambda$9XH_VyQ2oi42_2xlZAN1AQaoGas`(
                receiver as RowScope,
                composer as Composer?,
                changed as Int,
            )
            18 -> return `ComposableSingletons$ScenicQueueScreenKt`.`$r8$lambda$V9CeqSYlPkfuc_iYdxvu30vN0Jk`(
                receiver as RowScope,
                composer as Composer?,
                changed as Int,
            )
            19 -> return `ComposableSingletons$ScenicQueueScreenKt`.`$r8$lambda$tzgu9M_Cqu_qlB8IoXvZs_voCCQ`(
                receiver as RowScope,
                composer as Composer?,
                changed as Int,
            )
            20 -> return `ComposableSingletons$ScenicQueueScreenKt`.`$r8$lambda$0Ulx8qi_XkvmzFqLR6oZoo7x92w`(
                receiver as RowScope,
                composer as Composer?,
                changed as Int,
            )
            21 -> return `ComposableSingletons$ScenicQueueScreenKt`.`$r8$lambda$x9VEGAP2CckDyw220IzIj_L4Rsw`(
                receiver as RowScope,
                composer as Composer?,
                changed as Int,
            )
            22 -> return `ComposableSingletons$ScenicQueueScreenKt`.`$r8$lambda$f2NRPZultVz3Rzh9HWRfl7P0usw`(
                receiver as RowScope,
                composer as Composer?,
                changed as Int,
            )
            23 -> return `ComposableSingletons$ScenicQueueScreenKt`.`$r8$lambda$itffd65ES3QcWlT_xRKptD9T1L0`(
                receiver as RowScope,
                composer as Composer?,
                changed as Int,
            )
            24 -> return `ComposableSingletons$ScenicQueueScreenKt`.`$r8$lambda$YNL0VyxJwrBX86_eHI2Jg_MtrwY`(
                receiver as RowScope,
                composer as Composer?,
                changed as Int,
            )
            // Ids 25 and 26 are the queue-screen bodies that take a LazyItemScope, so the caller
            // must hand them a lazy-list item scope, not a row.
            25 -> return `ComposableSingletons$ScenicQueueScreenKt`.`$r8$lambda$tjGhgK6NxC2x9M6HfAFpNzChfT0`(
                receiver as LazyItemScope,
                composer as Composer?,
                changed as Int,
            )
            26 -> return `ComposableSingletons$ScenicQueueScreenKt`.`$r8$lambda$sJKLjY9uF51VNx9T8SFd28DJOrM`(
                receiver as LazyItemScope,
                composer as Composer?,
                changed as Int,
            )
            27 -> return `ComposableSingletons$ScenicQueueScreenKt`.`$r8$lambda$iGGIqIjrqXW3KeqOz9N4GJcwu7Q`(
                receiver as RowScope,
                composer as Composer?,
                changed as Int,
            )
            // 28 is the highest explicit id, so the next value, 29, already reaches the else
            // default.
            28 -> return `ComposableSingletons$ScenicQueueScreenKt`.`$r8$lambda$XNXTqHb54prvrirr_QZq1ZHvVjg`(
                receiver as RowScope,
                composer as Composer?,
                changed as Int,
            )
            else -> return `ComposableSingletons$ScenicQueueScreenKt`.`$r8$lambda$1lVaNt2_RgCu9_3Jc_7635T97S4`(
                receiver as RowScope,
                composer as Composer?,
                changed as Int,
            )
        }
    }
}
