/*
 * Sends one dock control command for a pending control entry and applies the server receipt to the
 * view model's control bookkeeping. Inside the controlSubmission lock it rechecks the context,
 * posts the command, and validates the receipt. It then records the accepted sequence and version
 * floor and drops older pending entries. Definite rejections remove the entry, while unknown
 * outcomes keep it flagged. Cancellation after sending marks the command unknown, and the job
 * entry is removed on every exit.
 */
package com.dalnovik.follow.ui.dronedock.remote.task

import com.dalnovik.follow.ui.scenicmaterials.remote.JsonFields
import com.dalnovik.follow.network.modules.FeatureApiException
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.sync.withLock
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import kotlin.coroutines.cancellation.CancellationException

/**
 * The requestGeneration argument is compared with operationGeneration at each stage, and snapshot
 * is the state the command was issued against, which is checked against the latest state before
 * and after sending.
 */
internal suspend fun RemoteDroneTaskViewModel.submitControlRequest(
    pending: RemoteDroneTaskViewModel.PendingControl,
    requestGeneration: Int,
    command: String,
    snapshot: DroneTaskSnapshot,
) {
    try {
        // Holding the lock for the whole send and receipt keeps sequence checks and
        // pendingControls edits from interleaving with another submission using the same mutex.
        controlSubmission.withLock {
            val current = state.value.snapshot
            // For a changed identity, generation or batch, the call only logs and returns; it
            // neither removes the pending entry nor sets an error.
            if (
                !validateIdentity() ||
                requestGeneration != operationGeneration ||
                current == null ||
                current.batch != pending.batch
            ) {
                diagnostics.event(
                    "command.discarded",
                    JsonObject(
                        controlFields(pending) + ("reason" to JsonPrimitive("identity_generation_or_batch_changed")),
                    ),
                )
                return
            }
            // The current_plane id and airport serial must match the issuing snapshot; for
            // example, plane id 7 in snapshot but 9 in latest discards the command. If both sides
            // lack current_plane, the ids compare equal as null.
            val latest = state.value.snapshot
            if (
                state.value.denied ||
                latest == null ||
                !latest.permits(command) ||
                JsonFields.obj("current_plane", latest.data)?.let { JsonFields.number("id", it) } !=
                JsonFields.obj("current_plane", snapshot.data)?.let { JsonFields.number("id", it) } ||
                airportSerial(latest) != airportSerial(snapshot)
            ) {
                // Unlike the first gate, this rejection drops the entry and publishes, so the user
                // sees the error instead of a lingering pending control.
                pendingControls.remove(pending.clientId)
                mutable.update {
                    it.copy(
                        error = "设备状态或操作权限已变化，请核对当前任务",
                    )
                }
                diagnostics.event(
                    "command.discarded",
                    JsonObject(
                        controlFields(pending) + ("reason" to JsonPrimitive("device_or_permission_changed_before_send")),
                    ),
                )
                publishPendingControls()
                return
            }
            // The sent flag is set before the post so the cancellation handler can tell that the
            // server may already have the command.
            pending.sent = true
            diagnostics.event("command.sending", controlFields(pending))
            // A non-object response fails the cast with an exception that is not a
            // FeatureApiException, so the catch below treats it as an unknown outcome.
            val raw = transport.post(
                "/api/app/airport/command",
                buildJsonObject {
                    put("id", taskId)
                    put("command", command)
                    put("client_request_id", pending.clientId)
                },
            ) as JsonObject
            diagnostics.event(
                "command.receipt_received",
                JsonObject(controlFields(pending) + ("receipt" to receiptDiagnostic(raw))),
            )
            // A sequence below lastAcceptedControlSequence means a newer command's receipt was
            // already applied, so this older receipt is logged and otherwise ignored.
            if (!validateIdentity() || requestGeneration != operationGeneration || pending.sequence < lastAcceptedControlSequence) {
                diagnostics.event(
                    "command.receipt_ignored",
                    JsonObject(
                        controlFields(pending) + (
                            "reason" to JsonPrimitive(
                                "identity_generation_or_command_sequence_changed",
                            )
                        ),
                    ),
                )
                return
            }
            val expectedClientId = pending.clientId
            val expectedCommand = command
            validateReceipt(raw, snapshot, expectedCommand)
            // An explicit false accepted flag is a definite rejection using the server hint; a
            // missing or non-boolean flag throws as unknown.
            if (JsonFields.flag("accepted", raw) != true) {
                if (JsonFields.flag("accepted", raw) == false) {
                    throw FeatureApiException(
                        null,
                        JsonFields.text("hint", raw) ?: "操作未受理",
                        outcomeUnknown = false,
                    )
                }
                throw FeatureApiException(null, "控制回执缺少受理确认", outcomeUnknown = true)
            }
            val commandId = JsonFields.text("command_id", raw)?.takeIf(String::isNotBlank)
                ?: throw FeatureApiException(null, "控制回执缺少指令标识", outcomeUnknown = true)
            // A receipt without client_request_id is tolerated; only a differing value fails.
            val receiptClientId = JsonFields.text("client_request_id", raw)
            if (receiptClientId != null && receiptClientId != expectedClientId) {
                throw FeatureApiException(null, "控制回执指令标识不一致", outcomeUnknown = true)
            }
            if (pending.commandId != null && pending.commandId != commandId) {
                throw FeatureApiException(null, "控制回执指令标识不一致", outcomeUnknown = true)
            }
            pending.commandId = commandId
            pending.receiptVersion = JsonFields.number("state_version", raw)
            // The pending command is parsed only with a non-blank command_id plus command and
            // status; otherwise it becomes null.
            val pendingCommand = JsonFields.obj("pending_command", raw)?.let {
                val id = JsonFields.text("command_id", it)?.takeIf(String::isNotBlank) ?: return@let null
                DronePendingCommand(
                    commandId = id,
                    clientRequestId = JsonFields.text("client_request_id", it),
                    command = JsonFields.text("command", it) ?: return@let null,
                    status = JsonFields.text("status", it) ?: return@let null,
                )
            }
            // A pending_command that is absent or JSON null passes, but one that is present yet
            // unparsable or not matching this control fails as unknown.
            if (raw["pending_command"] != null && raw["pending_command"] !is JsonNull &&
                (pendingCommand == null || !matchesCommand(pendingCommand, pending))
            ) {
                throw FeatureApiException(null, "控制回执进度不一致", outcomeUnknown = true)
            }
            pending.receiptReceived = true
            val acceptedVersion = pending.receiptVersion?.toInt()
            // With a floor of batch B at 12, a receipt version 10 for B keeps 12, while a receipt
            // for another batch starts from 0 and stores 10.
            if (acceptedVersion != null) {
                // Keep the highest receipt version seen for the current batch.
                val previousVersion = controlVersionFloor
                    ?.takeIf { it.first == pending.batch }
                    ?.second
                    ?: 0
                val receiptBatch = pending.batch
                controlVersionFloor = receiptBatch to maxOf(previousVersion, acceptedVersion)
            }
            // With pending sequences 3, 4 and 5, a receipt for 5 logs 3 and 4 as superseded,
            // records their ids and removes them.
            lastAcceptedControlSequence = pending.sequence
            pendingControls.values
                .filter { it.sequence < pending.sequence }
                .forEach { superseded ->
                    diagnostics.event(
                        "command.superseded",
                        JsonObject(
                            controlFields(superseded) + (
                                "superseded_by_client_request_id" to JsonPrimitive(
                                    pending.clientId,
                                )
                            ),
                        ),
                    )
                    superseded.commandId?.let(supersededControlIds::add)
                    supersededClientIds += superseded.clientId
                }
            pendingControls.entries.removeAll { it.value.sequence < pending.sequence }
            // A failed or superseded status drops this entry. Succeeded, or a receipt with no
            // pending_command but device_confirmed true, marks it confirmed. Any other status
            // leaves it waiting.
            when (pendingCommand?.status) {
                "failed", "superseded" -> pendingControls.remove(pending.clientId)
                "succeeded" -> pending.confirmed = true
                else -> if (pendingCommand == null && JsonFields.flag("device_confirmed", raw) == true) {
                    pending.confirmed = true
                }
            }
            // Info and any earlier error are cleared unless the server reported the command as
            // failed.
            mutable.update {
                it.copy(
                    error = if (pendingCommand?.status == "failed") {
                        "指令执行失败，请核对设备状态"
                    } else {
                        null
                    },
                    info = null,
                )
            }
            publishPendingControls()
            // Reconciliation runs against the latest snapshot after the published list reflects
            // this receipt.
            state.value.snapshot?.let(this::reconcileControls)
            diagnostics.event(
                "command.receipt_applied",
                JsonObject(controlFields(pending) + ("local" to localDiagnostic())),
            )
        }
    } catch (cancelled: CancellationException) {
        diagnostics.event("command.cancelled", controlFields(pending))
        // The command is marked unknown only if it belongs to the current generation, was sent,
        // got no receipt and is still pending.
        if (
            requestGeneration == operationGeneration &&
            pending.sent &&
            !pending.receiptReceived &&
            pendingControls.containsKey(pending.clientId)
        ) {
            markUnknown(command)
        }
        // Rethrowing keeps coroutine cancellation propagating after the bookkeeping.
        throw cancelled
    } catch (failure: Exception) {
        diagnostics.event(
            "command.failed_or_unknown",
            JsonObject(controlFields(pending) + failureFields(failure)),
        )
        // Stale generations, commands already overtaken by an accepted newer sequence, and failed
        // identity checks only log the failure.
        if (requestGeneration == operationGeneration && pending.sequence >= lastAcceptedControlSequence && validateIdentity()) {
            // Any exception other than a FeatureApiException, or one flagged outcomeUnknown, keeps
            // the entry marked unknown and puts the command in info; a definite rejection removes
            // the entry.
            val unknown = failure !is FeatureApiException || failure.outcomeUnknown
            if (unknown) {
                pending.unknown = true
            } else {
                pendingControls.remove(pending.clientId)
            }
            mutable.update {
                it.copy(
                    info = if (unknown) command else null,
                    error = if (unknown) {
                        "${failure.message ?: "操作失败"}。操作结果待确认，请刷新核对原任务，勿重复提交"
                    } else {
                        failure.message ?: "操作失败"
                    },
                )
            }
            publishPendingControls()
            // Failures that stopsTaskReading selects also go through the task read failure path.
            if (stopsTaskReading(failure)) {
                failedRead(failure)
            }
        }
    } finally {
        // Runs on success, discard, failure and cancellation alike, so the client id never keeps a
        // job entry.
        controlJobs.remove(pending.clientId)
        // Refresh is skipped when a newer operation generation has started.
        if (requestGeneration == operationGeneration) {
            refresh()
        }
    }
}
