/*
 * Tracks whether the user is online for location reporting and times a 120-minute window from the
 * last report, exposing online state, elapsed seconds, seconds until the next report and reminder
 * minutes as StateFlows. The online flag and last report time are read from MMKV under
 * account-scoped keys, so a window survives a restart: init restores it and startCountdown ticks
 * once a second on the application scope. Reaching 120 minutes, or calling
 * updateOnlineStatus(false), stops the ticker and zeroes the counters.
 */
package com.dalnovik.follow.network.repository

import com.dalnovik.follow.datastore.AppStoreDataSource
import com.dalnovik.follow.utils.MMKVUtils
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * 位置状态管理仓库
 */
class LocationStateRepository(
    private val appStore: AppStoreDataSource,
    private val applicationScope: CoroutineScope
) {
    /**
     * Starts from the persisted flag, defaulting to offline, so collectors see the stored state
     * before init checks whether its window has expired.
     */
    private val _isOnline = MutableStateFlow(
        MMKVUtils.getBoolean(
            AppStoreDataSource.accountScopedKey("key_online_status"),
            false
        )
    )
    val isOnline: StateFlow<Boolean> = _isOnline.asStateFlow()

    val _elapsedTime = MutableStateFlow(0L) // 秒
    val elapsedTime: StateFlow<Long> = _elapsedTime.asStateFlow()

    val _nextReportCountdown = MutableStateFlow(0L) // 秒
    val nextReportCountdown: StateFlow<Long> = _nextReportCountdown.asStateFlow()

    /**
     * Read once at construction; nothing in this class writes it back to MMKV.
     */
    val _reminderMinutes = MutableStateFlow(
        MMKVUtils.getDefaultMMKV()
            .decodeInt(AppStoreDataSource.accountScopedKey("key_location_reminder_minutes"), 0)
    )
    val reminderMinutes: StateFlow<Int> = _reminderMinutes.asStateFlow()

    var lastReportTimestamp: Long? = null
    private var countdownJob: Job? = null

    init {
        // 从 MMKV 恢复在线状态
        val isOnline = MMKVUtils.getBoolean(AppStoreDataSource.accountScopedKey("key_online_status"), false)
        if (isOnline) {
            val kv = MMKVUtils.getDefaultMMKV()
            val lastStr = "key_last_location_report_time"
            val lastTs = kv.decodeLong(AppStoreDataSource.accountScopedKey(lastStr), 0L)
            
            // A stored online flag with no recorded report time stays online, but no countdown is
            // started.
            if (lastTs > 0) {
                // 检查是否真的还在区间内（距离上次上报 < 120分钟）
                val diffMs = System.currentTimeMillis() - lastTs
                // Example: a report 30 minutes ago gives diffMs 1,800,000, so elapsed is 1800 s
                // and remaining is (7,200,000 − 1,800,000) / 1000 = 5400 s.
                if (diffMs < TimeUnit.MINUTES.toMillis(120)) {
                    lastReportTimestamp = lastTs
                    val elapsedSeconds = (diffMs / 1000).coerceAtLeast(0)
                    val remainingSeconds = (TimeUnit.MINUTES.toMillis(120) - diffMs).let { it / 1000 }.coerceAtLeast(0)
                    _elapsedTime.value = elapsedSeconds
                    _nextReportCountdown.value = remainingSeconds
                    startCountdown(lastTs)
                } else {
                    // 已经过期，重置状态
                    updateOnlineStatus(false)
                    MMKVUtils.remove(AppStoreDataSource.accountScopedKey("key_last_location_report_time"))
                }
            }
        }
    }

    /**
     * Going online only saves the flag, and the caller must then call startCountdown. Going
     * offline also cancels the ticker and clears the stored report time, so the next startup will
     * not restore a window.
     */
    fun updateOnlineStatus(online: Boolean) {
        _isOnline.value = online
        MMKVUtils.putBoolean(AppStoreDataSource.accountScopedKey("key_online_status"), online)
        if (!online) {
            countdownJob?.cancel()
            countdownJob = null
            lastReportTimestamp = null
            _elapsedTime.value = 0L
            _nextReportCountdown.value = 0L
            MMKVUtils.remove(AppStoreDataSource.accountScopedKey("key_last_location_report_time"))
        }
    }

    fun startCountdown(lastReportTs: Long) {
        countdownJob?.cancel()
        countdownJob = null
        // The status must be set online first; otherwise no job is launched.
        if (!_isOnline.value) return

        countdownJob = applicationScope.launch {
            while (isActive && _isOnline.value) {
                // Both values are recomputed from the wall clock on each tick rather than
                // decremented, so a late tick does not make the countdown drift.
                val diffMs = System.currentTimeMillis() - lastReportTs
                val remainingMs = TimeUnit.MINUTES.toMillis(120) - diffMs
                
                _elapsedTime.value = (diffMs / 1000).coerceAtLeast(0)
                if (remainingMs > 0) {
                    _nextReportCountdown.value = (remainingMs / 1000).coerceAtLeast(0)
                    delay(1000)
                } else {
                    // 达到 120 分钟周期，强制下线
                    _nextReportCountdown.value = 0
                    updateOnlineStatus(false)
                    MMKVUtils.remove(AppStoreDataSource.accountScopedKey("key_last_location_report_time"))
                    break
                }
            }
        }
    }
}
