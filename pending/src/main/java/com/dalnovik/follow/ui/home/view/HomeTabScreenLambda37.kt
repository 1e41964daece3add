/*
 * Holds two no-argument callbacks and an id. On every invocation it casts its arguments to a
 * Composer and an Int and hands all four values to one of nineteen targets chosen by the id.
 * Unlike the other dispatchers, every branch receives the same arguments in the same order, so
 * adding a target needs only a new id and branch. The id is fixed at construction, so an instance
 * always routes to the same target.
 */
package com.dalnovik.follow.ui.home.view

import androidx.compose.runtime.Composer

import com.dalnovik.follow.ui.album.view.`$r8$lambda$9ZId__qTsxEYnX2bBRHlmhnfYng`
import com.dalnovik.follow.ui.cooperationorder.view.`$r8$lambda$6vKDAFZ2GZJMhHqE4u4_enaugE0`
import com.dalnovik.follow.ui.cooperationorder.view.`$r8$lambda$uouGRUWwqhvru23cDZjv47SLoqo`
import com.dalnovik.follow.ui.dronedock.remote.task.`$r8$lambda$5dUYueZ4zw6UiiGCONw_B9Rv7HM`
import com.dalnovik.follow.ui.dronedock.remote.task.`$r8$lambda$e6VfsEWJQmYb09nyUjm9AeVG6ZM`
import com.dalnovik.follow.ui.home.dialog.`$r8$lambda$6DnHFtSkvkmCNyjLuUyml1Rj4Ac`
import com.dalnovik.follow.ui.home.dialog.`$r8$lambda$ytWyAsV3n4zxcMKLjd2FCuhyBVc`
import com.dalnovik.follow.ui.material.view.`$r8$lambda$cMzPykImYA_bjFxsFqa5oq9uH_w`
import com.dalnovik.follow.ui.material.view.`$r8$lambda$yZdiyXV_BolrxnNJ2_DAWhsxXMM`
import com.dalnovik.follow.ui.material.view.`$r8$lambda$9yBgmZUxUcyla1FFL9CttWY57XE`
import com.dalnovik.follow.ui.pmproject.view.`$r8$lambda$OLn3G_oOC5USkWzSilxz13ckOoE`
import com.dalnovik.follow.ui.profile.dialog.`$r8$lambda$3Ooxz01ntctisw6xrOOaOpU7_Cw`
import com.dalnovik.follow.ui.project.view.`$r8$lambda$2hL5TKWuYuEWMkRP4dMsnqs5B9Y`
import com.dalnovik.follow.ui.sample.view.`$r8$lambda$E8bvqM99ygDGPv2oNr4Mai9upMw`
import com.dalnovik.follow.ui.scenicqueue.view.`$r8$lambda$gaeTeLl6NTN3RWz03pDtnw9PdH8`
import com.dalnovik.follow.ui.scenicqueue.view.`$r8$lambda$MPbnni1sxM36oOJ2mtikV7Q5jBQ`
import com.dalnovik.follow.ui.travelalbum.view.`$r8$lambda$_mcpWrwakNtjccIIrK_hkbt7Y4I`

/* Shared composable lambda over two callbacks; `$r8$classId` selects which body runs. */
class HomeTabScreenLambda37 : (Any?, Any?) -> Any? {
    /**
     * Any value the caller passes is accepted. Ids 0 to 17 select their own branch, and every
     * other value, negatives included, falls to the last target.
     */
    @JvmField val `$r8$classId`: Int
    /**
     * Passed first to every target, always followed by `f$1`.
     */
    @JvmField val `f$0`: Function0<*>?
    @JvmField val `f$1`: Function0<*>?

    constructor(function0: Function0<*>?, function02: Function0<*>?, i: Int) {
        // Written once here and never changed, so repeated invocations pass the same callbacks to
        // the same target.
        this.`$r8$classId` = i
        this.`f$0` = function0
        this.`f$1` = function02
    }

    override fun invoke(obj: Any?, obj2: Any?): Any? {
        // Both casts run before the when, so a null or non-Int second argument throws for every id
        // before any target is reached. The Composer cast is nullable and accepts null.
        val composer = obj as Composer?
        val intValue = obj2 as Int
        // The Int goes to the target unchanged. No branch here touches its bits, unlike the
        // dispatchers that apply updateChangedFlags.
        return when (this.`$r8$classId`) {
            // Example: an instance built with id 8 reaches the call to
            // `$r8$lambda$kOD9fhVH_cGZGja1rQHpDk6SZ4I` with both callbacks, the composer and the
            // Int, and returns whatever that call returns.
            0 -> `$r8$lambda$DmPCfu4_AJQ_WDuYZZwA_QWcrcE`(this.`f$0`, this.`f$1`, composer, intValue)
            1 -> `$r8$lambda$9ZId__qTsxEYnX2bBRHlmhnfYng`(this.`f$0`, this.`f$1`, composer, intValue)
            2 -> `$r8$lambda$6vKDAFZ2GZJMhHqE4u4_enaugE0`(this.`f$0`, this.`f$1`, composer, intValue)
            3 -> `$r8$lambda$uouGRUWwqhvru23cDZjv47SLoqo`(this.`f$0`, this.`f$1`, composer, intValue)
            4 -> `$r8$lambda$5dUYueZ4zw6UiiGCONw_B9Rv7HM`(this.`f$0`, this.`f$1`, composer, intValue)
            5 -> `$r8$lambda$e6VfsEWJQmYb09nyUjm9AeVG6ZM`(this.`f$0`, this.`f$1`, composer, intValue)
            6 -> `$r8$lambda$6DnHFtSkvkmCNyjLuUyml1Rj4Ac`(this.`f$0`, this.`f$1`, composer, intValue)
            7 -> `$r8$lambda$ytWyAsV3n4zxcMKLjd2FCuhyBVc`(this.`f$0`, this.`f$1`, composer, intValue)
            8 -> `$r8$lambda$kOD9fhVH_cGZGja1rQHpDk6SZ4I`(this.`f$0`, this.`f$1`, composer, intValue)
            9 -> `$r8$lambda$cMzPykImYA_bjFxsFqa5oq9uH_w`(this.`f$0`, this.`f$1`, composer, intValue)
            10 -> `$r8$lambda$yZdiyXV_BolrxnNJ2_DAWhsxXMM`(this.`f$0`, this.`f$1`, composer, intValue)
            11 -> `$r8$lambda$9yBgmZUxUcyla1FFL9CttWY57XE`(this.`f$0`, this.`f$1`, composer, intValue)
            12 -> `$r8$lambda$OLn3G_oOC5USkWzSilxz13ckOoE`(this.`f$0`, this.`f$1`, composer, intValue)
            13 -> `$r8$lambda$3Ooxz01ntctisw6xrOOaOpU7_Cw`(this.`f$0`, this.`f$1`, composer, intValue)
            14 -> `$r8$lambda$2hL5TKWuYuEWMkRP4dMsnqs5B9Y`(this.`f$0`, this.`f$1`, composer, intValue)
            15 -> `$r8$lambda$E8bvqM99ygDGPv2oNr4Mai9upMw`(this.`f$0`, this.`f$1`, composer, intValue)
            16 -> `$r8$lambda$gaeTeLl6NTN3RWz03pDtnw9PdH8`(this.`f$0`, this.`f$1`, composer, intValue)
            // Id 17 is the last explicit branch; id 18 or any larger value goes to the else branch
            // below.
            17 -> `$r8$lambda$MPbnni1sxM36oOJ2mtikV7Q5jBQ`(this.`f$0`, this.`f$1`, composer, intValue)
            else -> `$r8$lambda$_mcpWrwakNtjccIIrK_hkbt7Y4I`(this.`f$0`, this.`f$1`, composer, intValue)
        }
    }
}
