/*
 * Wraps a single MutableState and an integer selector into one two-argument function object that
 * can stand in for thirty different callbacks. The selector in classId is fixed at construction,
 * and invoke reads it on every call. In every branch but one, invoke treats its arguments as a
 * Composer and an Int and passes them, after the state, to a function from a feature package.
 * Branch 16 instead acts as a location callback that writes a LatLng into the state. The state
 * object is shared with whoever created the instance, so writes made here are visible to them.
 */
package com.dalnovik.follow.ui.home.view

import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState

import com.amap.api.maps.model.LatLng
import com.dalnovik.follow.ui.cloud.view.`$r8$lambda$vpovj67lRHNYY0m32l5nH_1ri_E`
import com.dalnovik.follow.ui.common.view.`$r8$lambda$IN4i2WgaNLW5mtQ_FDUb7Z7mIQo`
import com.dalnovik.follow.ui.common.view.`$r8$lambda$Pexxc1lB7Y3Ezk_S5S5gVzuDPmw`
import com.dalnovik.follow.ui.deregistration.`$r8$lambda$BWnKB2sMJ4JVyCxKdR62EmG3u8A`
import com.dalnovik.follow.ui.dronedock.delivery.`$r8$lambda$1NoDk6wiA31mP815fXBwAKcQh8I`
import com.dalnovik.follow.ui.dronedock.media.`$r8$lambda$El5fV_2zikc17jUM6zniSkwCxFA`
import com.dalnovik.follow.ui.dronedock.media.`$r8$lambda$DqQegP6Iea95p61Jl8hhlK5Gklc`
import com.dalnovik.follow.ui.dronedock.remote.delivery.`$r8$lambda$hkuNSdnJFTlJq5mPVY8IMzEHaaM`
import com.dalnovik.follow.ui.dronedock.remote.preparation.`$r8$lambda$bNbAl0k1WYSUlaJRWMLNjUJyUeQ`
import com.dalnovik.follow.ui.dronedock.remote.task.`$r8$lambda$Q9TRkn70R9AIHoKjdkpjNRCgeQA`
import com.dalnovik.follow.ui.dronedock.view.`$r8$lambda$tZd5BDUVNhcqCQr3fFj3Lo7F1WM`
import com.dalnovik.follow.ui.dronedock.view.`$r8$lambda$nKH9QaeBlqQdGL9z5nzpe6hBvqo`
import com.dalnovik.follow.ui.msg.view.`$r8$lambda$ITGDQ9As3TsetJ20olcMd_r7iwE`
import com.dalnovik.follow.ui.payment.view.`$r8$lambda$5wtyqy8QEb_j07_5cf2VBAtLEOc`
import com.dalnovik.follow.ui.payment.view.`$r8$lambda$tu_hCcQ1Or5977VabT6GF4WEmuU`
import com.dalnovik.follow.ui.punchpoint.view.`$r8$lambda$YpEmNIRoYPVuQl4jJ5QAx_ookjw`
import com.dalnovik.follow.ui.punchpoint.view.`$r8$lambda$9DaRt3VC4YkpIXSksx5sfbj1x3s`
import com.dalnovik.follow.ui.punchpoint.view.`$r8$lambda$l41Z8Nzma2_xlH6vsG0A_qOLI74`
import com.dalnovik.follow.ui.scenicmaterials.remote.`$r8$lambda$cO_Ml8YTpNbB_8CzNm13A1TrI0Q`
import com.dalnovik.follow.ui.scenicmaterials.view.`$r8$lambda$OGLkaegAthIoWUPgzTyeBj1OVLU`
import com.dalnovik.follow.ui.scenicpromotion.view.`$r8$lambda$30jJx3B7vpQ_D_Z__Qd1fIO1Y6I`
import com.dalnovik.follow.ui.scenicpromotion.view.`$r8$lambda$e9YlAHs9QZGVrZtsmZOSZKwoDGo`
import com.dalnovik.follow.ui.scenicpromotion.view.`$r8$lambda$3VTPveNKA4fZw0_Y3umvouJb974`
import com.dalnovik.follow.ui.scenicpromotion.view.`$r8$lambda$4MtKXp6B6avOxkpyFB9PuzYrQ0w`
import com.dalnovik.follow.ui.scenicpromotion.view.`$r8$lambda$yNxKaQ9RcHoNSBvNFfoymUzDdyI`
import com.dalnovik.follow.ui.task.view.`$r8$lambda$CwNgVslBs_xGgCBUneUhCqcbFMk`
import com.dalnovik.follow.ui.training.view.`$r8$lambda$s86eayjJdmAjcfWe2TI3MKa_6FE`
import com.dalnovik.follow.ui.travelalbum.view.`$r8$lambda$iWf6qfiKFTDTO_kYffZRX_c7Y40`

class HomeTabScreenLambda8 : (Any?, Any?) -> Any? {
    /**
     * Selects the branch in invoke: values 0 to 28 each have their own case, and every other
     * value, negatives included, falls to the final else.
     */
    val classId: Int
    /**
     * Typed as MutableState<Any?> so the same field can carry whatever each target expects; the
     * branches pass it on without reading it, except branch 16, which assigns to it.
     */
    val value: MutableState<Any?>

    constructor(i: Int, mutableState: MutableState<Any?>) {
        this.classId = i
        this.value = mutableState
    }

    override fun invoke(
        obj: Any?,
        obj2: Any?
    ): Any? {
        when (this.classId) {
            0 -> {
                // Each of these branches casts obj2 with a non-null as Int, so a null or non-Int
                // second argument throws before the target runs; a null Composer passes the cast.
                return `$r8$lambda$WyxaukM4dbiW7y1h1CLCIUGFbI0`(
                    this.value,
                    obj as Composer?,
                    obj2 as Int
                )
            }
            1 -> {
                // For example, HomeTabScreenLambda8(1, state).invoke(composer, 0) lands here,
                // calls the cloud view function with state, composer and 0, and returns its
                // result.
                return `$r8$lambda$vpovj67lRHNYY0m32l5nH_1ri_E`(
                    this.value,
                    obj as Composer?,
                    obj2 as Int
                )
            }
            2 -> {
                return `$r8$lambda$IN4i2WgaNLW5mtQ_FDUb7Z7mIQo`(
                    this.value,
                    obj as Composer?,
                    obj2 as Int
                )
            }
            3 -> {
                return `$r8$lambda$Pexxc1lB7Y3Ezk_S5S5gVzuDPmw`(
                    this.value,
                    obj as Composer?,
                    obj2 as Int
                )
            }
            4 -> {
                // Case 4 targets the deregistration package. Every branch of this kind passes
                // state, Composer, Int in that order, so a target with another signature needs its
                // own casts.
                return `$r8$lambda$BWnKB2sMJ4JVyCxKdR62EmG3u8A`(
                    this.value,
                    obj as Composer?,
                    obj2 as Int
                )
            }
            5 -> {
                // Cases 5 to 12 all route to dronedock subpackages: delivery, media, remote
                // delivery, remote preparation, remote task and view.
                return `$r8$lambda$1NoDk6wiA31mP815fXBwAKcQh8I`(
                    this.value,
                    obj as Composer?,
                    obj2 as Int
                )
            }
            6 -> {
                return `$r8$lambda$El5fV_2zikc17jUM6zniSkwCxFA`(
                    this.value,
                    obj as Composer?,
                    obj2 as Int
                )
            }
            7 -> {
                return `$r8$lambda$DqQegP6Iea95p61Jl8hhlK5Gklc`(
                    this.value,
                    obj as Composer?,
                    obj2 as Int
                )
            }
            8 -> {
                return `$r8$lambda$hkuNSdnJFTlJq5mPVY8IMzEHaaM`(
                    this.value,
                    obj as Composer?,
                    obj2 as Int
                )
            }
            9 -> {
                return `$r8$lambda$bNbAl0k1WYSUlaJRWMLNjUJyUeQ`(
                    this.value,
                    obj as Composer?,
                    obj2 as Int
                )
            }
            10 -> {
                return `$r8$lambda$Q9TRkn70R9AIHoKjdkpjNRCgeQA`(
                    this.value,
                    obj as Composer?,
                    obj2 as Int
                )
            }
            11 -> {
                return `$r8$lambda$tZd5BDUVNhcqCQr3fFj3Lo7F1WM`(
                    this.value,
                    obj as Composer?,
                    obj2 as Int
                )
            }
            12 -> {
                return `$r8$lambda$nKH9QaeBlqQdGL9z5nzpe6hBvqo`(
                    this.value,
                    obj as Composer?,
                    obj2 as Int
                )
            }
            13 -> {
                return `$r8$lambda$ITGDQ9As3TsetJ20olcMd_r7iwE`(
                    this.value,
                    obj as Composer?,
                    obj2 as Int
                )
            }
            14 -> {
                // Cases 14 and 15 both go to payment view functions and differ only in which
                // imported function is called.
                return `$r8$lambda$5wtyqy8QEb_j07_5cf2VBAtLEOc`(
                    this.value,
                    obj as Composer?,
                    obj2 as Int
                )
            }
            15 -> {
                return `$r8$lambda$tu_hCcQ1Or5977VabT6GF4WEmuU`(
                    this.value,
                    obj as Composer?,
                    obj2 as Int
                )
            }
            16 -> {
                // Map location picked: store the chosen coordinates
                val latLng = obj as LatLng
                // Assigning through MutableState.value notifies Compose, so composables that read
                // this state recompose with the new coordinates. obj2 is ignored here, and a null
                // or non-LatLng obj throws at the cast above.
                this.value.value = latLng
                return Unit
            }
            17 -> {
                // Cases 17 to 19 go to punchpoint view functions, and cases 22 to 26 go to scenic
                // promotion view functions.
                return `$r8$lambda$YpEmNIRoYPVuQl4jJ5QAx_ookjw`(
                    this.value,
                    obj as Composer?,
                    obj2 as Int
                )
            }
            18 -> {
                return `$r8$lambda$9DaRt3VC4YkpIXSksx5sfbj1x3s`(
                    this.value,
                    obj as Composer?,
                    obj2 as Int
                )
            }
            19 -> {
                return `$r8$lambda$l41Z8Nzma2_xlH6vsG0A_qOLI74`(
                    this.value,
                    obj as Composer?,
                    obj2 as Int
                )
            }
            20 -> {
                return `$r8$lambda$cO_Ml8YTpNbB_8CzNm13A1TrI0Q`(
                    this.value,
                    obj as Composer?,
                    obj2 as Int
                )
            }
            21 -> {
                return `$r8$lambda$OGLkaegAthIoWUPgzTyeBj1OVLU`(
                    this.value,
                    obj as Composer?,
                    obj2 as Int
                )
            }
            22 -> {
                return `$r8$lambda$30jJx3B7vpQ_D_Z__Qd1fIO1Y6I`(
                    this.value,
                    obj as Composer?,
                    obj2 as Int
                )
            }
            23 -> {
                return `$r8$lambda$e9YlAHs9QZGVrZtsmZOSZKwoDGo`(
                    this.value,
                    obj as Composer?,
                    obj2 as Int
                )
            }
            24 -> {
                return `$r8$lambda$3VTPveNKA4fZw0_Y3umvouJb974`(
                    this.value,
                    obj as Composer?,
                    obj2 as Int
                )
            }
            25 -> {
                return `$r8$lambda$4MtKXp6B6avOxkpyFB9PuzYrQ0w`(
                    this.value,
                    obj as Composer?,
                    obj2 as Int
                )
            }
            26 -> {
                return `$r8$lambda$yNxKaQ9RcHoNSBvNFfoymUzDdyI`(
                    this.value,
                    obj as Composer?,
                    obj2 as Int
                )
            }
            27 -> {
                return `$r8$lambda$CwNgVslBs_xGgCBUneUhCqcbFMk`(
                    this.value,
                    obj as Composer?,
                    obj2 as Int
                )
            }
            28 -> {
                // Case 28 is the last explicit case. A new target needs a number of its own,
                // because 29 and above currently reach the travel album function in the else
                // branch.
                return `$r8$lambda$s86eayjJdmAjcfWe2TI3MKa_6FE`(
                    this.value,
                    obj as Composer?,
                    obj2 as Int
                )
            }
            else -> {
                // Catch-all: any classId outside 0 to 28 calls this travel album function rather
                // than throwing.
                return `$r8$lambda$iWf6qfiKFTDTO_kYffZRX_c7Y40`(
                    this.value,
                    obj as Composer?,
                    obj2 as Int
                )
            }
        }
    }
}
