/*
 * Stores the arguments for one of four composable calls in eight shared untyped slots and forwards
 * them when invoked with a Composer and an Int. Each secondary constructor fixes classId and packs
 * its arguments into the slots in its own order. The matching branch of invoke casts each slot
 * back and restores the constructor's argument order. A constructor and its branch must therefore
 * be changed together, or a cast fails when invoke runs.
 */
package androidx.compose.foundation.lazy

import androidx.compose.foundation.gestures.FlingBehavior
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import com.dalnovik.follow.ui.order.model.OrderSourceSelection
import com.dalnovik.follow.ui.order.view.OrderSourcePicker
import com.dalnovik.follow.ui.pmproject.view.pmProjectAddScreenContent

/**
 * Captured arguments of several composable calls; [classId] selects which one [invoke] runs.
 */
class `LazyDslKt$$ExternalSyntheticLambda1` private constructor(
    val classId: Int,
    val p0: Any?,
    val p1: Any?,
    val p2: Any?,
    val p3: Boolean,
    val p4: Any?,
    val p5: Any?,
    val p6: Any?,
    val p7: Function1<*, *>, val changed: Int, val changed1: Int
                                           ) : Function2<Any?, Any?, Any?> {

    /**
     * classId must be 0 or 1 here, because higher values select branches whose casts a Modifier in
     * p0 cannot pass.
     */
    constructor(
        p0: Modifier,
        p1: LazyListState,
        p2: PaddingValues,
        p3: Boolean,
        p4: Any?,
        p5: Any?,
        p6: FlingBehavior,
        p7: Function1<*, *>, changed: Int, changed1: Int,
        classId: Int
    ) : this(classId, p0, p1, p2, p3, p4, p5, p6, p7, changed, changed1)

    /**
     * Fixes classId to 2 and puts listener in the last slot, p7. Then p1 holds secondListener, p2
     * list, p3 flag and p4 thirdListener.
     */
    constructor(
        selection: OrderSourceSelection,
        listener: Function1<*, *>,
        secondListener: Function1<*, *>,
        list: List<*>,
        thirdListener: Function1<*, *>,
        action: Function0<*>,
        fourthListener: Function1<*, *>,
        flag: Boolean, changed: Int, changed1: Int
    ) : this(2, selection, secondListener, list, flag, thirdListener, action, fourthListener, listener, changed, changed1)

    /**
     * Fixes classId to 3 with its own layout: firstAction goes to p2, text to p6 and firstListener
     * to p7.
     */
    constructor(
        firstList: List<*>,
        secondList: List<*>,
        flag: Boolean,
        firstAction: Function0<*>,
        secondAction: Function0<*>,
        firstListener: Function1<*, *>,
        secondListener: Function1<*, *>,
        text: String, changed: Int, changed1: Int
    ) : this(3, firstList, secondList, firstAction, flag, secondAction, secondListener, text, firstListener, changed, changed1)

    /**
     * Inside invoke the parameters p1 and p2 shadow the fields with those names, so the fields are
     * read through this. Any classId other than 0, 1 or 2 runs the last branch.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?): Any? = when (this.classId) {
        0 -> {
            val composer = p1 as Composer
            val intValue = p2 as Int
            androidx.compose.foundation.lazy.`$r8$lambda$3gCjN_Y4A_3h60FcXX34bscuj5w`(
                this.p0 as Modifier, this.p1 as LazyListState, this.p2 as PaddingValues, this.p3, this.p4 as Arrangement.Vertical, this.p5 as Alignment.Horizontal, this.p6 as FlingBehavior, this.p7, this.changed, this.changed1, composer, intValue)
        }
        1 -> {
            val composer = p1 as Composer
            val intValue = p2 as Int
            androidx.compose.foundation.lazy.`$r8$lambda$VaQb0uxURS0mtlfGSCLXe4C975M`(
                this.p0 as Modifier, this.p1 as LazyListState, this.p2 as PaddingValues, this.p3, this.p4 as Arrangement.Horizontal, this.p5 as Alignment.Vertical, this.p6 as FlingBehavior, this.p7, this.changed, this.changed1, composer, intValue)
        }
        2 -> {
            val composer = p1 as Composer
            // The Int is cast only so that a wrong type fails at once; its value is not forwarded.
            p2 as Int
            // Slots are read back in constructor order: p0, p7, p1, p2, p4, p5, p6, p3. changed
            // gets its lowest bit set before updateChangedFlags, a step the last branch does not
            // take.
            OrderSourcePicker(
                this.p0 as OrderSourceSelection, this.p7 as Function1<Any?, Unit>, this.p1 as Function1<Any?, Unit>, this.p2 as List<Nothing>, this.p4 as Function1<Any?, Unit>, this.p5 as Function0<Unit>, this.p6 as Function1<Any?, Unit>, this.p3, composer, (updateChangedFlags(this.changed or 0b1)), this.changed1)
            Unit
        }
        else -> {
            val composer = p1 as Composer
            p2 as Int
            pmProjectAddScreenContent(
                this.p0 as List<Nothing>, this.p1 as List<Nothing>, this.p3, this.p2 as Function0<Unit>, this.p4 as Function0<Unit>, this.p7 as Function1<Any?, Unit>, this.p5 as Function1<Any?, Unit>, this.p6 as String, composer, this.changed, this.changed1)
        }
    }
}
