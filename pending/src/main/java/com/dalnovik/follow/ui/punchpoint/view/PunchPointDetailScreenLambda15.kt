/*
 * Replays one of five info-row composables when Compose restarts a group. The captured label,
 * value, modifier and changed/default bit flags are passed back unchanged, together with the
 * Composer the runtime supplies. classId picks the target: values 0 to 3 each map to one function,
 * and any other value falls through to punchPointLabelValueRestart.
 */
package com.dalnovik.follow.ui.punchpoint.view

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import com.dalnovik.follow.ui.dronedock.remote.preparation.dronePreparationInfoRowRestart

/**
 * Recomposition callback: calls the composable selected by classId again with the
 * captured texts, modifier and changed/default flags.
 */
class PunchPointDetailScreenLambda15(
    private val `$label`: String,
    private val `$value`: String,
    private val `$modifier`: Modifier,
    private val `$changed`: Int,
    private val `$default`: Int,
    private val classId: Int,
) : Function2<Composer, Int, Any?> {
    override operator fun invoke(p1: Composer, p2: Int): Any? {
        return when (classId) {
            0 -> punchPointInfoRowRestart(`$label`, `$value`, `$modifier`, p1, `$changed`, `$default`)
            1 -> dronePreparationInfoRowRestart(`$label`, `$value`, `$modifier`, p1, `$changed`, `$default`)
            2 -> punchPointStatItemRestart(`$label`, `$value`, `$modifier`, p1, `$changed`, `$default`)
            3 -> punchPointSectionHeaderRestart(`$label`, `$value`, `$modifier`, p1, `$changed`, `$default`)
            else -> punchPointLabelValueRestart(`$label`, `$value`, `$modifier`, p1, `$changed`, `$default`)
        }
    }

}
