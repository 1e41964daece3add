/*
 * Stores the arguments for one of five composable calls in nine shared slots and forwards them
 * when invoked with a Composer and an Int. Each secondary constructor fixes classId and packs its
 * arguments in its own order. The matching branch of invoke casts the slots back into that order,
 * so a constructor and its branch must be edited together. The last slot is typed Function so it
 * can hold both one-argument listeners and a six-argument callback.
 */
package androidx.compose.foundation.lazy

import androidx.compose.foundation.gestures.FlingBehavior
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import com.dalnovik.follow.network.model.entity.TravelAlbumAutoRetouchConfiguration
import com.dalnovik.follow.network.model.response.WithdrawInfoResponse
import com.dalnovik.follow.ui.scenicselection.scenicapplication.view.LocationSelector
import com.dalnovik.follow.ui.travelalbum.view.CreateTravelAlbumModal
import com.dalnovik.follow.ui.withdraw.view.withdrawScreenContent

/**
 * Captured arguments of several composable calls; [classId] selects which one [invoke] runs.
 */
class `LazyDslKt$$ExternalSyntheticLambda3` private constructor(
    val classId: Int,
    val p0: Any?,
    val p1: Any?,
    val p2: Any?,
    val p3: Boolean,
    val p4: Any?,
    val p5: Any?,
    val p6: Any?,
    val p7: Boolean,
    val p8: Function<*>, val changed: Int, val changed1: Int
                                           ) : Function2<Any?, Any?, Any?> {

    /**
     * classId must be 0 or 1 here, because higher values select branches whose casts these slot
     * types cannot pass.
     */
    constructor(
        p0: Modifier,
        p1: LazyListState,
        p2: PaddingValues,
        p3: Boolean,
        p4: Any?,
        p5: Any?,
        p6: FlingBehavior,
        p7: Boolean,
        p8: Function1<*, *>, changed: Int, changed1: Int,
        classId: Int
    ) : this(classId, p0, p1, p2, p3, p4, p5, p6, p7, p8, changed, changed1)

    /**
     * Fixes classId to 4 and stores number in the changed field, moving the caller's changed value
     * to changed1. The last branch of invoke passes number back as the third argument and changed1
     * as the last.
     */
    constructor(
        response: WithdrawInfoResponse,
        firstText: String,
        number: Int,
        flag: Boolean,
        secondText: String,
        firstListener: Function1<*, *>,
        secondListener: Function1<*, *>,
        firstAction: Function0<*>,
        secondAction: Function0<*>,
        secondFlag: Boolean, changed: Int
    ) : this(4, response, firstText, secondText, flag, secondListener, firstAction, secondAction, secondFlag, firstListener, number, changed)

    /**
     * Fixes classId to 2 and stores modifier first, in p0, although LocationSelector takes it as
     * its fourth argument.
     */
    constructor(
        firstText: String,
        secondText: String,
        firstAction: Function0<*>,
        modifier: Modifier,
        flag: Boolean,
        list: List<*>,
        secondAction: Function0<*>,
        listener: Function1<*, *>,
        secondFlag: Boolean, changed: Int, changed1: Int
    ) : this(2, modifier, firstText, secondText, flag, firstAction, list, secondAction, secondFlag, listener, changed, changed1)

    /**
     * Fixes classId to 3. The Function6 callback goes to p8 and secondFlag to p7.
     */
    constructor(
        flag: Boolean,
        list: List<*>,
        configuration: TravelAlbumAutoRetouchConfiguration,
        text: String,
        secondFlag: Boolean,
        firstAction: Function0<*>,
        secondAction: Function0<*>,
        thirdAction: Function0<*>,
        callback: Function6<*, *, *, *, *, *, *>, changed: Int, changed1: Int
    ) : this(3, list, configuration, text, flag, firstAction, secondAction, thirdAction, secondFlag, callback, changed, changed1)

    /**
     * The parameters p1 and p2 shadow the fields with those names inside invoke. Every branch
     * checks that the second argument is an Int, but only branches 0 and 1 forward it. Any classId
     * above 3 runs the withdraw branch.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?): Any? = when (this.classId) {
        0 -> {
            val composer = p1 as Composer
            val intValue = p2 as Int
            // The last slot must hold a Function1 here, because it was stored under the wider
            // Function type.
            androidx.compose.foundation.lazy.`$r8$lambda$JDaJnWd5sBLTh2i384gcPtKoZS8`(
                this.p0 as Modifier, this.p1 as LazyListState, this.p2 as PaddingValues, this.p3, this.p4 as Arrangement.Vertical, this.p5 as Alignment.Horizontal, this.p6 as FlingBehavior, this.p7, this.p8 as Function1<*, *>, this.changed, this.changed1, composer, intValue)
        }
        1 -> {
            val composer = p1 as Composer
            val intValue = p2 as Int
            androidx.compose.foundation.lazy.`$r8$lambda$424AAOkDlb8GSy40Q8BvYySKk80`(
                this.p0 as Modifier, this.p1 as LazyListState, this.p2 as PaddingValues, this.p3, this.p4 as Arrangement.Horizontal, this.p5 as Alignment.Vertical, this.p6 as FlingBehavior, this.p7, this.p8 as Function1<*, *>, this.changed, this.changed1, composer, intValue)
        }
        2 -> {
            val composer = p1 as Composer
            p2 as Int
            // Slots are read in the order p1, p2, p4, p0, p3, p5, p6, p8, p7, which matches the
            // constructor's order. In Compose's restart convention, bit 0 of changed forces the
            // call to run instead of being skipped.
            LocationSelector(this.p1 as String, this.p2 as String, this.p4 as Function0<Unit>, this.p0 as Modifier, this.p3, this.p5 as List<Nothing>, this.p6 as Function0<Unit>, this.p8 as Function1<Any?, Unit>, this.p7, composer, (updateChangedFlags(this.changed or 0b1)), this.changed1)
            Unit
        }
        3 -> {
            val composer = p1 as Composer
            p2 as Int
            // The two flags come from different slots: flag from p3 is passed first, and
            // secondFlag from p7 is passed fifth.
            CreateTravelAlbumModal(this.p3, this.p0 as List<Nothing>, this.p1 as TravelAlbumAutoRetouchConfiguration, this.p2 as String, this.p7, this.p4 as Function0<Unit>, this.p5 as Function0<Unit>, this.p6 as Function0<Unit>, this.p8 as Function6<Any?, Any?, Any?, Any?, Any?, Any?, Unit>, composer, (updateChangedFlags(this.changed or 0b1)), this.changed1)
            Unit
        }
        else -> {
            val composer = p1 as Composer
            p2 as Int
            // In this branch changed carries number rather than a change mask. changed1 is passed
            // last without updateChangedFlags.
            withdrawScreenContent(
                this.p0 as WithdrawInfoResponse, this.p1 as String, this.changed, this.p3, this.p2 as String, this.p8 as Function1<Any?, Unit>, this.p4 as Function1<Any?, Unit>, this.p5 as Function0<Unit>, this.p6 as Function0<Unit>, this.p7, composer, this.changed1)
        }
    }
}
