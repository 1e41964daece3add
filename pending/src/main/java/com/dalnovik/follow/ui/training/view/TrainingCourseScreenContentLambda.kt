/*
 * Packs the arguments of one of three composable bodies into eight untyped slots. When Compose
 * invokes it with a Composer and change flags, it casts the slots back and forwards them to the
 * matching content function. Each constructor fixes variant and the slot layout, and invoke must
 * read the slots in that same layout, or the casts throw ClassCastException.
 */
package com.dalnovik.follow.ui.training.view

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.platform.SoftwareKeyboardController

import com.dalnovik.follow.ui.dronedock.remote.home.RemoteDronePayCode
import com.dalnovik.follow.ui.dronedock.remote.home.RemoteDronePaymentViewModel
import com.dalnovik.follow.ui.dronedock.remote.home.remoteDronePayCodeContent
import com.dalnovik.follow.ui.payment.view.paymentCollectionDetailsContent
import com.dalnovik.follow.ui.training.data.TrainingPreviewDocument
import com.dalnovik.follow.ui.training.viewmodel.TrainingReadingState
import com.dalnovik.follow.ui.training.viewmodel.TrainingReadingViewModel

import kotlinx.coroutines.CoroutineScope
import kotlinx.serialization.json.JsonObject

/**
 * Composable content shared by several screens. The captured slots hold different
 * values depending on [variant]:
 * 0 = training document content, 1 = remote drone pay code, 2 = payment collection details.
 */
@Suppress("UNCHECKED_CAST")
class TrainingCourseScreenContentLambda : Function2<Composer, Int, Any?> {
    /**
     * Set only by the constructors, to 0, 1 or 2; invoke treats any value other than 0 or 1 as the
     * payment variant.
     */
    val variant: Int
    val first: Any?
    val second: Any?
    val fourth: Any?
    val third: Any?
    val fifth: Any?
    val sixth: Any?
    val seventh: Any?
    val eighth: Any?

    constructor(
        focusManager: FocusManager,
        firstValue: String,
        onFirstChange: (String) -> Unit,
        secondValue: String,
        onSecondChange: (String) -> Unit,
        keyboardController: SoftwareKeyboardController?,
        onFirstAction: () -> Unit,
        onSecondAction: () -> Unit,
    ) {
        // Payment collection details: two text values, each with a change callback, plus focus,
        // keyboard and two action callbacks.
        variant = 2
        first = focusManager
        second = firstValue
        // Slot names give no order here: the first callback goes into fourth and the second value
        // into third, and the else branch reads them back from those same slots.
        fourth = onFirstChange
        third = secondValue
        fifth = onSecondChange
        sixth = keyboardController
        seventh = onFirstAction
        eighth = onSecondAction
    }

    constructor(
        payCode: RemoteDronePayCode,
        firstState: MutableState<*>,
        intState: MutableIntState,
        payload: JsonObject,
        scope: CoroutineScope,
        viewModel: RemoteDronePaymentViewModel,
        secondState: MutableState<*>,
        uiState: State<*>,
    ) {
        // Remote drone pay code: the int state goes into seventh and the view model into fourth,
        // matching the order the variant 1 branch reads them.
        variant = 1
        first = payCode
        second = firstState
        seventh = intState
        third = payload
        fifth = scope
        fourth = viewModel
        sixth = secondState
        eighth = uiState
    }

    constructor(
        document: TrainingPreviewDocument?,
        showA1: MutableState<Boolean>,
        viewModel: TrainingReadingViewModel,
        onOpenLink: (String) -> Unit,
        scope: CoroutineScope,
        bodyListState: LazyListState,
        sectionTabCenterY: MutableIntState,
        uiState: State<TrainingReadingState>,
    ) {
        // Training document content: slots first to eighth hold the arguments in parameter order,
        // the only layout where slot order and parameter order agree.
        variant = 0
        first = document
        second = showA1
        third = viewModel
        fourth = onOpenLink
        fifth = scope
        sixth = bodyListState
        seventh = sectionTabCenterY
        eighth = uiState
    }

    /**
     * The composer and changed flags pass through unchanged as the last two arguments of the
     * chosen function, and its result is returned as Any?.
     */
    override fun invoke(composer: Composer, changed: Int): Any? = when (variant) {
        0 -> trainingDocumentContent(
            first as TrainingPreviewDocument?,
            second as MutableState<Boolean>,
            third as TrainingReadingViewModel,
            fourth as (String) -> Unit,
            fifth as CoroutineScope,
            sixth as LazyListState,
            seventh as MutableIntState,
            eighth as State<TrainingReadingState>,
            composer,
            changed,
        )
        // The star-projected casts check only the MutableState and State classes, not their
        // element types.
        1 -> remoteDronePayCodeContent(
            first as RemoteDronePayCode,
            second as MutableState<*>,
            seventh as MutableIntState,
            third as JsonObject,
            fifth as CoroutineScope,
            fourth as RemoteDronePaymentViewModel,
            sixth as MutableState<*>,
            eighth as State<*>,
            composer,
            changed,
        )
        else -> paymentCollectionDetailsContent(
            first as FocusManager,
            second as String,
            fourth as (String) -> Unit,
            third as String,
            fifth as (String) -> Unit,
            sixth as SoftwareKeyboardController?,
            seventh as () -> Unit,
            eighth as () -> Unit,
            composer,
            changed,
        )
    }
}
