/*
 * Holds the captured values for one of two click actions, chosen by which constructor built the
 * instance. Mode 0 saves a code bitmap, first asking for storage write permission on older Android
 * versions. Mode 1 saves a delivery confirmation through a media storage object in a coroutine.
 * Both modes share untyped fields, and invoke casts each field back to the type its mode stored.
 */
package com.dalnovik.follow.ui.dronedock.remote.home

import android.content.Context
import android.graphics.Bitmap
import android.os.Build
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.core.content.ContextCompat
import com.dalnovik.follow.ui.dronedock.remote.delivery.RemoteDroneDeliveryScreenKtRemoteDroneDeliveryScreenSaveCode1111
import com.dalnovik.follow.ui.dronedock.remote.delivery.RemoteDroneDeliveryState
import com.dalnovik.follow.ui.dronedock.remote.media.AndroidDroneMediaStorage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class RemoteDronePaymentScreenKtExternalSyntheticLambda15 : () -> Any {
    /**
     * Holds a Context in mode 0 and a CoroutineScope in mode 1, and the other Any fields pair up
     * the same way. Reading a field with the other mode's cast throws.
     */
    private val contextOrScope: Any
    private val launcherOrStorage: Any
    private val bitmapOrMessage: Any?
    private val callbackOrRevision: Any
    private val screenState: State<*>
    private val pendingState: MutableState<Any?>
    private val classId: Int

    constructor(
        context: Context,
        launcher: ManagedActivityResultLauncher<String?, Boolean?>,
        bitmap: Bitmap?,
        onSave: (Bitmap) -> Unit,
        state: State<*>,
        pendingRevision: MutableState<Any?>
    ) {
        this.classId = 0
        this.contextOrScope = context
        this.launcherOrStorage = launcher
        this.bitmapOrMessage = bitmap
        this.callbackOrRevision = onSave
        this.screenState = state
        this.pendingState = pendingRevision
    }

    constructor(
        state: State<*>,
        scope: CoroutineScope,
        storage: AndroidDroneMediaStorage,
        saving: MutableState<Any?>,
        message: MutableState<Any?>,
        downloadRevision: MutableState<Any?>
    ) {
        this.classId = 1
        this.screenState = state
        this.contextOrScope = scope
        this.launcherOrStorage = storage
        this.pendingState = saving
        this.bitmapOrMessage = message
        this.callbackOrRevision = downloadRevision
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any {
        // In mode 1 nothing happens while the delivery state has no confirmation. Otherwise the
        // save coroutine gets the storage, the confirmation and the three mutable states it
        // updates.
        when (classId) {
            0 -> {
                // The runtime check applies only below API 29. checkSelfPermission returns 0 when
                // granted, so any other result sends the request and skips the save on this call.
                // Otherwise a null bitmap means nothing is saved.
                if (Build.VERSION.SDK_INT < 29 && ContextCompat.checkSelfPermission(
                        contextOrScope as Context,
                        "android.permission.WRITE_EXTERNAL_STORAGE"
                    ) != 0
                ) {
                    // The pending state receives the code revision before the request is launched,
                    // so it holds the revision that was current when the request was made.
                    pendingState.value =
                        (screenState.value as RemoteDronePaymentState).codeRevision
                    (launcherOrStorage as ManagedActivityResultLauncher<String?, Boolean?>).launch("android.permission.WRITE_EXTERNAL_STORAGE")
                } else {
                    (bitmapOrMessage as Bitmap?)?.let { bitmap ->
                        (callbackOrRevision as (Bitmap) -> Unit).invoke(bitmap)
                    }
                }
            }

            else -> {
                (screenState.value as RemoteDroneDeliveryState).confirmation?.let { confirmation ->
                    (contextOrScope as CoroutineScope).launch(
                        block = RemoteDroneDeliveryScreenKtRemoteDroneDeliveryScreenSaveCode1111(
                            launcherOrStorage as AndroidDroneMediaStorage,
                            confirmation,
                            pendingState,
                            bitmapOrMessage as MutableState<Any?>,
                            callbackOrRevision as MutableState<Any?>,
                            null,
                        ) as suspend CoroutineScope.() -> Unit
                    )
                }
            }
        }
        return Unit
    }
}
