/*
 * Keeps the push registration ID bound to the logged-in account on the server. Each trigger caches
 * what it needs in MMKV, cancels any running upload and launches a new one in the application
 * scope. A successful upload stores an "account|id" marker so that repeat triggers skip the
 * upload, and logout clears that marker. Each step rechecks the business gate, the login state and
 * the cached ID, so an upload that has gone stale stops without storing the marker.
 */
package com.dalnovik.follow.push

import android.content.Context
import cn.jpush.android.api.JPushInterface
import com.dalnovik.follow.datastore.AppStoreDataSource
import com.dalnovik.follow.network.repository.NetWorkRepository
import com.dalnovik.follow.ui.deregistration.DeregistrationBusinessGate
import com.dalnovik.follow.utils.MMKVUtils
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

class PushRegistrationManager(
    private val repository: NetWorkRepository,
    private val appStore: AppStoreDataSource,
    private val applicationScope: CoroutineScope,
    context: Context,
    private val businessGate: DeregistrationBusinessGate,
) {
    private val applicationContext = context.applicationContext
    /** The running upload; AppState cancels it under this object's monitor. */
    internal var syncJob: Job? = null

    fun onRegistrationId(registrationId: String) {
        if (registrationId.isBlank()) return
        MMKVUtils.putString(KEY_REGISTRATION_ID, registrationId)
        // Masks the ID for logging: "abcdefghij" becomes "abcd...ghij", and an ID of 8 characters
        // or fewer becomes "***".
        val processedRegistrationId = if (registrationId.length > 8) {
            "${registrationId.take(4)}...${registrationId.takeLast(4)}"
        } else {
            "***"
        }
        log(TAG, "Registration ID ready: $processedRegistrationId")
        requestSync()
    }

    fun onConnected() = requestSync()

    fun onLogin() = requestSync()

    @Synchronized
    fun onLogout() {
        syncJob?.cancel()
        syncJob = null
        // Clearing the marker makes the next sync after login upload again, even for the same
        // account and ID.
        MMKVUtils.remove(KEY_UPLOADED_BINDING)
    }

    @Synchronized
    fun requestSync() {
        if (!businessGate.allowed.value) return
        // Cancelling before replacing keeps only one upload running, and @Synchronized keeps this
        // swap atomic against onLogout.
        syncJob?.cancel()
        syncJob = applicationScope.launch {
            syncRegistrationId()
        }
    }

    private suspend fun syncRegistrationId() {
        if (!businessGate.allowed.value) return
        val registrationId = MMKVUtils.getString(KEY_REGISTRATION_ID)
            .ifBlank {
                // When nothing is cached, the ID is asked from the SDK directly; any exception
                // gives a blank result, and a non-blank result is cached.
                runCatching<String> { JPushInterface.getRegistrationID(applicationContext) }
                    .getOrDefault("")
                    .also {
                        if (it.isNotBlank()) {
                            MMKVUtils.putString(KEY_REGISTRATION_ID, it)
                        }
                    }
            }
        if (registrationId.isBlank()) {
            log(TAG, "Registration ID not ready; waiting for onRegister")
            return
        }
        if (!AppStoreDataSource.isLoggedIn) {
            log(TAG, "User is not logged in; Registration ID cached")
            return
        }
        val accountKey = AppStoreDataSource.accountCachePrefix
        if (accountKey.isBlank()) {
            log(TAG, "Account identity not ready; skip binding")
            return
        }
        val bindingKey = createBindingKey(accountKey, registrationId)
        if (MMKVUtils.getString(KEY_UPLOADED_BINDING) == bindingKey) {
            log(TAG, "Registration ID binding is already up to date")
            return
        }
        // There are four attempts, waiting 0, 2, 10 and 30 seconds before each one. The binding is
        // checked before and after each wait, so a logout, an account switch, a new ID or a closed
        // gate ends the loop.
        RETRY_DELAYS_MILLIS.forEachIndexed { attempt, delayMillis ->
            if (!isCurrentBinding(bindingKey, registrationId)) return
            if (delayMillis > 0L) delay(delayMillis)
            if (!isCurrentBinding(bindingKey, registrationId)) return
            try {
                val response = repository.registrationIdByJPush(registrationId).first()
                if (response.isSucceeded()) {
                    // This recheck keeps a binding that went stale during the request from being
                    // marked as uploaded.
                    if (isCurrentBinding(bindingKey, registrationId)) {
                        MMKVUtils.putString(KEY_UPLOADED_BINDING, bindingKey)
                        log(TAG, "Registration ID uploaded successfully")
                    }
                    return
                }
                log(TAG, "Registration ID upload failed: code=${response.code}, attempt=${attempt + 1}")
                // A token failure ends the retries, while other codes and errors move on to the
                // next delay. Running out of attempts leaves no marker, so a later trigger
                // retries.
                if (response.isTokenFailed()) return
            } catch (e: CancellationException) {
                // Rethrown so that a cancel from requestSync or onLogout stops the coroutine
                // instead of being counted as a failed attempt.
                throw e
            } catch (e: Throwable) {
                log(TAG, "Registration ID upload error: ${e.message}, attempt=${attempt + 1}")
            }
        }
    }

    /**
     * For example, the key "acc1|rid9" stops matching after a switch to account "acc2" or once a
     * new ID is cached.
     */
    fun isCurrentBinding(bindingKey: String, registrationId: String): Boolean {
        if (!businessGate.allowed.value || !AppStoreDataSource.isLoggedIn) return false
        val storedRegistrationId = MMKVUtils.getString(KEY_REGISTRATION_ID)
        return bindingKey == createBindingKey(
            AppStoreDataSource.accountCachePrefix,
            storedRegistrationId,
        ) &&
            registrationId == storedRegistrationId
    }

    // Push registration logs are intentionally not emitted.
    @Suppress("UNUSED_PARAMETER")
    private fun log(tag: String, message: String) {
    }

    companion object {
        private const val TAG = "PushRegistration"
        private const val KEY_REGISTRATION_ID = "key_jpush_registration_id"
        private const val KEY_UPLOADED_BINDING = "key_jpush_uploaded_binding"

        val RETRY_DELAYS_MILLIS = longArrayOf(0L, 2_000L, 10_000L, 30_000L)

        internal fun createBindingKey(accountKey: String, registrationId: String): String {
            return "$accountKey|$registrationId"
        }
    }
}
