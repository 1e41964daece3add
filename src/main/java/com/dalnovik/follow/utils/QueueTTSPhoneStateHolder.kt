package com.dalnovik.follow.utils

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.telephony.PhoneStateListener
import android.telephony.TelephonyCallback
import android.telephony.TelephonyManager
import androidx.core.content.ContextCompat
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import org.koin.core.context.GlobalContext

/** 通话状态：排队叫号 TTS 据此判断是否处于通话中（需 READ_PHONE_STATE）。 */
object QueueTTSPhoneStateHolder {
    private val _inCall = MutableStateFlow(false)
    val inCall: StateFlow<Boolean> = _inCall.asStateFlow()
    private var listener: Any? = null

    /** Registers the call-state listener once (when the permission is granted) and re-reads the state. */
    @Synchronized
    fun startOrRefreshListener() {
        val context = runCatching { GlobalContext.get().get<Context>() }.getOrNull() ?: return
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) !=
            PackageManager.PERMISSION_GRANTED
        ) return
        val telephony = context.getSystemService(TelephonyManager::class.java) ?: return
        if (listener == null) {
            listener = if (Build.VERSION.SDK_INT >= 31) {
                object : TelephonyCallback(), TelephonyCallback.CallStateListener {
                    override fun onCallStateChanged(state: Int) = update(state)
                }.also { telephony.registerTelephonyCallback(context.mainExecutor, it) }
            } else {
                @Suppress("DEPRECATION")
                object : PhoneStateListener() {
                    @Deprecated("Deprecated in Java")
                    override fun onCallStateChanged(state: Int, phoneNumber: String?) = update(state)
                }.also { telephony.listen(it, PhoneStateListener.LISTEN_CALL_STATE) }
            }
        }
        @Suppress("DEPRECATION")
        update(telephony.callState)
    }

    private fun update(state: Int) {
        _inCall.value = state != TelephonyManager.CALL_STATE_IDLE
    }
}
