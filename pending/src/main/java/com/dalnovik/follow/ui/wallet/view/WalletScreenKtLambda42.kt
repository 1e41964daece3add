/*
 * Packs the captured values of one of four screen callbacks (wallet, payment collection details,
 * remote scenic materials sheet, training center) into one Function3, then forwards them with the
 * three call-time arguments to the matching screen function. Each public constructor fixes a
 * classId and writes its parameters into the shared arg0 to arg10 slots in its own order, always
 * with the Boolean flag in arg0. invoke reads classId and casts the slots back into the order the
 * target expects. A constructor's slot layout and its branch in invoke must be changed together,
 * or a cast fails at call time.
 */
package com.dalnovik.follow.ui.wallet.view

import android.graphics.Bitmap
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material3.pulltorefresh.PullToRefreshState
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.media3.exoplayer.ExoPlayer
import com.dalnovik.follow.ui.payment.view.PaymentCollectionDetailsScreenKt
import com.dalnovik.follow.ui.payment.viewmodel.PaymentCollectionDetailsViewModel.PaymentSuccessData
import com.dalnovik.follow.ui.scenicmaterials.remote.RemoteScenicClip
import com.dalnovik.follow.ui.scenicmaterials.remote.RemoteScenicGroup
import com.dalnovik.follow.ui.scenicmaterials.remote.RemoteScenicMaterialsSheetsKt
import com.dalnovik.follow.ui.training.view.TrainingCenterScreenKt
import com.dalnovik.follow.ui.training.viewmodel.TrainingCenterState
import com.dalnovik.follow.ui.wallet.data.WalletUiState

/**
 * classId picks the branch in invoke: 0 wallet, 1 payment details, 2 scenic sheet, and any other
 * value (3 is the only other one the constructors set) the training center. The slots are untyped,
 * so a wrong type only shows up as a ClassCastException when invoke runs.
 */
class WalletScreenKtLambda42 private constructor(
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
    private val arg10: Any?
) : Function3<Any?, Any?, Any?, Any?> {

    /**
     * Slot layout for classId 1: arg1 successData, arg2 firstText, arg3 to arg5 the first three
     * actions, arg6 bitmap, arg7 and arg8 the second and third texts, arg9 and arg10 the last two
     * actions.
     */
    constructor(
        bitmap: Bitmap?,
        successData: PaymentSuccessData?,
        firstText: String?,
        secondText: String?,
        thirdText: String?,
        firstAction: Function0<*>?,
        secondAction: Function0<*>?,
        thirdAction: Function0<*>?,
        fourthAction: Function0<*>?,
        fifthAction: Function0<*>?,
        flag: Boolean
    ) : this(
        1, flag, successData, firstText, firstAction, secondAction, thirdAction, bitmap, secondText, thirdText,
        fourthAction, fifthAction
    )

    /**
     * For classId 3 the slots differ from the parameter order: state goes to arg5, the third and
     * fourth callbacks and pairCallback to arg6 to arg8, and the first two callbacks to arg9 and
     * arg10.
     */
    constructor(
        state: TrainingCenterState?,
        firstText: String?,
        secondText: String?,
        firstAction: Function0<*>?,
        secondAction: Function0<*>?,
        firstCallback: Function1<*, *>?,
        secondCallback: Function1<*, *>?,
        thirdCallback: Function1<*, *>?,
        fourthCallback: Function1<*, *>?,
        pairCallback: Function2<*, *, *>?,
        flag: Boolean
    ) : this(
        3, flag, firstText, secondText, firstAction, secondAction, state, thirdCallback, fourthCallback, pairCallback,
        firstCallback, secondCallback
    )

    /**
     * For classId 2 the slots follow the parameter order except that clip moves to arg5 and player
     * to arg6, after both actions; invoke restores the parameter order when it calls the sheet
     * function.
     */
    constructor(
        text: String?,
        group: RemoteScenicGroup?,
        clip: RemoteScenicClip?,
        firstAction: Function0<*>?,
        player: ExoPlayer?,
        secondAction: Function0<*>?,
        firstState: MutableState<*>?,
        secondState: MutableState<*>?,
        flag: Boolean,
        firstLongState: MutableLongState?,
        secondLongState: MutableLongState?
    ) : this(
        2, flag, text, group, firstAction, secondAction, clip, player, firstState, secondState, firstLongState,
        secondLongState
    )

    /**
     * For classId 0 the slots keep the parameter order one to one, from flag in arg0 to
     * secondCallback in arg10.
     */
    constructor(
        flag: Boolean,
        refreshState: PullToRefreshState?,
        uiState: WalletUiState?,
        firstAction: Function0<*>?,
        secondAction: Function0<*>?,
        thirdAction: Function0<*>?,
        items: List<*>?,
        firstListState: LazyListState?,
        secondListState: LazyListState?,
        firstCallback: Function1<*, *>?,
        secondCallback: Function1<*, *>?
    ) : this(
        0, flag, refreshState, uiState, firstAction, secondAction, thirdAction, items, firstListState,
        secondListState, firstCallback, secondCallback
    )

    /**
     * p1 is the padding value, or for classId 2 the ColumnScope receiver; p2 is the Composer; p3
     * is cast to a non-null Int, so a null there throws. The result is whatever the target
     * function returns.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any {
        return when (classId) {
            0 -> {
                WalletScreenKt.`$r8$lambda$y6qvjLmKg__yxMWNbM8_Mytf4EY`(
                    arg0 as Boolean, arg1 as PullToRefreshState?, arg2 as WalletUiState?, arg3 as Function0<*>?, arg4 as Function0<*>?, arg5 as Function0<*>?, arg6 as List<*>?, arg7 as LazyListState?, arg8 as LazyListState?, arg9 as Function1<*, *>?, arg10 as Function1<*, *>?, p1 as PaddingValues?, p2 as Composer?, p3 as Int
                )
            }
            1 -> {
                PaymentCollectionDetailsScreenKt.`$r8$lambda$Tr_WG9sIEzcPJG8yrXRPRRHjDAw`(
                    arg1 as PaymentSuccessData?, arg2 as String?, arg6 as Bitmap?, arg3 as Function0<*>?, arg4 as Function0<*>?, arg5 as Function0<*>?, arg7 as String?, arg8 as String?, arg9 as Function0<*>?, arg0 as Boolean, arg10 as Function0<*>?, p1 as PaddingValues?, p2 as Composer?, p3 as Int
                )
            }
            2 -> {
                RemoteScenicMaterialsSheetsKt.`$r8$lambda$YTDLJJ1MjfcmJP7TzFxo4XjvU_A`(
                    arg1 as String?, arg2 as RemoteScenicGroup?, arg5 as RemoteScenicClip?, arg3 as Function0<*>?, arg6 as ExoPlayer?, arg4 as Function0<*>?, arg7 as MutableState<*>?, arg8 as MutableState<*>?, arg0 as Boolean, arg9 as MutableLongState?, arg10 as MutableLongState?, p1 as ColumnScope?, p2 as Composer?, p3 as Int
                )
            }
            else -> {
                // Arguments go out as the two texts, state, flag, first and second callbacks,
                // firstAction, third and fourth callbacks, pairCallback, then secondAction.
                TrainingCenterScreenKt.`$r8$lambda$vcVUYtjtUz9lREL2eVT3OPSSFkU`(
                    arg1 as String?, arg2 as String?, arg5 as TrainingCenterState?, arg0 as Boolean, arg9 as Function1<*, *>?, arg10 as Function1<*, *>?, arg3 as Function0<*>?, arg6 as Function1<*, *>?, arg7 as Function1<*, *>?, arg8 as Function2<*, *, *>?, arg4 as Function0<*>?, p1 as PaddingValues?, p2 as Composer?, p3 as Int
                )
            }
        }
    }
}
