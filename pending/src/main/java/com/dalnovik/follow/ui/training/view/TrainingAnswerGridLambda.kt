/*
 * Serves two callbacks through one invoke, chosen by classId, which each constructor fixes. A
 * classId of 0 fills a lazy grid with answer-card cells. A classId of 1 passes a grid interval to
 * the NearestRangeKeyIndexMap static function. The fields are untyped, so each branch casts
 * container and extra back to the types its constructor took.
 */
package com.dalnovik.follow.ui.training.view

import androidx.collection.MutableObjectIntMap
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.layout.IntervalList
import androidx.compose.foundation.lazy.layout.NearestRangeKeyIndexMap
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import com.dalnovik.follow.ui.login.view.LoginScreenLambda
import com.dalnovik.follow.ui.transfer.view.TransferScreenItemsLambda

class TrainingAnswerGridLambda : Function1<Any?, Any?> {

    /**
     * Only the constructors set this: 1 for the key-index constructor and 0 for the grid
     * constructor. invoke sends every value other than 0 to the key-index branch.
     */
    val classId: Int
    val limit: Int
    val index: Int
    val container: Any?
    val extra: Any?

    constructor(limit: Int, index: Int, container: MutableObjectIntMap<*>, extra: NearestRangeKeyIndexMap) {
        this.classId = 1
        this.limit = limit
        this.index = index
        this.container = container
        this.extra = extra
    }

    /**
     * In the grid constructor, container is the set of answers given to every card. index is
     * passed unchanged to every card, and extra is the selection callback.
     */
    constructor(limit: Int, container: Set<*>, index: Int, extra: Function1<*, *>) {
        this.classId = 0
        this.limit = limit
        this.container = container
        this.index = index
        this.extra = extra
    }

    override fun invoke(obj: Any?): Any? {
        when (classId) {
            0 -> {
                val scope = obj as LazyGridScope
                // One grid cell per question, capped at 500.
                val list = (0 until limit.coerceIn(0, 500)).toList()
                val keySelector = LoginScreenLambda(28)
                // If limit is 12, list is 0..11 and size is 12. If limit is -3, it is coerced to
                // 0, so size is 0 and the grid adds no cells. If limit is 800, it is cut to 500.
                val size = list.size
                val keyFactory = TransferScreenItemsLambda(keySelector, list)
                val contentType = TransferScreenItemsLambda(list, 28)
                val onSelect = extra as Function1<*, *>
                val answers = container as Set<*>
                scope.items(
                    size,
                    keyFactory,
                    null,
                    contentType,
                    composableLambdaInstance(
                        -1117249557,
                        true,
                        TrainingAnswerCardItemContent(list, answers, index, onSelect)
                    ) as Function4<LazyGridItemScope, Int, Composer, Int, Unit>
                )
                return Unit
            }
            else -> {
                // In the key-index branch, the two maps from the first constructor are recovered
                // by cast. They go with limit, index and the incoming interval to the
                // NearestRangeKeyIndexMap static function, and its result becomes the result of
                // invoke.
                val map = extra as NearestRangeKeyIndexMap
                val interval = obj as IntervalList.Interval<*>
                val keyIndexMap = container as MutableObjectIntMap<*>
                return NearestRangeKeyIndexMap.`$r8$lambda$bBIgZyjjHkXSdOpUxp_dhBtZAbM`(limit, index, keyIndexMap, map, interval)
            }
        }
    }
}
