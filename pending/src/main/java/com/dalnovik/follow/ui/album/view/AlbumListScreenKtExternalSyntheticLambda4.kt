/*
 * Forwards a three-argument call to one of thirty composable targets, chosen by classId, always
 * passing the stored text as the first argument. Each call arrives with a receiver scope or
 * content lambda, a Composer and an Int, all typed Any?. The matching branch casts them to the
 * types its target expects and returns that target's result unchanged. The instance keeps no
 * mutable state, so the same object can be invoked any number of times with the same routing.
 */
package com.dalnovik.follow.ui.album.view

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer

import com.dalnovik.follow.ui.camera.view.lambda_3DIMt_RRRSRsCDZPpjI2BIccA4
import com.dalnovik.follow.ui.cloud.view.lambdaR6l5bd9WIFNxn1xlMB5Wj6hYlPo
import com.dalnovik.follow.ui.common.view.lambdaWI2WNp2fFJpt6j00zU_CebTbB74
import com.dalnovik.follow.ui.common.view.lambdaDBgN2IsRcBYMGVAcC_5Vn0vafpc
import com.dalnovik.follow.ui.cooperationorder.view.lambda9WFy1Y6Jt8OkEwg_gGTz3QQZmlg
import com.dalnovik.follow.ui.cooperationorder.view.lambda_ut8ZB1dX_qAR8hKyxPJeYZIYJc
import com.dalnovik.follow.ui.cooperationorder.view.lambda7at86HGr_VRcLt8OVKoqux2v40Q
import com.dalnovik.follow.ui.depositorder.view.lambda40jaiX3bubfgJUbPMgMkh58i4JQ
import com.dalnovik.follow.ui.deregistration.lambdajwCl3Mtbbei8k1jjo2SiH0jg1YI
import com.dalnovik.follow.ui.deregistration.lambdayX9ba4SFOiwbuOaHBXSUweVpMmw
import com.dalnovik.follow.ui.deregistration.lambdaTrIR5iCeWoyjnmShBgqDD6Nzw6o
import com.dalnovik.follow.ui.deregistration.lambdaqvBkh7pJzZlXso941UnT9xheFfE
import com.dalnovik.follow.ui.deregistration.lambdaGRmxNcpMbWCiFRA9J7egfwEKPn0
import com.dalnovik.follow.ui.deregistration.lambdaLk0WwUiNL01HKy2A73IAfdiEC3s
import com.dalnovik.follow.ui.deregistration.lambda4XiUIreHkz96QrXGTREQuP1s7jE
import com.dalnovik.follow.ui.deregistration.lambdanTfek6CFdpKRHV3Ny27rIVmoTzw
import com.dalnovik.follow.ui.dronedock.media.lambdahPXIQY2oK_kaXVbKVEED1N41ylY
import com.dalnovik.follow.ui.dronedock.remote.delivery.lambdaUWy2hOHYzgUN9ct2BOTCT3nP7Rg
import com.dalnovik.follow.ui.dronedock.remote.delivery.lambdap77vc1QmlCxgjcCZ_NGFQNvAfuk
import com.dalnovik.follow.ui.dronedock.remote.delivery.lambdacJY6cCY5dXPNuXK43gTt5kqnyCY
import com.dalnovik.follow.ui.dronedock.remote.home.lambdafFcq_ZcFLl1s8NXdDQbT_a6dDLU
import com.dalnovik.follow.ui.dronedock.remote.home.lambdaB7WpKXyTk8TYpKoGlsLtrZslhCI
import com.dalnovik.follow.ui.dronedock.remote.preparation.lambdaxXc72Ux11YJhanv5Ts5hJUmYHsQ
import com.dalnovik.follow.ui.dronedock.view.lambdaQDlr2PDCkLFITMRpLLzjYAPrgts
import com.dalnovik.follow.ui.material.view.lambdag_U_SLexlnxcFNSrK0Olr0eJcS0
import com.dalnovik.follow.ui.material.view.lambdapAblT0JLkIv2s1wsHYN3Ra7Vsa0
import com.dalnovik.follow.ui.material.view.lambdaWBlUvH_v0aLzTqpwiSnRObiUIm4
import com.dalnovik.follow.ui.order.view.lambdaKuQ85W9fiZ5RNvpXsucNGyThVcs
import com.dalnovik.follow.ui.points.view.lambdabG2_AL_NTKCEv802XyosUP_dJo4

import kotlin.jvm.functions.Function2
import kotlin.jvm.functions.Function3

/**
 * text and classId are fixed at construction. classId picks the target on every call, and text is
 * the only value the instance adds beyond the caller's own arguments.
 */
class AlbumListScreenKtExternalSyntheticLambda4(
    val text: String,
    val classId: Int
) : Function3<Any?, Any?, Any?, Any?> {
    /**
     * The arguments arrive as Any? so that one type fits row, column, lazy-item and content-lambda
     * targets alike. Their real types are checked only when a branch casts them, so a wrong or
     * null argument throws at the cast and not at construction.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any {
        // Ids 0 to 28 each match exactly one branch. Any other value, including negatives or 29
        // and above, falls to the else branch, so an out-of-range id does not fail but routes to
        // the last target.
        when (this.classId) {
            // The Function2<Composer, Int, Unit> cast is unchecked because of type erasure. Only
            // the Function2 interface is verified here, so a lambda with other parameter types
            // fails later, when the target calls it.
            0 -> return lambda6LMRYF8_zdqjCCyP5w0NvBeKrZs(
                text,
                p1 as Function2<Composer, Int, Unit>,
                p2 as Composer,
                p3 as Int
            )
            // RowScope branches (1, 4, 11, 12, 15, 17, 24) need p1 to be the receiver of an
            // enclosing Row's content. Passing a content lambda to these throws
            // ClassCastException.
            1 -> return lambda_3DIMt_RRRSRsCDZPpjI2BIccA4(
                text,
                p1 as RowScope,
                p2 as Composer,
                p3 as Int
            )
            // Content-slot branches (0, 2, 3, 5, 6, 8, 13, 16, 25 to 28 and else) receive a nested
            // composable as p1 together with the text.
            2 -> return lambdaR6l5bd9WIFNxn1xlMB5Wj6hYlPo(
                text,
                p1 as Function2<Composer, Int, Unit>,
                p2 as Composer,
                p3 as Int
            )
            // p3 is unboxed from Any? by the Int cast, so a null or non-Int value throws here
            // before the target runs.
            3 -> return lambdaWI2WNp2fFJpt6j00zU_CebTbB74(
                text,
                p1 as Function2<Composer, Int, Unit>,
                p2 as Composer,
                p3 as Int
            )
            4 -> return lambdaDBgN2IsRcBYMGVAcC_5Vn0vafpc(
                text,
                p1 as RowScope,
                p2 as Composer,
                p3 as Int
            )
            5 -> return lambda9WFy1Y6Jt8OkEwg_gGTz3QQZmlg(
                text,
                p1 as Function2<Composer, Int, Unit>,
                p2 as Composer,
                p3 as Int
            )
            6 -> return lambda_ut8ZB1dX_qAR8hKyxPJeYZIYJc(
                text,
                p1 as Function2<Composer, Int, Unit>,
                p2 as Composer,
                p3 as Int
            )
            // LazyItemScope branches (7, 20, 21, 22, 23) expect the item scope of a lazy list. For
            // example, classId 7 with p1 a LazyItemScope, p2 the Composer and p3 equal to 0 calls
            // its target with text first, followed by those three.
            7 -> return lambda7at86HGr_VRcLt8OVKoqux2v40Q(
                text,
                p1 as LazyItemScope,
                p2 as Composer,
                p3 as Int
            )
            8 -> return lambda40jaiX3bubfgJUbPMgMkh58i4JQ(
                text,
                p1 as Function2<Composer, Int, Unit>,
                p2 as Composer,
                p3 as Int
            )
            // ColumnScope branches (9, 10, 14, 18, 19) expect the receiver of a Column's content
            // as p1.
            9 -> return lambdajwCl3Mtbbei8k1jjo2SiH0jg1YI(
                text,
                p1 as ColumnScope,
                p2 as Composer,
                p3 as Int
            )
            10 -> return lambdayX9ba4SFOiwbuOaHBXSUweVpMmw(
                text,
                p1 as ColumnScope,
                p2 as Composer,
                p3 as Int
            )
            11 -> return lambdaTrIR5iCeWoyjnmShBgqDD6Nzw6o(
                text,
                p1 as RowScope,
                p2 as Composer,
                p3 as Int
            )
            12 -> return lambdaqvBkh7pJzZlXso941UnT9xheFfE(
                text,
                p1 as RowScope,
                p2 as Composer,
                p3 as Int
            )
            13 -> return lambdaGRmxNcpMbWCiFRA9J7egfwEKPn0(
                text,
                p1 as Function2<Composer, Int, Unit>,
                p2 as Composer,
                p3 as Int
            )
            14 -> return lambdaLk0WwUiNL01HKy2A73IAfdiEC3s(
                text,
                p1 as ColumnScope,
                p2 as Composer,
                p3 as Int
            )
            15 -> return lambda4XiUIreHkz96QrXGTREQuP1s7jE(
                text,
                p1 as RowScope,
                p2 as Composer,
                p3 as Int
            )
            16 -> return lambdanTfek6CFdpKRHV3Ny27rIVmoTzw(
                text,
                p1 as Function2<Composer, Int, Unit>,
                p2 as Composer,
                p3 as Int
            )
            17 -> return lambdahPXIQY2oK_kaXVbKVEED1N41ylY(
                text,
                p1 as RowScope,
                p2 as Composer,
                p3 as Int
            )
            18 -> return lambdaUWy2hOHYzgUN9ct2BOTCT3nP7Rg(
                text,
                p1 as ColumnScope,
                p2 as Composer,
                p3 as Int
            )
            19 -> return lambdap77vc1QmlCxgjcCZ_NGFQNvAfuk(
                text,
                p1 as ColumnScope,
                p2 as Composer,
                p3 as Int
            )
            20 -> return lambdacJY6cCY5dXPNuXK43gTt5kqnyCY(
                text,
                p1 as LazyItemScope,
                p2 as Composer,
                p3 as Int
            )
            21 -> return lambdafFcq_ZcFLl1s8NXdDQbT_a6dDLU(
                text,
                p1 as LazyItemScope,
                p2 as Composer,
                p3 as Int
            )
            22 -> return lambdaB7WpKXyTk8TYpKoGlsLtrZslhCI(
                text,
                p1 as LazyItemScope,
                p2 as Composer,
                p3 as Int
            )
            23 -> return lambdaxXc72Ux11YJhanv5Ts5hJUmYHsQ(
                text,
                p1 as LazyItemScope,
                p2 as Composer,
                p3 as Int
            )
            24 -> return lambdaQDlr2PDCkLFITMRpLLzjYAPrgts(
                text,
                p1 as RowScope,
                p2 as Composer,
                p3 as Int
            )
            25 -> return lambdag_U_SLexlnxcFNSrK0Olr0eJcS0(
                text,
                p1 as Function2<Composer, Int, Unit>,
                p2 as Composer,
                p3 as Int
            )
            26 -> return lambdapAblT0JLkIv2s1wsHYN3Ra7Vsa0(
                text,
                p1 as Function2<Composer, Int, Unit>,
                p2 as Composer,
                p3 as Int
            )
            27 -> return lambdaWBlUvH_v0aLzTqpwiSnRObiUIm4(
                text,
                p1 as Function2<Composer, Int, Unit>,
                p2 as Composer,
                p3 as Int
            )
            // 28 is the highest explicit id. A new target needs its own branch before else,
            // because else already takes every unmatched id.
            28 -> return lambdaKuQ85W9fiZ5RNvpXsucNGyThVcs(
                text,
                p1 as Function2<Composer, Int, Unit>,
                p2 as Composer,
                p3 as Int
            )
            else -> return lambdabG2_AL_NTKCEv802XyosUP_dJo4(
                text,
                p1 as Function2<Composer, Int, Unit>,
                p2 as Composer,
                p3 as Int
            )
        }
    }
}
