/*
 * Captures the arguments of one of three content composables and runs it when handed a receiver
 * scope, a Composer and a changed mask, returning whatever that call returns. Ten shared Any?
 * slots plus flag and list are filled by one constructor per target, and classId tells invoke
 * which casts and which function to use. The first invoke argument must be PaddingValues for
 * classId 0 and 1 and ColumnScope for classId 2. composer must be a Composer and changed an Int,
 * or the casts throw.
 */
package com.dalnovik.follow.ui.alive.view

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material3.pulltorefresh.PullToRefreshState
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.graphics.vector.ImageVector
import com.dalnovik.follow.network.model.entity.AliveEntity
import com.dalnovik.follow.ui.dronedock.remote.media.RemoteDroneMaterialsModel
import com.dalnovik.follow.ui.dronedock.remote.media.RemoteDroneMaterialsScaffoldContent
import com.dalnovik.follow.ui.wildreport.view.WildReportColumnContent
import kotlinx.coroutines.CoroutineScope

class AliveManageScreenLambda21 private constructor(
    val flag: Boolean,
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val list: List<*>,
    val fourth: Any?,
    val fifth: Any?,
    val sixth: Any?,
    val seventh: Any?,
    val eighth: Any?,
    val classId: Int,
) : (Any?, Any?, Any?) -> Any {
    /**
     * Keeps the arguments in their given order and selects AliveManageScaffoldContent.
     */
    constructor(
        flag: Boolean,
        first: PullToRefreshState,
        second: () -> Unit,
        third: LazyListState,
        list: List<AliveEntity>,
        fourth: (AliveEntity) -> Unit,
        fifth: (AliveEntity) -> Unit,
        sixth: (AliveEntity) -> Unit,
        seventh: (AliveEntity) -> Unit,
        eighth: () -> Unit,
    ) : this(
        flag,
        first,
        second,
        third,
        list,
        fourth,
        fifth,
        sixth,
        seventh,
        eighth,
        0,
    )

    /**
     * Puts text in second, moves scope into eighth, and shifts model and the four MutableState
     * values one slot forward each. invoke for classId 1 reads eighth back as the third argument.
     */
    constructor(
        state: State<*>,
        text: String,
        scope: CoroutineScope,
        model: RemoteDroneMaterialsModel,
        list: ArrayList<*>,
        flag: Boolean,
        state1: MutableState<*>,
        state2: MutableState<*>,
        state3: MutableState<*>,
        state4: MutableState<*>,
    ) : this(
        flag,
        state,
        text,
        model,
        list,
        state1,
        state2,
        state3,
        state4,
        scope,
        1,
    )

    /**
     * Stores function in fourth and vector in eighth, while the three Strings take first, third
     * and fifth. The else branch of invoke rebuilds WildReportColumnContent's argument order from
     * these slots.
     */
    constructor(
        list: List<*>,
        function: (Boolean) -> Unit,
        flag: Boolean,
        text: String,
        onClick: () -> Unit,
        vector: ImageVector,
        text1: String,
        text2: String,
        state: MutableState<*>,
        state1: MutableState<*>,
    ) : this(
        flag,
        text,
        onClick,
        text1,
        list,
        function,
        text2,
        state,
        state1,
        vector,
        2,
    )

    // classId picks which of the merged lambda bodies runs.
    override fun invoke(it: Any?, composer: Any?, changed: Any?): Any {
        return when (classId) {
            // The receiver it is cast to PaddingValues and passed after the ten captured
            // arguments, followed by composer and changed.
            0 -> AliveManageScaffoldContent(
                flag,
                first as PullToRefreshState,
                second as () -> Unit,
                third as LazyListState,
                list as List<AliveEntity>,
                fourth as (AliveEntity) -> Unit,
                fifth as (AliveEntity) -> Unit,
                sixth as (AliveEntity) -> Unit,
                seventh as (AliveEntity) -> Unit,
                eighth as () -> Unit,
                it as PaddingValues,
                composer as Composer,
                changed as Int,
            )

            // list must really be an ArrayList here, or the cast fails even though the field is
            // typed List.
            1 -> RemoteDroneMaterialsScaffoldContent(
                first as State<*>,
                second as String,
                eighth as CoroutineScope,
                third as RemoteDroneMaterialsModel,
                list as ArrayList<*>,
                flag,
                fourth as MutableState<*>,
                fifth as MutableState<*>,
                sixth as MutableState<*>,
                seventh as MutableState<*>,
                it as PaddingValues,
                composer as Composer,
                changed as Int,
            )

            else -> WildReportColumnContent(
                list,
                fourth as (Boolean) -> Unit,
                flag,
                first as String,
                second as () -> Unit,
                eighth as ImageVector,
                third as String,
                fifth as String,
                sixth as MutableState<*>,
                seventh as MutableState<*>,
                it as ColumnScope,
                composer as Composer,
                changed as Int,
            )
        }
    }
}
