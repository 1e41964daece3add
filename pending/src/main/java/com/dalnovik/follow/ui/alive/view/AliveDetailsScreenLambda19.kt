/*
 * Packs captured values into one three-argument function object. When invoked, it casts its
 * untyped slots back to concrete types and passes them, with the call's three arguments, to one of
 * three composable bodies chosen by classId. Each constructor call site and the matching branch
 * must agree on what goes into first through fifth, because a mismatch only shows up at invoke
 * time as a ClassCastException. The second constructor always produces the wild report supplement
 * branch.
 */
package com.dalnovik.follow.ui.alive.view

import android.view.View
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import androidx.compose.ui.unit.Density
import com.dalnovik.follow.network.model.entity.AliveEntity
import com.dalnovik.follow.ui.training.view.TrainingPdfPages
import com.dalnovik.follow.ui.training.view.trainingPdfPagesBody
import com.dalnovik.follow.ui.wildreport.view.wildReportSupplementBody
import com.dalnovik.follow.ui.wildreport.viewmodel.WildReportSupplementUiState

class AliveDetailsScreenLambda19 : Function3<Any?, Any?, Any?, Any?> {
    // Selects which captured body runs: 0 alive details, 1 training PDF pages, otherwise wild report supplement
    @JvmField val classId: Int
    /**
     * Holds an AliveEntity, a Density or a WildReportSupplementUiState, depending on the branch
     * the instance is built for.
     */
    @JvmField val first: Any?
    @JvmField val second: Any?
    @JvmField val number: Int
    @JvmField val third: Any?
    @JvmField val fourth: Any?
    @JvmField val fifth: Any?

    constructor(number: Int, classId: Int, first: Any?, second: Any?, third: Any?, fourth: Any?, fifth: Any?) {
        this.classId = classId
        this.first = first
        this.second = second
        this.number = number
        this.third = third
        this.fourth = fourth
        this.fifth = fifth
    }

    /**
     * Fixes classId at 2, so invoke takes the else branch. firstCallback is stored in fourth and
     * secondHandler in third, which is the order that branch casts them back.
     */
    constructor(
        state: WildReportSupplementUiState,
        handler: Function1<*, *>,
        number: Int,
        firstCallback: Function0<*>,
        secondHandler: Function1<*, *>,
        secondCallback: Function0<*>
    ) {
        this.classId = 2
        this.first = state
        this.second = handler
        this.number = number
        this.fourth = firstCallback
        this.third = secondHandler
        this.fifth = secondCallback
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        return when (classId) {
            0 -> {
                // Branch 0 expects a PaddingValues receiver. The composer and the Int are
                // forwarded unchanged as the last two arguments of aliveDetailsScreenBody.
                val values = p1 as PaddingValues
                val composer = p2 as Composer
                val intValue = p3 as Int
                val function = fourth as Function1<Any?, Unit>
                val function1 = fifth as Function1<Any?, Unit>
                aliveDetailsScreenBody(
                    first as AliveEntity,
                    second as Function1<Any?, Unit>,
                    number,
                    third as Function1<Any?, Unit>,
                    function,
                    function1,
                    values,
                    composer,
                    intValue
                )
            }
            1 -> {
                // Branch 1 expects a BoxWithConstraintsScope receiver rather than PaddingValues,
                // so instances with classId 1 only fit a content slot that supplies that scope.
                val scope = p1 as BoxWithConstraintsScope
                val composer = p2 as Composer
                val intValue = p3 as Int
                val pages = second as TrainingPdfPages
                val view = fourth as View
                val state = fifth as State<*>
                trainingPdfPagesBody(
                    first as Density,
                    pages,
                    number,
                    third as State<*>,
                    view,
                    state,
                    scope,
                    composer,
                    intValue
                )
            }
            else -> {
                // Every classId other than 0 and 1 lands here, including 2 from the second
                // constructor. Here third is read as a Function1 and fourth as a Function0, while
                // the call passes fourth before third.
                val values = p1 as PaddingValues
                val composer = p2 as Composer
                val intValue = p3 as Int
                val state = first as WildReportSupplementUiState
                val function = third as Function1<Any?, Unit>
                val function1 = fifth as Function0<Unit>
                wildReportSupplementBody(
                    state,
                    second as Function1<Any?, Unit>,
                    number,
                    fourth as Function0<Unit>,
                    function,
                    function1,
                    values,
                    composer,
                    intValue
                )
            }
        }
    }
}
