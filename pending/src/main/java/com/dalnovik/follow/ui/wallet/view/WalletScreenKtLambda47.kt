/*
 * Forwards a captured list to one of four item or page content functions chosen by classId. It
 * passes along the scope, index, Composer and Int received at call time.
 */
package com.dalnovik.follow.ui.wallet.view

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.pager.PagerScope
import androidx.compose.runtime.Composer
import com.dalnovik.follow.ui.alive.view.AliveAlbumPreviewScreenKt
import com.dalnovik.follow.ui.dronedock.remote.home.RemoteDroneWorkbenchScreenKt
import com.dalnovik.follow.ui.punchpoint.view.PunchPointDetailScreenKt

class WalletScreenKtLambda47(
    private val items: List<*>?,
    private val classId: Int
) : Function4<Any?, Any?, Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?, p3: Any?, p4: Any?): Any {
        return when (classId) {
            0 -> {
                // Unlike the pager branches, this one takes the index from p2 and the
                // LazyItemScope from p1, and passes the index before the scope. Sending p1 and p2
                // the pager way would fail the casts.
                WalletScreenKt.`$r8$lambda$sN8rauMjxw4QIRnKDUKjXunEn2c`(
                    items, p2 as Int, p1 as LazyItemScope?, p3 as Composer?, p4 as Int
                )
            }
            1 -> {
                AliveAlbumPreviewScreenKt.`$r8$lambda$W_4De5vtcjyIRvLPXZ_05T6v_jQ`(
                    items, p1 as PagerScope?, p2 as Int, p3 as Composer?, p4 as Int
                )
            }
            2 -> {
                RemoteDroneWorkbenchScreenKt.`$r8$lambda$kL_O7b2C3wL6MmoHeoYfeF3JWgk`(
                    items, p1 as PagerScope?, p2 as Int, p3 as Composer?, p4 as Int
                )
            }
            else -> {
                PunchPointDetailScreenKt.`$r8$lambda$7XzorwH_mCdlxLmlChuU6pbzeP0`(
                    items, p1 as PagerScope?, p2 as Int, p3 as Composer?, p4 as Int
                )
            }
        }
    }
}
