/*
 * Lets one class stand for many two-argument functions: an integer chosen at construction picks
 * which target runs, and the untyped arguments are cast to what that target expects at call time.
 * Most targets take a Composer and an Int, one takes a String and a Throwable, and one does
 * nothing.
 */
package com.dalnovik.follow.ui.depositorder.view

import androidx.compose.runtime.Composer
import com.dalnovik.follow.ui.cooperationorder.view.`ComposableSingletons$CooperationAcquirerScreenKt`
import com.dalnovik.follow.ui.cooperationorder.view.`ComposableSingletons$CooperationOrderListScreenKt`
import com.dalnovik.follow.ui.cooperationorder.viewmodel.CommissionRateLogViewModel
import com.dalnovik.follow.ui.deregistration.`ComposableSingletons$DeregistrationScreenKt`
import com.dalnovik.follow.ui.dronedock.delivery.`ComposableSingletons$DroneOrderDeliveryScreenKt`
import com.dalnovik.follow.ui.dronedock.media.`ComposableSingletons$DroneMediaComponentsKt`
import com.dalnovik.follow.ui.dronedock.media.`ComposableSingletons$DroneOrderMediaScreenKt`
import com.dalnovik.follow.ui.dronedock.remote.delivery.`ComposableSingletons$DroneDeliveryDesignKt`

/**
 * 按 classId 分发到对应的可组合 lambda
 */
class DepositOrderListScreenLambda11(private val classId: Int) : Function2<Any?, Any?, Any?> {
    /**
     * The casts are checked, so arguments of the wrong type throw ClassCastException, while null
     * passes every cast because each target type is nullable; the return value is whatever the
     * chosen target returns.
     */
    override operator fun invoke(p1: Any?, p2: Any?): Any? {
        // classId never changes after construction, so a given instance always calls the same
        // target; there is no range check, which is why unknown values reach the else branch.
        return when (classId) {
            // Case 0 ignores both arguments and returns Unit without calling anything.
            0 -> Unit
            // Cases 1 to 3 forward to composable lambdas in the cooperation-order screens,
            // treating p1 as the Composer and p2 as the Int flags.
            1 -> `ComposableSingletons$CooperationAcquirerScreenKt`.`$r8$lambda$yRYcP7VU4q3syGRnf7KfQLAYlYI`(p1 as Composer?, p2 as Int?)
            2 -> `ComposableSingletons$CooperationAcquirerScreenKt`.`$r8$lambda$gbJr8aEi07eASywwuN2rDAeCNew`(p1 as Composer?, p2 as Int?)
            3 -> `ComposableSingletons$CooperationOrderListScreenKt`.`$r8$lambda$ohBZNWyULcA4J3Cs747_3jNdbDk`(p1 as Composer?, p2 as Int?)
            // Case 4 differs from every other branch: it expects a String and a Throwable, so an
            // instance built with 4 must be invoked with those types rather than a Composer and an
            // Int.
            4 -> CommissionRateLogViewModel.`$r8$lambda$a6BI0i7K_Rn0auLYbweabr_T0co`(p1 as String?, p2 as Throwable?)
            // Cases 5 to 8 go to four distinct lambdas of the deregistration screen.
            5 -> `ComposableSingletons$DeregistrationScreenKt`.`$r8$lambda$gL1SMKq1qNULph2kdUhbzlfFCPY`(p1 as Composer?, p2 as Int?)
            6 -> `ComposableSingletons$DeregistrationScreenKt`.`$r8$lambda$4Ie2aXa4wpmZsbmMYquwlxUtJjg`(p1 as Composer?, p2 as Int?)
            7 -> `ComposableSingletons$DeregistrationScreenKt`.`$r8$lambda$7tbNPZEnmlqF6QaPTgPzY_nqJoA`(p1 as Composer?, p2 as Int?)
            8 -> `ComposableSingletons$DeregistrationScreenKt`.`$r8$lambda$7EV9R5K2ZXt6em8wmwmfmDOSuf8`(p1 as Composer?, p2 as Int?)
            // Cases 9 to 18 are ten distinct lambdas of the drone order delivery screen, each
            // receiving the same composer and flags pair.
            9 -> `ComposableSingletons$DroneOrderDeliveryScreenKt`.`$r8$lambda$ydqxjq0Madue4xDYT35RYRZd1Mg`(p1 as Composer?, p2 as Int?)
            10 -> `ComposableSingletons$DroneOrderDeliveryScreenKt`.`$r8$lambda$BNy_kXK3a4yc3Z01TOh7VfYrtgw`(p1 as Composer?, p2 as Int?)
            11 -> `ComposableSingletons$DroneOrderDeliveryScreenKt`.`$r8$lambda$_4XmaM6ri6NoFtfyB176q1Ic_D8`(p1 as Composer?, p2 as Int?)
            12 -> `ComposableSingletons$DroneOrderDeliveryScreenKt`.`$r8$lambda$mSVAHI3MJSn8S7xh5ht5PyLNYc0`(p1 as Composer?, p2 as Int?)
            13 -> `ComposableSingletons$DroneOrderDeliveryScreenKt`.`$r8$lambda$tLC9SbGC5uQ66K9uiCi_VrA_w1Q`(p1 as Composer?, p2 as Int?)
            14 -> `ComposableSingletons$DroneOrderDeliveryScreenKt`.`$r8$lambda$nqhw3DW0j6mdSfNg8f8EOfU9eog`(p1 as Composer?, p2 as Int?)
            15 -> `ComposableSingletons$DroneOrderDeliveryScreenKt`.`$r8$lambda$rsniH6DWqiNBC2ffsYI4W9IiaSc`(p1 as Composer?, p2 as Int?)
            16 -> `ComposableSingletons$DroneOrderDeliveryScreenKt`.`$r8$lambda$v12t0KGifwcImNDD8oadZqsIOb0`(p1 as Composer?, p2 as Int?)
            17 -> `ComposableSingletons$DroneOrderDeliveryScreenKt`.`$r8$lambda$M8KV1zsmr4IKkWFx3_J4h9Gs_RY`(p1 as Composer?, p2 as Int?)
            18 -> `ComposableSingletons$DroneOrderDeliveryScreenKt`.`$r8$lambda$A1qkmtyEuY6fZxcHeO_WykGmxYg`(p1 as Composer?, p2 as Int?)
            // Cases 19 to 21 go to the drone media components.
            19 -> `ComposableSingletons$DroneMediaComponentsKt`.`$r8$lambda$ZwY6UpUapxt4tBDdH9xkVvzDLM8`(p1 as Composer?, p2 as Int?)
            20 -> `ComposableSingletons$DroneMediaComponentsKt`.`$r8$lambda$G6nE5ysjgtSH_me0e8N3YTo_ioQ`(p1 as Composer?, p2 as Int?)
            21 -> `ComposableSingletons$DroneMediaComponentsKt`.`$r8$lambda$De7bzo3jl__ChcvBXDkrVin3IrE`(p1 as Composer?, p2 as Int?)
            // Cases 22 to 28 go to the drone order media screen; any classId above 28 or below 0
            // falls through to the drone delivery design lambda in the else branch.
            22 -> `ComposableSingletons$DroneOrderMediaScreenKt`.`$r8$lambda$5tIaG9oK5vk9EqJUj_N_bwpxoYc`(p1 as Composer?, p2 as Int?)
            23 -> `ComposableSingletons$DroneOrderMediaScreenKt`.`$r8$lambda$WnzKECKu7nwbVXx37YsOXfP1U_k`(p1 as Composer?, p2 as Int?)
            24 -> `ComposableSingletons$DroneOrderMediaScreenKt`.`$r8$lambda$UvAJPexG8cDlVHS5GIYeYyyXjpo`(p1 as Composer?, p2 as Int?)
            25 -> `ComposableSingletons$DroneOrderMediaScreenKt`.`$r8$lambda$3ihPl_kn7Ul27zN8nPfbeglHFZw`(p1 as Composer?, p2 as Int?)
            26 -> `ComposableSingletons$DroneOrderMediaScreenKt`.`$r8$lambda$zjpQp73MP9T3_KUOMeP1Jt5FCgw`(p1 as Composer?, p2 as Int?)
            27 -> `ComposableSingletons$DroneOrderMediaScreenKt`.`$r8$lambda$208kWuSwrVwuMRbNkkV1ja4c7gA`(p1 as Composer?, p2 as Int?)
            28 -> `ComposableSingletons$DroneOrderMediaScreenKt`.`$r8$lambda$JZFSHldMj5o1mFu_lpSL_iRhzdA`(p1 as Composer?, p2 as Int?)
            else -> `ComposableSingletons$DroneDeliveryDesignKt`.`$r8$lambda$p9seH37FsWFVWmR78YB_n5vRcBs`(p1 as Composer?, p2 as Int?)
        }
    }
}
