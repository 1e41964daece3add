/*
 * Drives the deregistration screen by building one DeregistrationFlow for the current identity, if
 * there is one, and sending user actions to it through run. run holds the global loading indicator
 * and will not start while the flow is busy. The screen reads state from the flow, while the code,
 * the reason and the SMS countdown are kept here.
 */
package com.dalnovik.follow.ui.deregistration

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dalnovik.follow.component.loading.GlobalLoadingManager
import com.dalnovik.follow.navigation.AppNavigator
import com.dalnovik.follow.navigation.NavigationEvent
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class DeregistrationViewModel(
    private val factory: DeregistrationFactory,
    private val coordinator: DeregistrationCoordinator,
    private val navigator: AppNavigator,
) : ViewModel() {
    val identity = factory.currentIdentity()

    /**
     * Both isCurrent lambdas call factory.isCurrent each time they are invoked, so work for this
     * identity can notice when another identity has become current.
     */
    private val flow = identity?.let { current ->
        DeregistrationFlow(
            identity = current,
            api = DeregistrationApi(factory.client, factory.nonRetryingClient, current) {
                factory.isCurrent(current)
            },
            submissions = DeregistrationSetting(factory.values, current.userId),
            isCurrent = { factory.isCurrent(current) },
        )
    }

    // Without an identity there is no flow; expose an idle placeholder state instead.
    val state: StateFlow<DeregistrationFlowState> =
        flow?.state ?: MutableStateFlow(DeregistrationFlowState(busy = false))

    val code = MutableStateFlow("")
    val reason = MutableStateFlow("")

    private val mutableCountdown = MutableStateFlow(0)
    val countdown: StateFlow<Int> = mutableCountdown

    // Runs [block] while the global loading indicator is held; afterwards an unresolved,
    // unaccepted result restricts the identity if it is still the current one.
    private fun run(
        readOnly: Boolean = false,
        block: suspend DeregistrationFlow.() -> Unit,
    ) {
        val current = flow ?: return
        if (current.state.value.busy) return
        // UNDISPATCHED starts the block at once on the calling thread, so the loading indicator is
        // acquired before run returns.
        viewModelScope.launch(start = CoroutineStart.UNDISPATCHED) {
            GlobalLoadingManager.acquire().use {
                current.block()
                // The check reads the state after the block has finished, so an action that leaves
                // the flow UNRESOLVED and not accepted restricts the identity, unless readOnly is
                // set.
                if (
                    !readOnly &&
                    current.state.value.step == DeregistrationStep.UNRESOLVED &&
                    !current.state.value.accepted &&
                    factory.isCurrent(current.identity)
                ) {
                    coordinator.restrictCurrent(current.identity)
                }
            }
        }
    }

    fun back(readOnly: Boolean = false) {
        if (state.value.busy) return
        // Only VERIFICATION with readOnly false stays on the screen and steps back to CONDITIONS,
        // and only if the flow is neither busy nor already attempted.
        if (readOnly || state.value.step != DeregistrationStep.VERIFICATION) {
            viewModelScope.launch {
                navigator.navigationEventChannel.send(NavigationEvent.NavigateBack(null))
            }
            return
        }
        flow?.takeIf { !it.state.value.busy && !it.state.value.attempted }
            ?.mutable
            ?.let { it.value = it.value.copy(step = DeregistrationStep.CONDITIONS) }
    }

    fun confirmAssets(snapshot: DeregistrationEligibility) =
        run {
            if (state.value.canConfirm) {
                confirmAssetsAndContinue(snapshot)
            }
        }

    fun refresh(readOnly: Boolean = false) = run(readOnly) { refresh() }

    fun sendSms() {
        if (countdown.value > 0) return
        run {
            // Inside the receiver lambda, sendSms() resolves to the flow's member and not to this
            // function.
            val sent =
                state.value.canContinue &&
                    state.value.step == DeregistrationStep.VERIFICATION &&
                    sendSms()
            if (sent) {
                // Subtracting 1 after each 1-second delay brings 60 down to 0 in about 60 seconds,
                // which clears the guard above.
                mutableCountdown.value = 60
                viewModelScope.launch {
                    while (mutableCountdown.value > 0) {
                        delay(1_000)
                        mutableCountdown.value -= 1
                    }
                }
            }
        }
    }

    fun submit() {
        val current = flow ?: return
        // Validation runs before run's busy check, so invalid input returns without touching the
        // loading indicator.
        if (!current.validateSubmissionInput(code.value, reason.value)) return
        run {
            if (submit(code.value, reason.value)) {
                coordinator.showSubmitted(
                    DeregistrationSubmissionReceipt(
                        current.identity.displayName,
                        state.value.submittedCoolingUntil,
                    )
                )
            }
        }
    }
}
