/*
 * Runs an account deregistration as a small state machine whose progress lives in one StateFlow,
 * moving between CONDITIONS, VERIFICATION and UNRESOLVED. Public steps go through operation, which
 * lets only one run at a time and turns failures into an error message and a fallback step, and
 * each server call goes through request, which checks the session before and after. reload fetches
 * status and then eligibility and picks the step from them. The expected order is
 * confirmAssetsAndContinue, then sendSms, then submit. submit stores a durable fingerprint before
 * applying, so a submission left pending is seen again when the flow is rebuilt.
 */
package com.dalnovik.follow.ui.deregistration

import com.dalnovik.follow.utils.MMKVUtils
import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

class DeregistrationFlow(
    val identity: DeregistrationIdentity,
    private val api: DeregistrationApi,
    private val submissions: DeregistrationSetting,
    private val isCurrent: () -> Boolean,
) {

    /**
     * Taken with tryLock only, so a second step started while one runs is refused rather than
     * queued.
     */
    private val mutex = Mutex()
    /**
     * A stored pending submission starts the flow in UNRESOLVED with attempted set; otherwise it
     * starts at CONDITIONS.
     */
    internal val mutable = MutableStateFlow(
        DeregistrationFlowState(
            step = if (submissions.hasPending) {
                DeregistrationStep.UNRESOLVED
            } else {
                DeregistrationStep.CONDITIONS
            },
            attempted = submissions.hasPending,
        )
    )
    val state: StateFlow<DeregistrationFlowState> = mutable.asStateFlow()

    /**
     * Eligibility captured when both assets were confirmed; reload compares each new eligibility
     * with it and sends the user back to CONDITIONS, with consent required, if the assets differ.
     */
    private var verifiedAssets: DeregistrationEligibility? = null

    /**
     * Checks are made in order and only the first failure is reported; a passing call also clears
     * any earlier error. For example, a blank code reports the code message even if the reason is
     * too long, and a reason of 51 characters after trimming fails.
     */
    fun validateSubmissionInput(code: String, reason: String): Boolean {
        val message = when {
            code.trim().isEmpty() -> "请输入收到的短信验证码"
            reason.trim().isEmpty() -> "请输入注销原因"
            reason.trim().length > 50 -> "注销原因不能超过 50 个字"
            else -> null
        }
        mutable.value = mutable.value.copy(error = message)
        return message == null
    }

    suspend fun submit(
        code: String,
        reason: String
    ): Boolean {
        // These early returns happen outside operation, so busy and the existing error stay as
        // they are.
        if (!state.value.canContinue ||
            state.value.step != DeregistrationStep.VERIFICATION ||
            !validateSubmissionInput(code, reason)
        ) {
            return false
        }
        val normalizedCode = code.trim()
        val normalizedReason = reason.trim()
        operation {
            // Reloads from the server and throws unless the flow is still in VERIFICATION with
            // both status and eligibility allowing an application.
            checkReady()
            // Kept before eligibility is cleared so that a rejected code can restore the
            // verification screen without another reload.
            val eligibleState = state.value.eligibility
            val verifiedStatus = state.value.status
            // A status fingerprint of abc is stored as v1:abc; it is written before the request so
            // a crash after sending still leaves the submission marked pending.
            val fingerprint = "v1:${verifiedStatus?.cancellationFingerprint.orEmpty()}"
            MMKVUtils.putStringDurably(submissions.key, fingerprint)
            mutable.value = mutable.value.copy(
                attempted = true,
                eligibility = null,
            )
            try {
                request {
                    api.send(
                        "apply",
                        buildJsonObject {
                            put("sms_code", normalizedCode)
                            put("reason", normalizedReason)
                        }
                    )
                }
                mutable.value = mutable.value.copy(accepted = true)
            } catch (error: DeregistrationRejected) {
                // A rejection means nothing is pending, so the stored marker is dropped.
                MMKVUtils.remove(submissions.key)
                // The rejection counts as a wrong code only when its message contains one of these
                // phrases; the user then stays on VERIFICATION with the saved state and can retry.
                if (
                    error.message.orEmpty().let { message ->
                        listOf("验证码", "verification code", "sms code").any(message::contains)
                    }
                ) {
                    mutable.value = mutable.value.copy(
                        attempted = false,
                        step = DeregistrationStep.VERIFICATION,
                        eligibility = eligibleState,
                        status = verifiedStatus,
                        error = error.message,
                    )
                    return@operation
                }
                // Any other rejection is rethrown into operation, which clears eligibility and
                // sets the step again from the status, either CONDITIONS or UNRESOLVED.
                mutable.value = mutable.value.copy(
                    attempted = false,
                    step = DeregistrationStep.CONDITIONS,
                )
                throw error
            }
            try {
                val status = request { api.status() }
                // The cooling-until value is kept only when the status is valid; a status that is
                // not cooling leaves the state unchanged.
                if (status.isCooling) {
                    mutable.value = mutable.value.copy(
                        status = status,
                        submittedCoolingUntil = status
                            .takeIf(DeregistrationStatus::valid)
                            ?.nonempty("cooling_until"),
                    )
                }
            } catch (error: CancellationException) {
                // Cancellation is passed on so the coroutine can stop, unlike other status
                // failures.
                throw error
            } catch (ignored: Exception) {
                // A failed status lookup leaves the accepted state as it is.
            }
        }
        // True only after the server accepted the application in this or an earlier call; a
        // wrong-code rejection returns false here.
        return state.value.accepted
    }

    fun checkIdentity() {
        if (!isCurrent()) throw DeregistrationSessionChanged()
    }

    private suspend fun checkReady() {
        reload()
        if (state.value.needsConsent) throw DeregistrationAssetsChanged()
        if (state.value.step == DeregistrationStep.VERIFICATION &&
            !state.value.attempted &&
            state.value.status?.permitsPreparation == true &&
            state.value.eligibility?.permitsApplication == true
        ) {
            return
        }
        conditionsChanged()
    }

    private fun validateConsent(snapshot: DeregistrationEligibility): DeregistrationEligibility {
        // conditionsChanged returns Nothing, so it can serve as the elvis branch.
        val current = state.value.eligibility ?: conditionsChanged()
        val status = state.value.status
        // The deregistration data inside the eligibility must allow preparation as well as the
        // separately loaded status.
        if (status == null ||
            !status.permitsPreparation ||
            !DeregistrationStatus(current.deregister).permitsPreparation ||
            state.value.attempted
        ) {
            conditionsChanged()
        }
        // Assets must match the snapshot the user agreed to, and a waiver shown in the snapshot
        // may not have gone missing since.
        if (!current.sameAssets(snapshot) ||
            snapshot.walletWaived && !current.walletWaived ||
            snapshot.pointsWaived && !current.pointsWaived
        ) {
            throw DeregistrationAssetsChanged()
        }
        if (!current.permitsAssetConfirmation) conditionsChanged()
        return current
    }

    private fun conditionsChanged(): Nothing =
        throw DeregistrationFlowError("注销条件已变化，请刷新并处理全部待处理事项")

    // Runs one step at a time; returns false when another step is running or the step failed.
    suspend fun operation(block: suspend () -> Unit): Boolean {
        if (!mutex.tryLock()) return false
        // Clearing error here means each new step starts without the previous message.
        mutable.value = mutable.value.copy(busy = true, error = null)
        try {
            checkIdentity()
            block()
            return true
        } catch (error: CancellationException) {
            throw error
        } catch (error: Exception) {
            // Any failure drops eligibility; the step falls back to CONDITIONS only when nothing
            // was submitted and the status still allows preparation, otherwise to UNRESOLVED.
            val current = mutable.value
            mutable.value = current.copy(
                eligibility = null,
                error = safeMessage(error),
                step = if (!current.attempted && current.status?.permitsPreparation == true) {
                    DeregistrationStep.CONDITIONS
                } else {
                    DeregistrationStep.UNRESOLVED
                },
            )
            return false
        } finally {
            // busy is cleared before unlock, so a caller that sees busy false can start a new
            // step.
            mutable.value = mutable.value.copy(busy = false)
            mutex.unlock()
        }
    }

    // The session is checked before and after every call so a result for another user is never used.
    suspend fun <T> request(block: suspend () -> T): T {
        checkIdentity()
        val result = block()
        checkIdentity()
        return result
    }

    suspend fun reload() {
        // Clearing both first means no stale eligibility or status is shown while loading or after
        // a failed call.
        mutable.value = mutable.value.copy(eligibility = null, status = null)
        val status = request { api.status() }
        val loaded = mutable.value
        mutable.value = loaded.copy(
            status = status,
            step = if (status.permitsPreparation && !loaded.attempted) {
                loaded.step
            } else {
                DeregistrationStep.UNRESOLVED
            },
        )
        val eligibility = request { api.eligibility() }
        // Eligibility for a different user ends the step as a session change.
        if (eligibility.storeUserId != identity.userId) throw DeregistrationSessionChanged()
        var pending = state.value.attempted || submissions.hasPending
        // A pending submission is treated as resolved when the status fingerprint equals the one
        // in the eligibility's deregistration data and the store agrees the cancellation is
        // reconciled.
        if (pending &&
            status.cancellationFingerprint != null &&
            status.cancellationFingerprint == DeregistrationStatus(eligibility.deregister).cancellationFingerprint &&
            submissions.reconcileCancelled(status)
        ) {
            pending = false
        }
        val verified = verifiedAssets
        val assetsChanged = verified != null && !eligibility.sameAssets(verified)
        val current = mutable.value
        mutable.value = current.copy(
            eligibility = eligibility,
            attempted = pending,
            step = when {
                pending || !status.permitsPreparation -> DeregistrationStep.UNRESOLVED
                assetsChanged -> DeregistrationStep.CONDITIONS
                current.step == DeregistrationStep.UNRESOLVED -> DeregistrationStep.CONDITIONS
                else -> current.step
            },
            needsConsent = current.needsConsent || assetsChanged,
        )
    }

    suspend fun refresh() {
        // The result is ignored, so a refresh asked for while another step runs does nothing.
        operation { reload() }
    }

    suspend fun sendSms(): Boolean =
        operation {
            checkReady()
            request { api.send("send-sms", JsonObject(emptyMap())) }
        }

    suspend fun confirmAssetsAndContinue(snapshot: DeregistrationEligibility) {
        operation {
            try {
                // Wallet is handled before points; each kind reloads and revalidates first, so a
                // waiver already made is not sent again.
                for (kind in listOf("wallet", "points")) {
                    reload()
                    val eligible = validateConsent(snapshot)
                    val confirmed = if (kind == "wallet") eligible.walletWaived else eligible.pointsWaived
                    if (!confirmed) {
                        request {
                            api.send(
                                "waivers/$kind",
                                buildJsonObject { put("accepted", true) }
                            )
                        }
                        // The waiver counts only once a fresh reload shows it applied and the
                        // assets still match the snapshot.
                        reload()
                        val confirmedEligibility = validateConsent(snapshot)
                        val completed = if (kind == "wallet") {
                            confirmedEligibility.walletWaived
                        } else {
                            confirmedEligibility.pointsWaived
                        }
                        if (!completed) throw DeregistrationFlowError("资产确认尚未完成，请刷新后重试")
                    }
                }
                val finalEligibility = state.value.eligibility
                if (finalEligibility == null ||
                    !finalEligibility.permitsApplication ||
                    state.value.status?.permitsPreparation != true
                ) {
                    conditionsChanged()
                }
                // Stored only after every check passed, so later reloads compare against assets
                // the user actually confirmed.
                verifiedAssets = state.value.eligibility
                mutable.value = mutable.value.copy(
                    step = DeregistrationStep.VERIFICATION,
                    needsConsent = false,
                )
            } catch (error: CancellationException) {
                throw error
            } catch (error: Exception) {
                // A session change goes on to operation, which records it and ends the step.
                if (error is DeregistrationSessionChanged) throw error
                if (error is DeregistrationAssetsChanged) {
                    mutable.value = mutable.value.copy(needsConsent = true)
                }
                // This reload may itself throw, in which case operation handles the error instead
                // of the code below.
                reload()
                val details = state.value.eligibility
                // When the wallet waiver went through but points did not, the message says so,
                // since a retry needs only the points waiver.
                val prefix = if (details?.walletWaived == true && !details.pointsWaived) {
                    "现金余额已确认，积分尚未确认。\n"
                } else {
                    ""
                }
                // The error is kept here, so operation still reports success; UNRESOLVED from the
                // reload is kept, any other step returns to CONDITIONS.
                mutable.value = mutable.value.copy(
                    error = prefix + safeMessage(error),
                    step = if (mutable.value.step == DeregistrationStep.UNRESOLVED) {
                        DeregistrationStep.UNRESOLVED
                    } else {
                        DeregistrationStep.CONDITIONS
                    },
                )
            }
        }
    }
}
