/*
 * Holds the captured values for either a wallet screen two-argument composable callback or a
 * ComposableLambdaImpl call with nine stored arguments, and forwards them with the Composer when
 * invoked. The constructor chosen sets classId and fills arg0 to arg9 plus index, which invoke
 * casts back out.
 */
package com.dalnovik.follow.ui.wallet.view

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambdaImpl
import com.dalnovik.follow.ui.wallet.data.WalletUiState

class WalletScreenKtLambda43 private constructor(
    private val classId: Int,
    private val arg0: Any?,
    private val arg1: Any?,
    private val arg2: Any?,
    private val arg3: Any?,
    private val arg4: Any?,
    private val arg5: Any?,
    private val arg6: Any?,
    private val arg7: Any?,
    private val arg8: Any?,
    private val arg9: Any?,
    private val index: Int
) : Function2<Any?, Any?, Any?> {

    /**
     * Stores the nine values out of order, with p8 and p9 in arg2 and arg3 and p2 to p7 in arg4 to
     * arg9. The else branch of invoke reads arg1, arg4 to arg9, then arg2 and arg3, so the target
     * gets them in p1 to p9 order.
     */
    constructor(
        lambda: ComposableLambdaImpl?,
        p1: Any?,
        p2: Any?,
        p3: Any?,
        p4: Any?,
        p5: Any?,
        p6: Any?,
        p7: Any?,
        p8: Any?,
        p9: Any?,
        index: Int
    ) : this(1, lambda, p1, p8, p9, p2, p3, p4, p5, p6, p7, index)

    constructor(
        state: WalletUiState?,
        firstAction: Function0<*>?,
        firstCallback: Function1<*, *>?,
        secondCallback: Function1<*, *>?,
        secondAction: Function0<*>?,
        thirdAction: Function0<*>?,
        fourthAction: Function0<*>?,
        fifthAction: Function0<*>?,
        sixthAction: Function0<*>?,
        seventhAction: Function0<*>?,
        index: Int
    ) : this(
        0, state, firstAction, firstCallback, secondCallback, secondAction, thirdAction, fourthAction, fifthAction,
        sixthAction, seventhAction, index
    )

    /**
     * For classId 0 only the first call argument is used, as the Composer, and the second is
     * ignored. For any other classId the second is cast to a non-null Int and throws on null.
     */
    override fun invoke(p1: Any?, p2: Any?): Any {
        return when (classId) {
            0 -> {
                WalletScreenKt.`$r8$lambda$2dal_kRexs8wmn50rzfVmrco7vE`(
                    arg0 as WalletUiState?, arg1 as Function0<*>?, arg2 as Function1<*, *>?, arg3 as Function1<*, *>?, arg4 as Function0<*>?, arg5 as Function0<*>?, arg6 as Function0<*>?, arg7 as Function0<*>?, arg8 as Function0<*>?, arg9 as Function0<*>?, p1 as Composer?, index
                )
            }
            else -> {
                ComposableLambdaImpl.`$r8$lambda$LT89LkeOz8QtpEVSFiTvZotE1a0`(
                    arg0 as ComposableLambdaImpl?, arg1, arg4, arg5, arg6, arg7, arg8, arg9, arg2, arg3, index, p1 as Composer?, p2 as Int
                )
            }
        }
    }
}
