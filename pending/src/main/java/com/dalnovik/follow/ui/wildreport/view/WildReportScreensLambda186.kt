/*
 * Turns one argument into screen work, picking one of nine bodies by classId: building lazy-list
 * rows, handling a permission result, forwarding text-input or settings-JSON calls, navigating, or
 * opening a photo preview. The primary constructor stores up to five captured values in order. The
 * three secondary constructors reorder or drop their parameters so that each value sits in the
 * slot its branch reads. Each branch casts the argument and its slots to the types it expects, so
 * a classId must be paired with values of matching types, or a ClassCastException is thrown. Most
 * branches return Unit; branches 1 and 5 return whatever their delegate returns.
 */
package com.dalnovik.follow.ui.wildreport.view

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.text.input.internal.AndroidLegacyPlatformTextInputServiceAdapter
import androidx.compose.foundation.text.input.internal.LegacyTextInputMethodRequest
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.text.input.ImeOptions
import androidx.compose.ui.text.input.TextFieldValue
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import androidx.navigation.NavHostController
import com.hjq.toast.Toaster
import com.dalnovik.follow.network.model.response.InviteInfoResponse
import com.dalnovik.follow.ui.alive.view.AddAliveModalLambda8
import com.dalnovik.follow.ui.alive.view.AliveDetailsScreenLambda24
import com.dalnovik.follow.ui.common.dialog.MediaPreviewItem
import com.dalnovik.follow.ui.dronedock.remote.home.RemoteDronePaymentState
import com.dalnovik.follow.ui.home.view.HomeTabScreenLambda29
import com.dalnovik.follow.ui.home.view.HomeTabScreenLambda39
import com.dalnovik.follow.ui.info.view.UserInfoScreenLambda39
import com.dalnovik.follow.ui.invite.view.`ComposableSingletons$PhotographerInviteScreenKt`
import com.dalnovik.follow.ui.scenicmaterials.remote.`ComposableSingletons$RemoteScenicMaterialsScreenKt`
import com.dalnovik.follow.ui.scenicmaterials.remote.RemoteScenicClip
import com.dalnovik.follow.ui.scenicmaterials.remote.RemoteScenicGroup
import com.dalnovik.follow.ui.scenicmaterials.remote.RemoteScenicMaterialsState
import com.dalnovik.follow.ui.scenicmaterials.remote.RemoteScenicMaterialsViewModel
import com.dalnovik.follow.ui.scenicmaterials.remote.RemoteScenicSession
import com.dalnovik.follow.ui.scenicqueue.viewmodel.ScenicQueueSettingsViewModel
import com.dalnovik.follow.ui.training.data.TrainingAttemptDetail
import com.dalnovik.follow.ui.training.data.TrainingContext
import com.dalnovik.follow.ui.training.data.TrainingResultSeedStore
import com.dalnovik.follow.ui.training.navigation.TrainingNavigationLambda25
import com.dalnovik.follow.ui.training.view.TrainingExamScreenLambda13
import com.dalnovik.follow.ui.training.viewmodel.TrainingExamUiState
import com.dalnovik.follow.ui.training.viewmodel.TrainingExamViewModel
import com.dalnovik.follow.ui.travelalbum.model.AutoRetouchRecord
import com.dalnovik.follow.ui.travelalbum.model.AutoRetouchState
import com.dalnovik.follow.ui.travelalbum.model.TravelAlbumPreviewAssetKind
import com.dalnovik.follow.ui.travelalbum.model.TravelAlbumPreviewConfiguration
import com.dalnovik.follow.ui.travelalbum.model.TravelAlbumPreviewNode
import com.dalnovik.follow.ui.travelalbum.model.TravelAlbumPreviewSwipeMode
import com.dalnovik.follow.ui.travelalbum.model.WiredTransferPhotoItem
import com.dalnovik.follow.ui.travelalbum.viewmodel.WiredCameraTransferViewModel
import com.dalnovik.follow.ui.wildreport.viewmodel.WildReportSubmitViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.serialization.json.JsonElement

/**
 * Shared one-argument callback for several screens; [classId] selects which body runs
 * and the captured values are kept in [first] to [fifth].
 */
@Suppress("UNCHECKED_CAST")
class WildReportScreensLambda186(
    @JvmField val first: Any?,
    @JvmField val second: Any?,
    @JvmField val third: Any?,
    @JvmField val fourth: Any?,
    @JvmField val fifth: Any?,
    @JvmField val classId: Int,
) : (Any?) -> Any? {

    /**
     * Used for branch 4; the function lands in first and the state in second, which is where the
     * branch reads its retry callback and its materials state.
     */
    constructor(
        state: State<*>,
        function: Function0<*>,
        model: RemoteScenicMaterialsViewModel,
        state1: MutableState<*>,
        scope: CoroutineScope,
    ) : this(function, state, model, state1, scope, 4)

    /**
     * Used for branch 7; only the first five parameters are stored, and that branch reads just
     * fourth and fifth.
     */
    constructor(
        configuration: TravelAlbumPreviewConfiguration,
        list: List<*>,
        scope: CoroutineScope,
        state: MutableState<*>,
        state1: MutableIntState,
        node: TravelAlbumPreviewNode,
        state2: PagerState,
    ) : this(configuration, list, scope, state, state1, 7)

    /**
     * Used for branch 2; slots are first = save callback, second = payment state, third =
     * requested revision, fourth = bitmap holder, fifth = message holder.
     */
    constructor(
        function: Function1<*, *>,
        state: MutableState<*>,
        state1: MutableState<*>,
        state2: State<*>,
        state3: MutableState<*>,
    ) : this(function, state2, state, state1, state3, 2)

    /**
     * The argument's type depends on classId: a LazyListScope for 0, 3 and 4, a text-input request
     * for 1, a Boolean for 2, a JsonElement for 5, an attempt id for 6, an asset kind for 7, and a
     * photo id for every other value.
     */
    override fun invoke(argument: Any?): Any? {
        when (classId) {
            // Builds the submit-form list: one static item, then seven items sharing the same
            // model and state, in call order. None of them has a key, so rows are identified only
            // by position.
            0 -> {
                val scope = argument as LazyListScope
                scope.item(content = `ComposableSingletons$WildReportScreensKt`.`lambda$299958323`)
                val model = first as WildReportSubmitViewModel
                val state = second as State<*>
                scope.item(
                    content = composableLambdaInstance(1240890140, true, WildReportScreensLambda85(model, state, 2))
                        as @Composable LazyItemScope.() -> Unit,
                )
                val activity = third as Activity
                scope.item(
                    content = composableLambdaInstance(-1256626693, true, WildReportScreensLambda17(model, activity, state, 1))
                        as @Composable LazyItemScope.() -> Unit,
                )
                scope.item(
                    content = composableLambdaInstance(540823770, true, WildReportScreensLambda85(model, state, 3))
                        as @Composable LazyItemScope.() -> Unit,
                )
                val context = fourth as Context
                val launcher = fifth as ManagedActivityResultLauncher<*, *>
                scope.item(
                    content = composableLambdaInstance(-1956693063, true, WildReportScreensLambda70(context, model, launcher, state, 1))
                        as @Composable LazyItemScope.() -> Unit,
                )
                scope.item(
                    content = composableLambdaInstance(-159242600, true, WildReportScreensLambda85(model, state, 4))
                        as @Composable LazyItemScope.() -> Unit,
                )
                scope.item(
                    content = composableLambdaInstance(1638207863, true, WildReportScreensLambda17(model, activity, state, 2))
                        as @Composable LazyItemScope.() -> Unit,
                )
                scope.item(
                    content = composableLambdaInstance(-859308970, true, WildReportScreensLambda85(model, state, 5))
                        as @Composable LazyItemScope.() -> Unit,
                )
                return Unit
            }
            // Calls the adapter's static helper with the captured values reordered; the stored
            // TextFieldValue goes first and the request last. The helper's result is returned
            // unchanged.
            1 -> {
                val request = argument as LegacyTextInputMethodRequest
                val adapter = second as AndroidLegacyPlatformTextInputServiceAdapter
                val options = third as ImeOptions
                val onEditCommand = fourth as Function1<Any?, Any?>
                return AndroidLegacyPlatformTextInputServiceAdapter.`$r8$lambda$eXsvXz9bHH_t555eSw8cha9gMk4`(
                    first as TextFieldValue,
                    adapter,
                    options,
                    onEditCommand,
                    fifth as Function1<Any?, Any?>,
                    request,
                )
            }
            // Handles a permission result for saving the payment-code bitmap.
            2 -> {
                val granted = argument as Boolean
                val revisionState = third as MutableState<Int?>
                // The pending revision is read and then cleared before any check, so each request
                // is used at most once. A repeated callback finds null and saves nothing.
                val requestedRevision = revisionState.value
                revisionState.value = null
                val bitmap = (fourth as MutableState<*>).value as Bitmap?
                if (granted && bitmap != null) {
                    val paymentState = second as State<RemoteDronePaymentState>
                    if (paymentState.value.payCode != null) {
                        val codeRevision = paymentState.value.codeRevision
                        // Saves only if the code has not been regenerated since the request. For
                        // example, requested 3 with codeRevision still 3 saves; requested 3 with
                        // codeRevision now 4 returns quietly, with no message.
                        if (requestedRevision != null && requestedRevision == codeRevision) {
                            (first as Function1<Bitmap, Any?>).invoke(bitmap)
                            return Unit
                        }
                    }
                }
                // Only a denial sets the message. A granted request that is skipped for a missing
                // bitmap, a missing pay code or a stale revision leaves the message unchanged.
                if (!granted) {
                    (fifth as MutableState<String?>).value = "未授予相册保存权限，可稍后重试"
                }
                return Unit
            }
            // Builds the invite list as three unkeyed items in order: a content item from the
            // bitmap, the invite response and three optional callbacks, then an item from the
            // response, then a static item.
            3 -> {
                val scope = argument as LazyListScope
                val response = third as InviteInfoResponse?
                val firstCallback = fourth as Function1<*, *>?
                val secondCallback = fifth as Function1<*, *>?
                val bitmap = first as Bitmap?
                val thirdCallback = second as Function1<*, *>?
                scope.item(
                    content = composableLambdaInstance(
                        -483884594,
                        true,
                        AddAliveModalLambda8(bitmap, thirdCallback, response, firstCallback, secondCallback, 6),
                    ) as @Composable LazyItemScope.() -> Unit,
                )
                scope.item(
                    content = composableLambdaInstance(1442466807, true, HomeTabScreenLambda29(response, 16))
                        as @Composable LazyItemScope.() -> Unit,
                )
                scope.item(content = `ComposableSingletons$PhotographerInviteScreenKt`.`_lambda$_268205674`)
                return Unit
            }
            // Builds the keyed remote-materials list. The string keys and clip ids must stay
            // unique across the whole list, because a lazy list rejects duplicate keys.
            4 -> {
                val scope = argument as LazyListScope
                val state = second as State<RemoteScenicMaterialsState>
                // Always the first row, whatever the loading or error state.
                scope.item(
                    key = "retention",
                    content = composableLambdaInstance(1303625697, true, TrainingExamScreenLambda13(state, 16))
                        as @Composable LazyItemScope.() -> Unit,
                )
                // With no groups yet, the error is not added as a row here.
                val error = state.value.error
                if (error != null) {
                    // Only shown inline when there is already content to keep on screen.
                    val refreshError = if (state.value.groups.isNotEmpty()) error else null
                    if (refreshError != null) {
                        val onRetry = first as Function0<*>
                        scope.item(
                            key = "refresh-error",
                            content = composableLambdaInstance(-1709102399, true, WildReportScreensLambda189(refreshError, onRetry, 3))
                                as @Composable LazyItemScope.() -> Unit,
                        )
                    }
                }
                // For each group, emits in order: a header, the first visible clip on its own, the
                // other visible clips in rows of two, an empty placeholder, an expand toggle and a
                // spacer.
                val model = third as RemoteScenicMaterialsViewModel
                state.value.groups.forEachIndexed { index, group: RemoteScenicGroup ->
                    scope.item(
                        key = "header-" + group.session.id,
                        content = composableLambdaInstance(859167872, true, AliveDetailsScreenLambda24(index, group, model, state))
                            as @Composable LazyItemScope.() -> Unit,
                    )
                    val session: RemoteScenicSession = group.session
                    val expanded = state.value.expanded.contains(session.id)
                    val clips = group.clips
                    // Collapsed groups show at most five clips. For example, eight clips collapsed
                    // show five: the first alone plus rows [2,3] and [4,5]. Expanded, they show
                    // the first plus rows of 2, 2, 2 and 1.
                    val visibleClips: List<RemoteScenicClip> = if (expanded) clips else clips.take(5)
                    val firstClip: RemoteScenicClip? = visibleClips.firstOrNull()
                    // The same selection holder is passed to the single-clip item and to every
                    // two-clip row.
                    val selection = fourth as MutableState<*>
                    if (firstClip != null) {
                        scope.item(
                            key = firstClip.id,
                            content = composableLambdaInstance(117198984, true, AddAliveModalLambda8(firstClip, model, group, state, selection, 8))
                                as @Composable LazyItemScope.() -> Unit,
                        )
                    }
                    // Remaining clips are laid out two per row.
                    for (row in visibleClips.drop(1).chunked(2)) {
                        scope.item(
                            key = "row-" + row.first().id,
                            content = composableLambdaInstance(961314853, true, AddAliveModalLambda8(row, model, group, state, selection, 9))
                                as @Composable LazyItemScope.() -> Unit,
                        )
                    }
                    val id = session.id
                    // The placeholder is emitted only when there are no clips at all, because with
                    // any clips at least one is visible.
                    if (visibleClips.isEmpty()) {
                        scope.item(
                            key = "no-clips-$id",
                            content = `ComposableSingletons$RemoteScenicMaterialsScreenKt`.`lambda$54629317`,
                        )
                    }
                    // The toggle appears only when collapsing would hide something, that is, with
                    // six or more clips; it gets the current expanded flag.
                    if (clips.size > 5) {
                        scope.item(
                            key = "expand-$id",
                            content = composableLambdaInstance(1725963374, true, UserInfoScreenLambda39(model, group, expanded, 7))
                                as @Composable LazyItemScope.() -> Unit,
                        )
                    }
                    // Each group ends with its own spacer, keyed by session id.
                    scope.item(
                        key = "space-$id",
                        content = `ComposableSingletons$RemoteScenicMaterialsScreenKt`.`lambda$1793401449`,
                    )
                }
                // Load-more is emitted only after at least one page, when page is above 0, and
                // while fewer groups than total are loaded. For example, page 1 with 20 of 45
                // loaded adds it; page 0 never does.
                if (state.value.page > 0 && state.value.groups.size < state.value.total) {
                    val coroutineScope = fifth as CoroutineScope
                    scope.item(
                        key = "load-more",
                        content = composableLambdaInstance(1529096572, true, HomeTabScreenLambda39(state, coroutineScope, model, 23))
                            as @Composable LazyItemScope.() -> Unit,
                    )
                } else if (state.value.groups.isNotEmpty() &&
                    !state.value.loading &&
                    !state.value.loadingMore &&
                    state.value.groups.size >= state.value.total
                ) {
                    // The end marker needs loaded groups, no load in progress and everything
                    // fetched. Because of the else, it never appears together with load-more.
                    scope.item(
                        key = "end",
                        content = `ComposableSingletons$RemoteScenicMaterialsScreenKt`.`lambda$1577500133`,
                    )
                }
                return Unit
            }
            // Forwards the JSON element to the view model's static handler with the captured text
            // values and longs, and returns the handler's result.
            5 -> {
                val secondLong = fifth as Long?
                val element = argument as JsonElement
                val model = first as ScenicQueueSettingsViewModel
                val firstText = second as String?
                val firstLong = fourth as Long?
                return ScenicQueueSettingsViewModel.onSettingsJson(model, firstText, third as String?, firstLong, secondLong, element)
            }
            // Hands the submitted result to the result screen through the shared store, then
            // navigates.
            6 -> {
                val store = first as TrainingResultSeedStore
                val trainingContext = second as TrainingContext?
                val model = third as TrainingExamViewModel
                val controller: NavController = fourth as NavHostController
                val entry = fifth as NavBackStackEntry
                val attemptId = argument as String
                val submittedResult: TrainingAttemptDetail? = (model.state.value as TrainingExamUiState).submittedResult
                // The store is locked while written. The seed is cleared to null unless both the
                // context and the submitted result exist, so an earlier seed is not left for this
                // attempt.
                synchronized(store) {
                    store.seed = if (trainingContext != null && submittedResult != null) {
                        trainingContext to submittedResult
                    } else {
                        null
                    }
                }
                // The seed is written before navigating, so the destination finds it already in
                // place. The attempt id is URL-encoded so it stays a single path segment; "a/b"
                // becomes "a%2Fb".
                controller.navigate("training/result/" + Uri.encode(attemptId), TrainingNavigationLambda25(entry, 0))
                return Unit
            }
            // Records the chosen asset kind.
            7 -> {
                val kind = argument as TravelAlbumPreviewAssetKind
                val configuration = first as TravelAlbumPreviewConfiguration
                val swipeMode = TravelAlbumPreviewSwipeMode.PROJECTS_ONLY
                (fourth as MutableState<TravelAlbumPreviewAssetKind?>).value = kind
                val revision = fifth as MutableIntState
                // Bumping the counter signals a new selection even when the same kind is chosen
                // again, since assigning an equal value to the kind state may not be seen as a
                // change.
                revision.intValue = revision.intValue + 1
                return Unit
            }
            else -> {
                // Handles a tap on a transferred photo; nothing happens while the Boolean state in
                // second is true.
                val photoId = argument as String
                if (!(second as State<Boolean>).value) {
                    val item = (third as State<List<WiredTransferPhotoItem>>).value.firstOrNull { it.id == photoId }
                    val autoRetouch: AutoRetouchRecord? = item?.autoRetouch
                    val retouchState: AutoRetouchState? = autoRetouch?.state
                    val model = first as WiredCameraTransferViewModel
                    // A finished auto-retouch opens the retouch preview instead of the plain
                    // gallery. A photo id not in the list gives a null state and falls through.
                    if (retouchState == AutoRetouchState.COMPLETED) {
                        model.openRetouchPreview(photoId)
                        return Unit
                    }
                    // Only photos with a non-blank preview URL are kept, paired with their URL, in
                    // filteredPhotos order.
                    val previews = model.filteredPhotos().mapNotNull { photo: WiredTransferPhotoItem ->
                        val url = model.previewUrlFor(photo.id)
                        if (url.isBlank()) null else photo.id to url
                    }
                    // The index is taken in the kept list, not in filteredPhotos, so it lines up
                    // with the preview list set below. For example, photos A (blank URL), B and C:
                    // tapping C gives previews [B, C] and index 1.
                    val index = previews.indexOfFirst { it.first == photoId }
                    // The tapped photo may be filtered out or have no URL; a toast is shown and no
                    // state changes.
                    if (index < 0) {
                        Toaster.show("暂无法预览该照片")
                        return Unit
                    }
                    (fourth as MutableState<Int?>).value = index
                    (fifth as MutableState<List<MediaPreviewItem>>).value = previews.map { MediaPreviewItem(it.second, 1) }
                    return Unit
                }
                // Ignored entirely when the Boolean gate in second is true.
                return Unit
            }
        }
    }
}
