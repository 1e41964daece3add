/*
 * Carries everything the main payment section uses and hands it to one of two section functions.
 * That covers the message, the pay code and its metadata, the payment state, view model and scope,
 * and the code bitmap with its pending state. It also covers the permission launcher, the verify
 * callback, and the expiry, revision and verifying states. When classId is 0 the Column version
 * runs, and any other value runs the LazyColumn version. Both receive the same seventeen captured
 * values, so at this level they differ only in receiver type.
 */
package com.dalnovik.follow.ui.dronedock.remote.home

import android.content.Context
import android.graphics.Bitmap
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import kotlinx.coroutines.CoroutineScope
import kotlinx.serialization.json.JsonObject

/**
 * The LazyColumn builder in this package creates this with classId 1. The states are the caller's
 * own objects, so writes made inside the section are seen by every other holder.
 */
class RemoteDronePaymentScreenKtExternalSyntheticLambda58(
    private val message: String,
    private val code: RemoteDronePayCode,
    private val payMetadata: JsonObject,
    private val paymentState: State<*>,
    private val scope: CoroutineScope,
    private val viewModel: RemoteDronePaymentViewModel,
    private val pendingBitmap: MutableState<Any?>,
    private val codeBitmap: Bitmap?,
    private val context: Context,
    private val expired: MutableState<Any?>,
    private val orderRevision: MutableState<Any?>,
    private val refreshRevision: MutableIntState,
    private val downloadRevision: MutableState<Any?>,
    private val permissionLauncher: ManagedActivityResultLauncher<String?, Boolean?>,
    private val onVerify: (RemoteDronePayCode) -> Unit,
    private val verifying: MutableState<Any?>,
    private val revision: MutableState<Any?>,
    private val classId: Int,
) : (Any?, Any?, Any?) -> Any {
    /**
     * param1 is the layout receiver, param2 the Composer and param3 the change flags. A classId
     * that does not fit the receiver throws a ClassCastException before either section function
     * runs.
     */
    override fun invoke(param1: Any?, param2: Any?, param3: Any?): Any {
        when (classId) {
            0 -> {
                return remoteDronePaymentColumnSection(
                    message = message,
                    code = code,
                    payMetadata = payMetadata,
                    paymentState = paymentState,
                    scope = scope,
                    viewModel = viewModel,
                    pendingBitmap = pendingBitmap,
                    codeBitmap = codeBitmap,
                    context = context,
                    expired = expired,
                    orderRevision = orderRevision,
                    refreshRevision = refreshRevision,
                    downloadRevision = downloadRevision,
                    permissionLauncher = permissionLauncher,
                    onVerify = onVerify,
                    verifying = verifying,
                    revision = revision,
                    `$this$Column` = param1 as ColumnScope,
                    `$composer` = param2 as Composer,
                    `$changed` = param3 as Int,
                )
            }

            else -> {
                // The two argument lists must be kept in step. A value passed to only one section
                // function would leave the Column and LazyColumn layouts working from different
                // data.
                return remoteDronePaymentLazySection(
                    message = message,
                    code = code,
                    payMetadata = payMetadata,
                    paymentState = paymentState,
                    scope = scope,
                    viewModel = viewModel,
                    pendingBitmap = pendingBitmap,
                    codeBitmap = codeBitmap,
                    context = context,
                    expired = expired,
                    orderRevision = orderRevision,
                    refreshRevision = refreshRevision,
                    downloadRevision = downloadRevision,
                    permissionLauncher = permissionLauncher,
                    onVerify = onVerify,
                    verifying = verifying,
                    revision = revision,
                    `$this$LazyColumn` = param1 as LazyItemScope,
                    `$composer` = param2 as Composer,
                    `$changed` = param3 as Int,
                )
            }
        }
    }
}
