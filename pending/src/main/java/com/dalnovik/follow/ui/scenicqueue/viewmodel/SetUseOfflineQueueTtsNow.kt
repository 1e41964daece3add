package com.dalnovik.follow.ui.scenicqueue.viewmodel

/**
 * Returns before the launched refresh completes; callers get no result back.
 */
fun ScenicQueueSettingsViewModel.setUseOfflineQueueTtsNow() {
        // Launches the preference refresh on the manager's application scope (IO)
        aliyunNlsTtsManager.notifyQueueTtsPreferenceChanged()
    }
