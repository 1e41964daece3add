/*
 * Routes a captured flag and payload to one of five content functions chosen by classId, casting
 * payload and the first argument to the types that function takes.
 */
package com.dalnovik.follow.ui.sample.view

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import com.dalnovik.follow.network.model.entity.CommissionRateLogEntity
import com.dalnovik.follow.network.model.response.MaterialDetailResponse
import com.dalnovik.follow.network.model.response.SampleDetailResponse
import com.dalnovik.follow.ui.cooperationorder.view.CommissionRateLogItem
import com.dalnovik.follow.ui.dronedock.remote.home.RemoteDroneWorkbenchItem
import com.dalnovik.follow.ui.material.view.MaterialDetailContent
import com.dalnovik.follow.ui.pmproject.view.PmProjectAddContent

class SampleDetailLambda6(
    private val flag: Boolean,
    private val payload: Any?,
    private val classId: Int
) : Function3<Any?, Composer, Int, Any?> {

    /**
     * Builds the commission rate log variant: isDark becomes flag, log becomes payload, and
     * classId is set to 1.
     */
    constructor(log: CommissionRateLogEntity, isDark: Boolean) : this(isDark, log, 1)

    override
    /**
     * A payload or scope of the wrong class throws ClassCastException; the MutableState and
     * function-type casts check only the outer type. Any classId other than 0 to 3 reaches
     * PmProjectAddContent.
     */
    fun invoke(scope: Any?, composer: Composer, changed: Int) = when (classId) {
        0 -> SampleDetailContent(flag, payload as SampleDetailResponse, scope as PaddingValues, composer, changed)
        1 -> CommissionRateLogItem(payload as CommissionRateLogEntity, flag, scope as ColumnScope, composer, changed)
        2 -> RemoteDroneWorkbenchItem(flag, payload as MutableState<String?>, scope as RowScope, composer, changed)
        3 -> MaterialDetailContent(flag, payload as MaterialDetailResponse, scope as PaddingValues, composer, changed)
        else -> PmProjectAddContent(flag, payload as (Any?) -> Unit, scope as ColumnScope, composer, changed)
    }
}
