package com.dalnovik.follow.ui.dronedock.remote.task

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.google.android.gms.internal.mlkit_common.zzph
import com.dalnovik.follow.network.modules.FeatureApiException
import com.dalnovik.follow.network.modules.FeatureTransport
import com.dalnovik.follow.network.modules.KtorFeatureTransport
import com.dalnovik.follow.ui.dronedock.remote.DroneTaskDiagnostics
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

/**
 * Per-task screen model; the generation and revision counters let late network replies be
 * recognised as stale and dropped.
 */
internal class RemoteDroneTaskViewModel(
    val taskId: Long,
    app: Application,
    savedStateHandle: SavedStateHandle,
) : AndroidViewModel(app) {
    private data class PendingControl(
        val command: String,
        val clientId: String,
        val sequence: Long,
        val batch: Int,
        val beforeVersion: Int,
        val resumePhase: String?,
        var commandId: String? = null,
        var receiptVersion: Int? = null,
        var sent: Boolean = false,
        var receiptReceived: Boolean = false,
        var confirmed: Boolean = false,
        var unknown: Boolean = false,
    )

    /**
     * A null minimumBatch accepts a snapshot of any batch; otherwise the snapshot's batch must
     * reach that value before complete runs.
     */
    private class HttpSnapshotSeed(
        @Suppress("UNUSED_PARAMETER") seedId: Long,
        val pageGeneration: Int,
        val minimumBatch: Int?,
        val complete: (DroneTaskSnapshot) -> Unit,
    )

    private class SubscriptionTimedOut(message: String, val code: Int?) : Exception(message)
    private class SubscriptionDenied(message: String?) : Exception(message)

    private val store = DroneTaskRemoteStore(
        savedStateHandle,
        DroneTaskIdentity(getApplication(), taskId),
    )
    private val mutable = MutableStateFlow(store.initialState())
    val state: StateFlow<RemoteDroneTaskState> = mutable
    private val transport: FeatureTransport = KtorFeatureTransport()
    val diagnostics = DroneTaskDiagnostics(app, store.userId)

    private var generation = 0
    private var revision = 0
    private var visible = false
    private var httpSnapshotSeed: HttpSnapshotSeed? = null

    /**
     * Loops start only on becoming visible, and each one keeps the generation that was current at
     * that moment.
     */
    fun setVisible(value: Boolean) {
        visible = value
        if (!value) return
        val current = generation
        viewModelScope.launch {
            launch { socketLoop(current) }
            launch {
                // Ticks the countdown once a second while the task identity stays valid.
                while (isActive && validateIdentity()) {
                    mutable.update { state ->
                        state.copy(countdownSeconds = if (state.denied) null else store.countdownSeconds())
                    }
                    logCountdown()
                    delay(1_000)
                }
            }
        }
    }

    fun refresh() {
        val current = generation
        viewModelScope.launch {
            val requestRevision = revision
            // Generation, revision and seed are read before the request so the reply can be
            // matched to the state that asked for it.
            val seed = httpSnapshotSeed
            mutable.update { it.copy(refreshing = true) }
            diagnostics.event(
                "snapshot.http_requested",
                buildJsonObject {
                    put("live_battery", 0)
                    put("generation", current)
                    put("revision", requestRevision)
                },
            )
            try {
                val body = transport.request(
                    "/api/app/airport/shooting",
                    mapOf("id" to taskId.toString(), "live_battery" to "0"),
                    null,
                )
                // A response for an outdated page, revision or identity is dropped.
                if (current != generation || requestRevision != revision || !visible || !validateIdentity()) {
                    diagnostics.event(
                        "snapshot.http_discarded",
                        buildJsonObject {
                            put("reason", "generation_revision_visibility_or_identity_changed")
                            put("request_generation", current)
                            put("current_generation", generation)
                            put("request_revision", requestRevision)
                            put("current_revision", revision)
                            put("visible", visible)
                        },
                    )
                    return@launch
                }
                val snapshot = DroneTaskSnapshot(body)
                val acceptance = accept(snapshot, "http")
                // Thrown inside the try so the generic handler below logs it and passes it to
                // failedRead like any other failed read.
                if (acceptance == SnapshotAcceptance.INVALID) {
                    throw FeatureApiException(100099, "任务回包身份不一致，请返回工作台", false)
                }
                // If the seed was replaced or cleared while the request ran, the identity check
                // below leaves the newer one untouched.
                if (seed != null) {
                    val minimumBatch = seed.minimumBatch
                    // The seed completes only with a full, usable snapshot for the same page.
                    if (httpSnapshotSeed === seed &&
                        seed.pageGeneration == generation &&
                        visible &&
                        !state.value.denied &&
                        acceptance in setOf(SnapshotAcceptance.APPLIED, SnapshotAcceptance.DUPLICATE) &&
                        zzph.text("snapshot_kind", body) == "full" &&
                        (snapshot.batch ?: -1) >= 0 &&
                        (snapshot.version ?: 0) > 0 &&
                        zzph.text("phase", snapshot.ui) != null
                    ) {
                        // Batch is non-null here because of the ">= 0" check above. Clearing the
                        // field before complete means each seed completes at most once.
                        if (minimumBatch == null || snapshot.batch!! >= minimumBatch) {
                            httpSnapshotSeed = null
                            seed.complete(snapshot)
                        }
                    }
                }
            } catch (e: CancellationException) {
                // Cancellation is logged, then rethrown so the coroutine still cancels; this
                // handler must stay ahead of the Exception one, which would otherwise swallow it.
                diagnostics.event("snapshot.http_cancelled")
                throw e
            } catch (e: Exception) {
                diagnostics.event("snapshot.http_failed", failureFields(e))
                // Only failures for the current generation and revision are shown, so a superseded
                // request reports no error.
                if (current == generation && requestRevision == revision) {
                    failedRead(e)
                }
            } finally {
                // A request from an older generation leaves the refreshing flag as the current
                // generation set it.
                if (current == generation) {
                    mutable.update { it.copy(refreshing = false) }
                }
            }
        }
    }

}
