/*
 * Gates the deregistration flow by querying the status API and turning each result into an access
 * decision published through a StateFlow. perform runs one check at a time, snapshots two revision
 * counters, and after every API call asks performObsolete whether the session stopped being
 * current or a restriction was recorded meanwhile, in which case the result is discarded. apply
 * maps a status to a decision, remembering pending submissions and any cooling period already
 * seen. recordRestriction bumps the local revision so a check in flight ends as UNRESOLVED.
 */
package com.dalnovik.follow.ui.deregistration

import com.dalnovik.follow.RestrictionRevisionSource
import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.sync.Mutex

class DeregistrationAccess(
    val identity: DeregistrationIdentity,
    private val api: DeregistrationApi,
    private val submissions: DeregistrationSetting,
    private val isCurrent: DeregistrationCurrentCheck,
    private val restrictionRevision: RestrictionRevisionSource
) {
    private val mutex = Mutex()
    /**
     * Changed only by recordRestriction; perform compares it with its snapshot to detect a
     * restriction recorded mid-check.
     */
    private var revision = 0L
    /**
     * Seeded from the stored pending flag and kept true until a cancelled status reconciles the
     * submission.
     */
    private var unresolvedSubmission = submissions.hasPending
    /**
     * Once any cooling status is seen, later statuses that are not cancelled resolve to UNRESOLVED
     * instead of ALLOWED.
     */
    private var observedCooling = false

    private val mutable = MutableStateFlow(DeregistrationAccessState())
    val state: StateFlow<DeregistrationAccessState> = mutable.asStateFlow()

    suspend fun perform(fromCooling: Boolean) {
        // The cooling path sends a cancel, so it only runs while the published decision is still
        // COOLING.
        if (fromCooling && state.value.decision != DeregistrationAccessDecision.COOLING) return
        // A second call while one is running is dropped, not queued.
        if (!mutex.tryLock()) return
        // The cancel below only targets the record the user was shown.
        val checkedRecord = state.value.status?.recordId
        val snapshotRevision = revision
        val snapshotRestrictionRevision = restrictionRevision()
        // On the cooling path the COOLING decision stays visible while busy; otherwise it shows
        // CHECKING.
        mutable.value = state.value.copy(
            decision = if (fromCooling) state.value.decision else DeregistrationAccessDecision.CHECKING,
            busy = true,
            message = null
        )
        try {
            if (performObsolete(snapshotRevision, snapshotRestrictionRevision)) return
            var status = api.status()
            if (performObsolete(snapshotRevision, snapshotRestrictionRevision)) return
            // Cancel only if the server still reports cooling for the same non-null record, so a
            // record replaced meanwhile is never cancelled.
            if (
                fromCooling &&
                status.isCooling &&
                status.recordId == checkedRecord &&
                checkedRecord != null
            ) {
                api.cancel()
                if (performObsolete(snapshotRevision, snapshotRestrictionRevision)) return
                status = api.status()
                if (performObsolete(snapshotRevision, snapshotRestrictionRevision)) return
            }
            // After a cancel attempt, a status that is neither cooling nor cancelled cannot
            // confirm the outcome.
            if (
                fromCooling &&
                !status.isCooling &&
                !status.isCancelled
            ) {
                mutable.value = DeregistrationAccessState(
                    decision = DeregistrationAccessDecision.UNRESOLVED,
                    status = status
                )
                return
            }
            apply(status)
        } catch (cancelled: CancellationException) {
            throw cancelled
        } catch (exception: Exception) {
            if (performObsolete(snapshotRevision, snapshotRestrictionRevision)) return
            mutable.value = DeregistrationAccessState(
                decision = if (
                    exception is DeregistrationRejected &&
                    exception.code == 150015
                ) {
                    DeregistrationAccessDecision.UNRESOLVED
                } else {
                    DeregistrationAccessDecision.FAILED
                },
                message = buildString {
                    if (fromCooling) {
                        appendLine("撤销结果尚未确认，请重新查询状态。")
                    }
                    append(safeMessage(exception))
                }
            )
        } finally {
            // Also runs after the early returns, so busy is cleared on every path while keeping
            // the last written decision.
            mutable.value = state.value.copy(busy = false)
            mutex.unlock()
        }
    }

    // 会话已非当前或期间修订号变化时，写入对应状态并返回 true。
    private fun performObsolete(snapshotRevision: Long, snapshotRestrictionRevision: Long): Boolean =
        when {
            !isCurrent() -> {
                mutable.value = DeregistrationAccessState(
                    decision = DeregistrationAccessDecision.OBSOLETE
                )
                true
            }

            revision != snapshotRevision ||
                snapshotRestrictionRevision != restrictionRevision() -> {
                mutable.value = DeregistrationAccessState(
                    decision = DeregistrationAccessDecision.UNRESOLVED
                )
                true
            }

            else -> false
        }

    fun apply(currentStatus: DeregistrationStatus) {
        if (submissions.hasPending) {
            unresolvedSubmission = true
        }
        if (currentStatus.isCancelled && submissions.reconcileCancelled(currentStatus)) {
            // 已撤销且未决提交对账成功时，清除未决标记。
            unresolvedSubmission = false
        }
        val decision = when {
            currentStatus.isCooling -> {
                observedCooling = true
                DeregistrationAccessDecision.COOLING
            }
            // Cooling is tested first, so a cooling status never becomes UNRESOLVED here.
            !currentStatus.permitsPreparation ||
                unresolvedSubmission ||
                (observedCooling && !currentStatus.isCancelled) -> {
                DeregistrationAccessDecision.UNRESOLVED
            }
            else -> DeregistrationAccessDecision.ALLOWED
        }
        mutable.value = DeregistrationAccessState(decision, currentStatus)
    }

    fun recordRestriction() {
        revision += 1
        // Keeps busy so a running perform still shows progress; the old status and message are
        // dropped.
        mutable.value = DeregistrationAccessState(
            decision = DeregistrationAccessDecision.UNRESOLVED,
            busy = state.value.busy,
        )
    }
}
