/*
 * Adapts a Box content slot to remoteDronePaymentScreenLambdaBox. The Box receiver, Composer and
 * change flags supplied by Compose are joined with twenty-two captured values, and the callee's
 * result is returned unchanged. Compared with the LazyColumn builder in this package, the captures
 * add message2 and expiryRevision and leave out expired and legacyNoticeVisible.
 */
package com.dalnovik.follow.ui.dronedock.remote.home

import android.content.Context
import android.graphics.Bitmap
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.dalnovik.follow.datastore.AppStoreDataSource
import kotlinx.coroutines.CoroutineScope
import kotlinx.serialization.json.JsonObject

class RemoteDronePaymentScreenKtExternalSyntheticLambda30(
    private val context: Context,
    private val codeBitmap: Bitmap?,
    private val permissionLauncher: ManagedActivityResultLauncher<String?, Boolean?>,
    private val refreshRevision: MutableIntState,
    private val pendingBitmap: MutableState<Any?>,
    private val downloadRevision: MutableState<Any?>,
    private val verifying: MutableState<Any?>,
    private val message2: MutableState<Any?>,
    private val revision: MutableState<Any?>,
    private val orderRevision: MutableState<Any?>,
    private val expiryRevision: MutableState<Any?>,
    private val paymentState: State<*>,
    private val store: AppStoreDataSource,
    private val code: RemoteDronePayCode,
    private val viewModel: RemoteDronePaymentViewModel,
    private val message: String,
    private val verifyCode: String,
    private val refresh: () -> Unit,
    private val onVerify: (RemoteDronePayCode) -> Unit,
    private val onUnlocked: (RemoteDronePayCode) -> Unit,
    private val scope: CoroutineScope,
    private val payMetadata: JsonObject,
) : (BoxScope, Composer, Int) -> Any {

    /**
     * The changed flags must reach the callee as they are, because Compose uses them to decide
     * whether work can be skipped on recomposition.
     */
    override fun invoke(Box: BoxScope, composer: Composer, changed: Int): Any {
        // Arguments are passed by name, so the callee's parameter order, which differs from the
        // constructor's, does not matter. A new state has to be added both to the constructor and
        // to this call.
        return remoteDronePaymentScreenLambdaBox(
            message = message,
            code = code,
            payMetadata = payMetadata,
            paymentState = paymentState,
            scope = scope,
            viewModel = viewModel,
            codeBitmap = codeBitmap,
            pendingBitmap = pendingBitmap,
            refreshRevision = refreshRevision,
            context = context,
            downloadRevision = downloadRevision,
            permissionLauncher = permissionLauncher,
            onVerify = onVerify,
            verifyCode = verifyCode,
            onUnlocked = onUnlocked,
            verifying = verifying,
            store = store,
            refresh = refresh,
            message2 = message2,
            revision = revision,
            orderRevision = orderRevision,
            expiryRevision = expiryRevision,
            `$this$Box` = Box,
            `$composer` = composer,
            `$changed` = changed,
        )
    }
}
