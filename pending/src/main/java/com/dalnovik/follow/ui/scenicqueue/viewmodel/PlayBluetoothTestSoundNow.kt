/*
 * Speaks one fixed test phrase through the TTS manager after stopping its queue-call and
 * custom-text loops. It shows a failure toast when playback reports false.
 */
package com.dalnovik.follow.ui.scenicqueue.viewmodel

import com.hjq.toast.Toaster

suspend fun ScenicQueueSettingsViewModel.playBluetoothTestSoundNow() {
        val manager = aliyunNlsTtsManager
        val text = "蓝牙音响测试音，请确认外放音量是否合适。".trim()
        val ok =
            if (text.isEmpty()) {
                false
            } else {
                // Stop any running loops before the one-shot test playback
                manager.stopQueueCallLoop()
                manager.stopCustomTextLoop()
                // The boolean that speakOnce returns is the only thing that decides whether the
                // failure toast appears.
                manager.speakOnce(text, true)
            }
        if (!ok) {
            Toaster.show("测试音播放失败，请检查网络与语音服务")
        }
    }
