/*
 * Fills a LazyColumn with five items, shown in the order they are added. First comes the main
 * payment section, then an item built from the message and verify code, then one given only the
 * unlock callback, then one driven by the notice-visibility state and the data store, and last one
 * given the refresh callback. The builder keeps no state of its own and only forwards captured
 * values into each item's content. Each content lambda goes through composableLambdaInstance with
 * a fixed key and tracking on, then is cast to the content type that LazyListScope.item expects.
 */
package com.dalnovik.follow.ui.dronedock.remote.home

import android.content.Context
import android.graphics.Bitmap
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.internal.composableLambdaInstance
import com.dalnovik.follow.datastore.AppStoreDataSource
import com.dalnovik.follow.ui.common.view.PhoneInputFieldKtExternalSyntheticLambda1
import com.dalnovik.follow.ui.task.view.TaskAddScreenKtExternalSyntheticLambda76
import kotlinx.coroutines.`CancellableContinuationImpl$$ExternalSyntheticLambda0`
import kotlinx.coroutines.CoroutineScope
import kotlinx.serialization.json.JsonObject

/**
 * The twenty-two values are captured once. Every invocation wraps new item lambdas around these
 * same objects, so items read whatever the objects hold at that moment.
 */
class RemoteDronePaymentScreenKtExternalSyntheticLambda16(
    private val context: Context,
    private val codeBitmap: Bitmap?,
    private val permissionLauncher: ManagedActivityResultLauncher<String?, Boolean?>,
    private val refreshRevision: MutableIntState,
    private val pendingBitmap: MutableState<Any?>,
    private val expired: MutableState<Any?>,
    private val orderRevision: MutableState<Any?>,
    private val downloadRevision: MutableState<Any?>,
    private val verifying: MutableState<Any?>,
    private val revision: MutableState<Any?>,
    private val legacyNoticeVisible: MutableState<Any?>,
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
) : (LazyListScope) -> Any {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(LazyColumn: LazyListScope): Any {
        // The trailing 1 sends the section lambda down its LazyItemScope branch. The mutable
        // states passed here are the caller's own objects, so the section reads and writes the
        // same instances.
        LazyColumn.item(
            content = composableLambdaInstance(
                898519389,
                true,
                RemoteDronePaymentScreenKtExternalSyntheticLambda58(
                    message,
                    code,
                    payMetadata,
                    paymentState,
                    scope,
                    viewModel,
                    pendingBitmap,
                    codeBitmap,
                    context,
                    expired,
                    orderRevision,
                    refreshRevision,
                    downloadRevision,
                    permissionLauncher,
                    onVerify,
                    verifying,
                    revision,
                    1,
                ),
            ) as @Composable LazyItemScope.() -> Unit
        )
        LazyColumn.item(
            content = composableLambdaInstance(
                1249781446,
                true,
                PhoneInputFieldKtExternalSyntheticLambda1(message, verifyCode, 3),
            ) as @Composable LazyItemScope.() -> Unit
        )
        // This item receives only the unlock callback, with no access to the payment state, scope
        // or view model.
        LazyColumn.item(
            content = composableLambdaInstance(
                558877477,
                true,
                `CancellableContinuationImpl$$ExternalSyntheticLambda0`(onUnlocked, 1),
            ) as @Composable LazyItemScope.() -> Unit
        )
        // The trailing 1 picks the lazy-item branch of this lambda, whose cast expects the
        // LazyItemScope receiver supplied here.
        LazyColumn.item(
            content = composableLambdaInstance(
                -132026492,
                true,
                RemoteDronePaymentScreenKtExternalSyntheticLambda53(legacyNoticeVisible, store, 1),
            ) as @Composable LazyItemScope.() -> Unit
        )
        // This last item depends only on the refresh callback and holds none of the screen's
        // states.
        LazyColumn.item(
            content = composableLambdaInstance(
                -822930461,
                true,
                TaskAddScreenKtExternalSyntheticLambda76(refresh, 2),
            ) as @Composable LazyItemScope.() -> Unit
        )
        return Unit
    }
}
