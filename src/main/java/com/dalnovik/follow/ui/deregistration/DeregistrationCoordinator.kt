/*
 * Manages the account-deregistration flow across login, restriction events and the app lifecycle,
 * and routes navigation to the status, submitted, main or login screen. The access check in force
 * and the submitted receipt are published as state flows. Restriction events, foregrounding and
 * restrictCurrent run checks through verify, which keeps at most one check job active at a time. A
 * generation counter is bumped by logins, restrictions, backgrounding and logouts, so a finishing
 * check can tell whether it has been superseded before it acts. Business work is paused while a
 * check is in force and resumed once the check allows access.
 */
package com.dalnovik.follow.ui.deregistration

import com.dalnovik.follow.component.loading.GlobalLoadingManager
import com.dalnovik.follow.datastore.AppState
import com.dalnovik.follow.datastore.AppStoreDataSource
import com.dalnovik.follow.navigation.AppNavigator
import com.dalnovik.follow.network.model.response.ScenicInfo
import com.dalnovik.follow.network.model.response.V9AuthResponse
import com.dalnovik.follow.utils.MMKVUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * finishLogin, logout and completeSubmitted cast appState to AppState, so those calls need an
 * AppState instance.
 */
class DeregistrationCoordinator(
    internal val factory: DeregistrationAccessProvider,
    internal val appState: DeregistrationSessionActions,
    private val navigator: AppNavigator,
    internal val gate: DeregistrationBusinessGate,
    internal val scope: CoroutineScope
) {
    /**
     * Holds the access check in force, or null when no restriction applies. restrictCurrent sets
     * it; an allowed check, a login or a logout clears it.
     */
    internal val mutable = MutableStateFlow<DeregistrationAccess?>(null)
    val access: StateFlow<DeregistrationAccess?> = mutable.asStateFlow()

    /**
     * Holds the receipt for the submitted screen; a login or a logout clears it.
     */
    internal val mutableSubmitted = MutableStateFlow<DeregistrationSubmissionReceipt?>(null)
    val submitted: StateFlow<DeregistrationSubmissionReceipt?> = mutableSubmitted.asStateFlow()

    /**
     * Used as a set of events already acted on. Nothing removes entries, so an equal event
     * triggers a restriction only once for this coordinator's lifetime.
     */
    private val handledRestrictions = LinkedHashMap<DeregistrationRestriction, Unit>()
    /**
     * True after onBackground paused a check in force. While set, even an ALLOWED result does not
     * resume business work; onForeground clears it and checks again.
     */
    private var checkingInBackground = false
    private var generation = 0L
    /**
     * The running check, if any. verify does nothing while this job is active.
     */
    private var job: Job? = null

    init {
        scope.launch {
            // A restriction acts only once: it must name the logged-in identity's token, the gate
            // must allow it, and put returns null only the first time an equal event is stored.
            DeregistrationRestrictions.events.collect { event ->
                val identity = factory.currentIdentity()?.takeIf { it.token == event?.token }
                // The && chain short-circuits, so the gate is consulted only for the current
                // identity's token, and the event is stored only if the gate allows it.
                if (identity != null && gate.registerIfAllowed(event) && handledRestrictions.put(event!!, Unit) == null) {
                    restrictCurrent(identity)
                }
            }
        }
    }

    fun finishLogin(
        response: V9AuthResponse,
        accountType: String,
        selectedUserId: Int,
        source: DeregistrationLoginSource
    ): Boolean {
        // The counter is bumped before cancelling so that a check still finishing sees the
        // mismatch and does not act on the new session.
        generation += 1L
        job?.cancel()
        job = null
        mutable.value = null
        mutableSubmitted.value = null
        checkingInBackground = false
        val authenticated = run {
            // A store user flagged current wins. Otherwise one matching selectedUserId is used,
            // but only when accountType is "store_user". Store users are tried before scenic
            // users. Example: with "scenic_user" and selectedUserId 7 and no current store user,
            // this finds nothing and the scenic user whose business id is 7 is picked.
            val storeUser = response.storeUsers.firstOrNull { it.isCurrent }
                ?: response.storeUsers.firstOrNull {
                    accountType == "store_user" && AppState.businessUserId(it) == selectedUserId
                }
            if (storeUser != null) {
                // Business work stays paused while the session is rewritten and resumes only after
                // _isLoggedIn is set.
                appState.pauseBusinessForDeregistration()
                AppStoreDataSource.saveToken(response.token)
                AppStoreDataSource.saveUserId(AppState.businessUserId(storeUser).toString())
                AppStoreDataSource.saveAccountType("store_user")
                val displayName = AppState.firstNotBlank(storeUser.storeName, storeUser.scenicName, storeUser.realName)
                MMKVUtils.putString("key_in_account_display_name", displayName)
                AppStoreDataSource.saveUserName(storeUser.realName)
                AppStoreDataSource.saveRealName(storeUser.realName)
                AppStoreDataSource.saveAvatar(storeUser.avatar)
                AppStoreDataSource.saveUserPhone(storeUser.phone)
                MMKVUtils.putString(AppStoreDataSource.accountScopedKey("key_in_role_code"), storeUser.appRoleCode)
                AppStoreDataSource.saveUserRoleName(storeUser.appRoleName)
                // A scenic id of zero or below is stored as an empty string.
                val scenicId = storeUser.scenicId.takeIf { it > 0 }
                // The name goes first: home clears a stored id that has no name.
                AppStoreDataSource.saveCurrentScenicName(storeUser.scenicName)
                AppStoreDataSource.saveCurrentScenicId(scenicId?.toString().orEmpty())
                AppStoreDataSource.saveCurrentRoleScenicList(
                    if (storeUser.scenicId > 0) {
                        listOf(ScenicInfo(storeUser.scenicId, storeUser.scenicName, storeUser.status, coverImg = null))
                    } else {
                        emptyList()
                    }
                )
                // The store id is saved only when positive, paired with the scenic id string.
                if (storeUser.storeId > 0) {
                    AppStoreDataSource.saveCurrentStoreId(storeUser.storeId, scenicId?.toString().orEmpty())
                }
                (appState as AppState)._isLoggedIn.value = true
                appState.resumeBusinessAfterDeregistration()
                return@run true
            }
            val scenicUser = response.scenicUsers.firstOrNull { it.isCurrent }
                ?: response.scenicUsers.firstOrNull {
                    accountType == "scenic_user" && AppState.businessUserId(it) == selectedUserId
                }
            if (scenicUser != null) {
                appState.pauseBusinessForDeregistration()
                AppStoreDataSource.saveToken(response.token)
                AppStoreDataSource.saveUserId(AppState.businessUserId(scenicUser).toString())
                AppStoreDataSource.saveAccountType("scenic_user")
                val displayName = AppState.firstNotBlank(scenicUser.scenicName, scenicUser.nickname, scenicUser.realName)
                MMKVUtils.putString("key_in_account_display_name", displayName)
                AppStoreDataSource.saveUserName(AppState.firstNotBlank(scenicUser.nickname, scenicUser.realName))
                AppStoreDataSource.saveRealName(scenicUser.realName)
                // Scenic users have no avatar here, so any previous one is overwritten with an
                // empty string.
                AppStoreDataSource.saveAvatar("")
                AppStoreDataSource.saveUserPhone(scenicUser.phone)
                MMKVUtils.putString(AppStoreDataSource.accountScopedKey("key_in_role_code"), scenicUser.appRoleCode)
                AppStoreDataSource.saveUserRoleName(scenicUser.appRoleName)
                AppStoreDataSource.saveCurrentScenicName(scenicUser.scenicName)
                AppStoreDataSource.saveCurrentScenicId(scenicUser.scenicId.takeIf { it > 0 }?.toString().orEmpty())
                AppStoreDataSource.saveCurrentRoleScenicList(
                    if (scenicUser.scenicId > 0) {
                        listOf(ScenicInfo(scenicUser.scenicId, scenicUser.scenicName, scenicUser.status, coverImg = null))
                    } else {
                        emptyList()
                    }
                )
                (appState as AppState)._isLoggedIn.value = true
                appState.resumeBusinessAfterDeregistration()
                return@run true
            }
            // If neither kind of user matches, nothing is written, but the state reset above still
            // applies.
            false
        }
        // An account switch stays on its current screen; other login sources return to the main
        // tab.
        if (authenticated && source != DeregistrationLoginSource.ACCOUNT_SWITCH) {
            scope.launch { navigator.closeAllExcept("main_tab") }
        }
        return authenticated
    }

    /**
     * Acts only when a check is in force for the logged-in identity. It cancels any running check,
     * records the restriction and pauses business work until onForeground checks again.
     */
    fun onBackground() {
        val current = mutable.value ?: return
        if (!factory.isCurrent(current.identity)) return
        checkingInBackground = true
        generation += 1L
        job?.cancel()
        job = null
        current.recordRestriction()
        appState.pauseBusinessForDeregistration()
    }

    fun onForeground() {
        if (!checkingInBackground) return
        checkingInBackground = false
        verify(cancel = false)
    }

    /**
     * Ignores identities that are no longer current. It replaces the check in force, shows the
     * status screen and starts a check at once; the job was just cleared, so verify cannot skip
     * it.
     */
    fun restrictCurrent(identity: DeregistrationIdentity) {
        if (!factory.isCurrent(identity)) return
        job?.cancel()
        job = null
        generation += 1L
        appState.pauseBusinessForDeregistration()
        val next = factory.access(identity)
        mutable.value = next
        scope.launch {
            navigator.closeAllExcept("account_deregistration_status")
        }
        verify(cancel = false)
    }

    /**
     * cancel is passed to perform. The call returns early with no check in force, for a stale
     * identity, or while a check is running.
     */
    fun verify(cancel: Boolean) {
        val current = mutable.value ?: return
        if (!factory.isCurrent(current.identity)) return
        if (job?.isActive == true) return
        val capturedGeneration = generation
        // UNDISPATCHED runs the body in the caller right away, so the loading indicator is taken
        // before verify returns.
        job = scope.launch(start = CoroutineStart.UNDISPATCHED) {
            // use releases the loading indicator on every exit, including return@launch and
            // cancellation.
            GlobalLoadingManager.acquire().use {
                if (cancel) {
                    current.perform(true)
                } else {
                    current.perform(false)
                }
                // A newer login or restriction has superseded this check.
                if (capturedGeneration != generation || !factory.isCurrent(current.identity)) return@launch
                // An ALLOWED result while backgrounded neither resumes business work nor clears
                // the check.
                if (current.state.value.decision == DeregistrationAccessDecision.ALLOWED && !checkingInBackground) {
                    appState.resumeBusinessAfterDeregistration()
                    mutable.value = null
                    navigator.closeAllExcept("main_tab")
                    return@launch
                }
                // An OBSOLETE result leaves navigation where it is.
                if (
                    current.state.value.decision == DeregistrationAccessDecision.OBSOLETE
                ) return@launch
                // Any other decision keeps the user on the status screen.
                navigator.closeAllExcept("account_deregistration_status")
            }
        }
    }

    /**
     * The receipt is published before the submitted screen opens.
     */
    fun showSubmitted(identity: DeregistrationSubmissionReceipt) {
        mutableSubmitted.value = identity
        scope.launch {
            navigator.closeAllExcept("account_deregistration_submitted")
        }
    }

    /**
     * Clears the session, drops all deregistration state for any identity, then shows login.
     */
    fun logout() {
        (appState as AppState).logout()
        onLoggedOut(null)
        scope.launch {
            navigator.closeAllExcept("login")
        }
    }

    /**
     * Does the same as logout once a submission is finished.
     */
    fun completeSubmitted() {
        (appState as AppState).logout()
        onLoggedOut(null)
        scope.launch {
            navigator.closeAllExcept("login")
        }
    }

    /**
     * Drops what belonged to an ended session (of [identity], or any when null): the check in
     * force, a background pause and the submitted receipt; a check still running is discarded.
     */
    fun onLoggedOut(identity: DeregistrationIdentity?) {
        val current = mutable.value?.identity
        // Only a mismatch is ignored. Example: a check in force for userId 5 stays in place when
        // the logout is for userId 6, or for userId 5 with another token.
        if (identity != null && current != null && (current.userId != identity.userId || current.token != identity.token)) return
        generation += 1L
        job?.cancel()
        job = null
        mutable.value = null
        mutableSubmitted.value = null
        checkingInBackground = false
    }
}
