package com.dalnovik.follow.ui.deregistration

import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import org.koin.compose.koinInject
import org.koin.compose.viewmodel.koinViewModel

/** Route account_deregistration, and with [readOnly] account_deregistration_conditions. */
@Composable
fun DeregistrationRoute(readOnly: Boolean = false) {
    val viewModel: DeregistrationViewModel = koinViewModel()
    val state by viewModel.state.collectAsState()
    val code by viewModel.code.collectAsState()
    val reason by viewModel.reason.collectAsState()
    val countdown by viewModel.countdown.collectAsState()
    LaunchedEffect(readOnly) { refreshDeregistrationRoute(viewModel, readOnly) }
    BackHandler { viewModel.back(readOnly) }
    DeregistrationScreen(
        state, code, reason, viewModel.identity?.displayName.orEmpty(), countdown, readOnly,
        onBack = { viewModel.back(readOnly) },
        onRefresh = { viewModel.refresh(readOnly) },
        onConfirmAssets = viewModel::confirmAssets,
        onCodeChange = { viewModel.code.value = it },
        onReasonChange = { viewModel.reason.value = it },
        onSendSms = viewModel::sendSms,
        onSubmit = viewModel::submit,
    )
}

/** Route account_deregistration_status: entered without a check in force, it starts one for the logged-in identity. */
@Composable
fun DeregistrationStatusRoute() {
    val coordinator = koinInject<DeregistrationCoordinator>()
    val access by coordinator.access.collectAsState()
    LaunchedEffect(Unit) { checkDeregistrationStatus(coordinator) }
    // The restricted identity can't leave this page but through a passing check or a logout.
    BackHandler {}
    DeregistrationStatusScreen(
        access?.state?.collectAsState()?.value ?: DeregistrationAccessState(),
        access?.identity?.displayName.orEmpty(),
        onRefresh = { coordinator.verify(false) },
        onRevoke = { coordinator.verify(true) },
        onLogout = coordinator::logout,
    )
}

/** Route account_deregistration_submitted: entered without a receipt (e.g. after a restart), it completes at once. */
@Composable
fun DeregistrationSubmittedRoute() {
    val coordinator = koinInject<DeregistrationCoordinator>()
    val receipt by coordinator.submitted.collectAsState()
    LaunchedEffect(Unit) { completeSubmittedRoute(coordinator.submitted.value, coordinator) }
    BackHandler {}
    DeregistrationSubmittedScreen(receipt?.identityName, receipt?.coolingUntil, onDone = coordinator::completeSubmitted)
}
