/*
 * Captures every argument of one PmProjectAddScreen call, plus its flag integers, so that invoking
 * this object with a composer calls PmProjectAddScreen again with the same inputs. The 85 fields
 * f$0 to f$84 are the screen's values, lists and callbacks, passed through unchanged and in order.
 * The nine words f$85 to f$93 each go through updateChangedFlags before the call, while f$94 to
 * f$96 are passed as they are. All fields are read-only, so repeated invocations forward identical
 * inputs and only the composer differs between calls.
 */
package com.dalnovik.follow.ui.pmproject.view

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags

import com.dalnovik.follow.network.model.response.ScenicSpotItem
import com.dalnovik.follow.network.model.response.StoreItem
import com.dalnovik.follow.ui.material.viewmodel.UploadedMediaItem

// Recomposition lambda that calls PmProjectAddScreen again with all captured arguments.
class PmProjectAddScreenKtExternalSyntheticLambda60(
    @JvmField val `f$0`: Function0<*>?,
    @JvmField val `f$1`: String?,
    @JvmField val `f$2`: Int,
    @JvmField val `f$3`: Function1<*, *>?,
    @JvmField val `f$4`: Boolean,
    @JvmField val `f$5`: String?,
    @JvmField val `f$6`: String?,
    @JvmField val `f$7`: String?,
    @JvmField val `f$8`: String?,
    @JvmField val `f$9`: Function1<*, *>?,
    @JvmField val `f$10`: String?,
    @JvmField val `f$11`: Function1<*, *>?,
    @JvmField val `f$12`: String?,
    @JvmField val `f$13`: Function1<*, *>?,
    @JvmField val `f$14`: List<*>?,
    @JvmField val `f$15`: List<*>?,
    @JvmField val `f$16`: Boolean,
    @JvmField val `f$17`: Function0<*>?,
    @JvmField val `f$18`: Function0<*>?,
    @JvmField val `f$19`: Function1<*, *>?,
    @JvmField val `f$20`: Function1<*, *>?,
    @JvmField val `f$21`: StoreItem?,
    @JvmField val `f$22`: List<*>?,
    @JvmField val `f$23`: Boolean,
    @JvmField val `f$24`: Function0<*>?,
    @JvmField val `f$25`: Function0<*>?,
    @JvmField val `f$26`: Function1<*, *>?,
    @JvmField val `f$27`: ScenicSpotItem?,
    @JvmField val `f$28`: List<*>?,
    @JvmField val `f$29`: Boolean,
    @JvmField val `f$30`: Function0<*>?,
    @JvmField val `f$31`: Function0<*>?,
    @JvmField val `f$32`: Function1<*, *>?,
    @JvmField val `f$33`: Boolean,
    @JvmField val `f$34`: Function1<*, *>?,
    @JvmField val `f$35`: String?,
    @JvmField val `f$36`: Function1<*, *>?,
    @JvmField val `f$37`: String?,
    @JvmField val `f$38`: Function1<*, *>?,
    @JvmField val `f$39`: String?,
    @JvmField val `f$40`: Function1<*, *>?,
    @JvmField val `f$41`: String?,
    @JvmField val `f$42`: Function1<*, *>?,
    @JvmField val `f$43`: String?,
    @JvmField val `f$44`: Function1<*, *>?,
    @JvmField val `f$45`: String?,
    @JvmField val `f$46`: Function1<*, *>?,
    @JvmField val `f$47`: String?,
    @JvmField val `f$48`: Function1<*, *>?,
    @JvmField val `f$49`: String?,
    @JvmField val `f$50`: Function1<*, *>?,
    @JvmField val `f$51`: String?,
    @JvmField val `f$52`: Function1<*, *>?,
    @JvmField val `f$53`: String?,
    @JvmField val `f$54`: Function1<*, *>?,
    @JvmField val `f$55`: String?,
    @JvmField val `f$56`: Function1<*, *>?,
    @JvmField val `f$57`: String?,
    @JvmField val `f$58`: Function1<*, *>?,
    @JvmField val `f$59`: UploadedMediaItem?,
    @JvmField val `f$60`: Function0<*>?,
    @JvmField val `f$61`: Function0<*>?,
    @JvmField val `f$62`: List<*>?,
    @JvmField val `f$63`: Function0<*>?,
    @JvmField val `f$64`: Function1<*, *>?,
    @JvmField val `f$65`: List<*>?,
    @JvmField val `f$66`: Function0<*>?,
    @JvmField val `f$67`: Function1<*, *>?,
    @JvmField val `f$68`: Function1<*, *>?,
    @JvmField val `f$69`: Function0<*>?,
    @JvmField val `f$70`: Boolean,
    @JvmField val `f$71`: Function0<*>?,
    @JvmField val `f$72`: Function0<*>?,
    @JvmField val `f$73`: Boolean,
    @JvmField val `f$74`: Function0<*>?,
    @JvmField val `f$75`: Function0<*>?,
    @JvmField val `f$76`: Boolean,
    @JvmField val `f$77`: Boolean,
    @JvmField val `f$78`: String?,
    @JvmField val `f$79`: String?,
    @JvmField val `f$80`: Function1<*, *>?,
    @JvmField val `f$81`: Function1<*, *>?,
    @JvmField val `f$82`: Function0<*>?,
    @JvmField val `f$83`: Function0<*>?,
    @JvmField val `f$84`: Function0<*>?,
    @JvmField val `f$85`: Int,
    @JvmField val `f$86`: Int,
    @JvmField val `f$87`: Int,
    @JvmField val `f$88`: Int,
    @JvmField val `f$89`: Int,
    @JvmField val `f$90`: Int,
    @JvmField val `f$91`: Int,
    @JvmField val `f$92`: Int,
    @JvmField val `f$93`: Int,
    @JvmField val `f$94`: Int,
    @JvmField val `f$95`: Int,
    @JvmField val `f$96`: Int
) : Function2<Any?, Any?, Any?> {

    // Each call rebuilds the nine flag words from the stored fields, so nothing carries over from
    // one invocation to the next.
    override fun invoke(composerArg: Any?, changedArg: Any?): Any? {
        // The cast is to Composer?, so a null composerArg passes here and goes straight to the
        // screen, and the flag values sent come from the captured fields rather than from
        // changedArg.
        val composer = composerArg as Composer?
        changedArg as Int
        // Only the first flag word gets bit 0 set before normalization, so a captured 6 becomes 7
        // and a 7 stays 7, while the other eight words are normalized without that change.
        val changedFlags = updateChangedFlags(`f$85` or 1)
        val changedFlags1 = updateChangedFlags(`f$86`)
        val changedFlags2 = updateChangedFlags(`f$87`)
        val changedFlags3 = updateChangedFlags(`f$88`)
        val changedFlags4 = updateChangedFlags(`f$89`)
        val changedFlags5 = updateChangedFlags(`f$90`)
        val changedFlags6 = updateChangedFlags(`f$91`)
        val changedFlags7 = updateChangedFlags(`f$92`)
        val changedFlags8 = updateChangedFlags(`f$93`)
        // The arguments must stay in exactly this order: the composer follows f$84, then the nine
        // normalized words, then f$94, f$95 and f$96 unchanged. Adding a screen parameter means
        // shifting every later field index and keeping the flag words behind the composer.
        PmProjectAddScreenKt.PmProjectAddScreen(
            `f$0`, `f$1`, `f$2`, `f$3`, `f$4`, `f$5`, `f$6`, `f$7`, `f$8`, `f$9`, `f$10`, `f$11`, `f$12`,
            `f$13`, `f$14`, `f$15`, `f$16`, `f$17`, `f$18`, `f$19`, `f$20`, `f$21`, `f$22`, `f$23`, `f$24`, `f$25`,
            `f$26`, `f$27`, `f$28`, `f$29`, `f$30`, `f$31`, `f$32`, `f$33`, `f$34`, `f$35`, `f$36`, `f$37`, `f$38`,
            `f$39`, `f$40`, `f$41`, `f$42`, `f$43`, `f$44`, `f$45`, `f$46`, `f$47`, `f$48`, `f$49`, `f$50`, `f$51`,
            `f$52`, `f$53`, `f$54`, `f$55`, `f$56`, `f$57`, `f$58`, `f$59`, `f$60`, `f$61`, `f$62`, `f$63`, `f$64`,
            `f$65`, `f$66`, `f$67`, `f$68`, `f$69`, `f$70`, `f$71`, `f$72`, `f$73`, `f$74`, `f$75`, `f$76`, `f$77`,
            `f$78`, `f$79`, `f$80`, `f$81`, `f$82`, `f$83`, `f$84`, composer, changedFlags, changedFlags1,
            changedFlags2, changedFlags3, changedFlags4, changedFlags5, changedFlags6, changedFlags7,
            changedFlags8, `f$94`, `f$95`, `f$96`
        )
        // Whatever PmProjectAddScreen returns is dropped, and the caller always gets Unit.
        return Unit
    }
}
