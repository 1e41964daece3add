/*
 * One function object runs one of two unrelated actions, chosen by a private classId that each
 * public constructor fixes. Id 0 logs a "metrics.render" diagnostics event with the batch,
 * staleness flags and the shown metric values; id 1 handles a back press in the referral order
 * selection flow. The fields first, second, flag and third are untyped slots whose meaning depends
 * on classId, and invoke casts them back.
 */
package com.dalnovik.follow.ui.dronedock.remote.task

import androidx.compose.runtime.State
import com.dalnovik.follow.ui.cooperationorder.viewmodel.ReferralOrderSelectViewModel
import com.dalnovik.follow.ui.dronedock.remote.DroneTaskDiagnostics
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonObject

/**
 * Private so that classId always matches the slot layout set up by one of the two constructors
 * below.
 */
class DroneTaskPresentationLambda4 private constructor(
    private val classId: Int,
    private val first: Any?,
    private val second: Any?,
    private val flag: Boolean,
    private val third: Any?,
) : () -> Unit {
    constructor(
        diagnostics: DroneTaskDiagnostics?,
        snapshot: DroneTaskSnapshot?,
        metricsStale: Boolean,
        metricValues: LinkedHashMap<String, String?>,
    ) : this(0, diagnostics, snapshot, metricsStale, metricValues)

    /**
     * Slot order differs from parameter order: viewModel goes to first, onBack to second,
     * showRewardChoices to flag and rewardOptions to third.
     */
    constructor(
        showRewardChoices: Boolean,
        viewModel: ReferralOrderSelectViewModel,
        onBack: () -> Unit,
        rewardOptions: State<*>,
    ) : this(1, viewModel, onBack, showRewardChoices, rewardOptions)

    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        when (classId) {
            0 -> {
                // A null diagnostics ends the call before the other slots are cast, so nothing is
                // logged.
                val diagnostics = first as DroneTaskDiagnostics? ?: return
                val snapshot = second as DroneTaskSnapshot?
                val metricsStale = flag
                val metricValues = third as LinkedHashMap<String, String?>
                diagnostics.event(
                    "metrics.render",
                    buildJsonObject {
                        put("execution_batch", snapshot?.batch)
                        put("metrics_stale", metricsStale)
                        // Copied from the snapshot's raw data; JSON null is written when the
                        // snapshot or the key is missing.
                        put(
                            "metrics_updated_at",
                            snapshot?.data?.get("metrics_updated_at") ?: JsonNull,
                        )
                        // Comparing with true turns a null snapshot into false.
                        put(
                            "using_retained_metrics",
                            snapshot?.retainedMetricsStale == true,
                        )
                        putJsonObject("values") {
                            // The map keeps insertion order, so values appear in the order the
                            // caller filled them.
                            metricValues.forEach { (key, value) -> put(key, value) }
                        }
                    },
                    "ui.metrics",
                )
            }

            else -> {
                val showRewardChoices = flag
                val viewModel = first as ReferralOrderSelectViewModel
                val onBack = second as () -> Unit
                val rewardOptions = third as State<*>
                // Step back inside the selection flow while more than one option is listed.
                if (!showRewardChoices && (rewardOptions.value as List<*>).size > 1) {
                    viewModel.backToAcquirerStep()
                } else {
                    onBack()
                }
            }
        }
    }
}
