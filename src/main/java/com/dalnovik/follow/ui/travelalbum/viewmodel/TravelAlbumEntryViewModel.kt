/*
 * Backs the travel album entry screen: it loads the album list when created, runs a create-task
 * dialog with an optional auto-retouch setup and order binding, shows a per-album mini program
 * code with saving of its image, and routes to the detail or wired transfer pages. Each private
 * MutableStateFlow is exposed read-only for the UI. Network calls are passed to
 * handleResultWithData with onSuccess, onError and onFinally callbacks that write back into these
 * flows. While _isCreating is true, the create dialog's open, dismiss and retouch actions are
 * ignored, so the request cannot change while it is sent.
 */
package com.dalnovik.follow.ui.travelalbum.viewmodel

import android.app.Activity
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest
import androidx.lifecycle.viewModelScope

import com.dalnovik.follow.ui.travelalbum.model.TravelAlbumSelection
import com.hjq.toast.Toaster
import com.dalnovik.follow.base.BaseViewModel
import com.dalnovik.follow.datastore.AppState
import com.dalnovik.follow.datastore.AppStoreDataSource
import com.dalnovik.follow.navigation.AppNavigator
import com.dalnovik.follow.network.model.entity.TravelAlbumAutoRetouchConfiguration
import com.dalnovik.follow.network.model.entity.TravelAlbumAvailableOrderEntity
import com.dalnovik.follow.network.model.entity.TravelAlbumEntity
import com.dalnovik.follow.network.model.request.TravelAlbumCreateRequest
import com.dalnovik.follow.network.repository.NetWorkRepository
import com.dalnovik.follow.network.result.asResult
import com.dalnovik.follow.ui.travelalbum.model.WiredTransferMode
import com.dalnovik.follow.ui.travelalbum.otg.AutoRetouchApi
import com.dalnovik.follow.utils.MMKVUtils
import com.dalnovik.follow.utils.canSaveCreatedImageDirectly
import com.dalnovik.follow.utils.pngFileName
import com.dalnovik.follow.utils.saveShootQueueQrCodeBitmapFromUrl

import java.time.LocalDate
import java.time.format.DateTimeFormatter

import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

/**
 * The context is used to save the QR image and to build the document-picker PendingIntent;
 * autoRetouchApi is only handed to the retouch setting model.
 */
class TravelAlbumEntryViewModel(
    navigator: AppNavigator,
    appState: AppState,
    private val repository: NetWorkRepository,
    private val appStore: AppStoreDataSource,
    private val context: Context,
    autoRetouchApi: AutoRetouchApi,
) : BaseViewModel(navigator, appState) {

    /**
     * Reset to the default on each dialog open and on disable, replaced by the retouch editor's
     * callback, then validated and normalized in confirmCreateTask.
     */
    private val _createConfiguration = MutableStateFlow(TravelAlbumAutoRetouchConfiguration())
    val createConfiguration = _createConfiguration.asStateFlow()
    /**
     * Found by looking up refinedTemplateId in the setting model's templates; empty when no
     * template matches.
     */
    private val _createTemplateName = MutableStateFlow("")
    val createTemplateName = _createTemplateName.asStateFlow()
    /**
     * The scenic id is passed as a bound function reference, so it is read when the model calls
     * it, not fixed at construction.
     */
    val autoRetouchSetting = AutoRetouchSettingModel(
        autoRetouchApi,
        appStore::getCurrentScenicId,
        viewModelScope
    )
    /**
     * Non-null only while the transfer mode choice is showing; openTaskAlbum sets it, and dismiss
     * or confirm clears it.
     */
    private val _pendingTransferAlbum = MutableStateFlow<TravelAlbumEntity?>(null)
    val pendingTransferAlbum = _pendingTransferAlbum.asStateFlow()

    private val _albumList = MutableStateFlow<List<TravelAlbumEntity>>(emptyList())
    val albumList = _albumList.asStateFlow()

    private val _albumTotal = MutableStateFlow(0)
    val albumTotal = _albumTotal.asStateFlow()

    /**
     * Keeps separate flags for the first load and for pull-to-refresh, so each request clears only
     * its own.
     */
    private val _loadingState = MutableStateFlow(TravelAlbumEntryLoadingState(false, false))
    internal val loadingState = _loadingState.asStateFlow()

    private val _isCreating = MutableStateFlow(false)
    val isCreating = _isCreating.asStateFlow()

    private val _showCreateDialog = MutableStateFlow(false)
    val showCreateDialog = _showCreateDialog.asStateFlow()

    private val _bindableOrders = MutableStateFlow<List<TravelAlbumAvailableOrderEntity>>(emptyList())
    val bindableOrders = _bindableOrders.asStateFlow()

    private val _isDownloadingQr = MutableStateFlow(false)
    val isDownloadingQr = _isDownloadingQr.asStateFlow()

    /**
     * Null hides the dialog; albumId lets late code responses check they still belong to the album
     * on screen.
     */
    private val _albumCodeDialog = MutableStateFlow<TravelAlbumCodeDialogState?>(null)
    val albumCodeDialog = _albumCodeDialog.asStateFlow()

    init {
        loadAlbums()
    }

    fun openCreateDialog() {
        if (_isCreating.value)
            return

        // With no scenic id chosen, a toast is shown and the dialog stays closed.
        if (appStore.getCurrentScenicId().isBlank()) {
            Toaster.show("请先选择景区")
            return
        }
        _showCreateDialog.value = true
        // Clears the retouch setup and template name from any earlier attempt, then refreshes the
        // orders that can be bound.
        _createConfiguration.value = TravelAlbumAutoRetouchConfiguration()
        _createTemplateName.value = ""
        loadBindableOrders()
    }

    fun dismissCreateDialog() {
        if (_isCreating.value)
            return
        _showCreateDialog.value = false
    }

    fun refreshAlbums() {
        loadAlbums(true)
    }

    fun openCreateRetouch() {
        if (_isCreating.value)
            return
        // The editor starts from a copy with enabled set to true, even when the current
        // configuration is the default.
        autoRetouchSetting.open(_createConfiguration.value.copy(enabled = true), true) { configuration ->
            _createConfiguration.value = configuration
            _createTemplateName.value =
                autoRetouchSetting.state.value.templates.firstOrNull { it.id == configuration.refinedTemplateId }?.name
                    ?: ""
        }
    }

    fun disableCreateRetouch() {
        if (_isCreating.value)
            return
        _createConfiguration.value = TravelAlbumAutoRetouchConfiguration()
    }

    fun openAlbumCode(album: TravelAlbumEntity) {
        // The dialog opens at once in a loading state with an empty URL, and downloads are refused
        // until loadAlbumMpCode fills the URL in.
        _albumCodeDialog.value = TravelAlbumCodeDialogState(
            albumName = album.name,
            qrImageUrl = "",
            albumId = album.id,
            isLoading = true
        )
        loadAlbumMpCode(album.id)
    }

    fun openTaskDetail(album: TravelAlbumEntity) {
        // The album is stored in the shared selection holder before navigating; for id 42 the
        // route becomes task/travel_album_detail/42.
        TravelAlbumSelection.currentAlbum = album
        toPage("task/travel_album_detail/{albumId}".replace("{albumId}", album.id.toString()))
    }

    fun dismissAlbumCode() {
        _albumCodeDialog.value = null
    }

    /**
     * legacyDestinationUri is null on the direct-save path and holds the picked document when
     * called from onRecoverableWriteResult.
     */
    fun downloadAlbumQrCode(legacyDestinationUri: Uri? = null) {
        val dialogState = _albumCodeDialog.value ?: return
        val qrImageUrl = dialogState.qrImageUrl.trim()
        if (qrImageUrl.isBlank()) {
            Toaster.show("小程序码尚未生成，请稍后重试")
            return
        }
        // Only one download runs at a time; the flag is cleared after the save returns, whether it
        // succeeded or not.
        if (_isDownloadingQr.value)
            return
        _isDownloadingQr.value = true
        viewModelScope.launch {
            // The file name is built from the album id, e.g. travel_album_qr_42; a null result
            // counts as failure.
            val savedPath = context.saveShootQueueQrCodeBitmapFromUrl(
                qrImageUrl,
                "travel_album_qr_${dialogState.albumId}",
                legacyDestinationUri
            )
            _isDownloadingQr.value = false
            if (savedPath != null) {
                Toaster.show("已保存到相册")
            } else {
                Toaster.show("保存失败，请重试")
            }
        }
    }

    /**
     * Saves the code straight away; below Android Q the launcher asks for a destination, and the one
     * picked comes back below.
     */
    fun saveQrImage(launcher: ActivityResultLauncher<IntentSenderRequest>) {
        if (canSaveCreatedImageDirectly()) return downloadAlbumQrCode()
        val createDocument = Intent(Intent.ACTION_CREATE_DOCUMENT)
            .addCategory(Intent.CATEGORY_OPENABLE)
            .setType("image/png")
            .putExtra(Intent.EXTRA_TITLE, pngFileName("travel_album_qr"))
        // Request code 0 and an immutable flag; launching it through an IntentSenderRequest makes
        // the result arrive in onRecoverableWriteResult.
        val request = PendingIntent.getActivity(context, 0, createDocument, PendingIntent.FLAG_IMMUTABLE)
        launcher.launch(IntentSenderRequest.Builder(request).build())
    }

    fun onRecoverableWriteResult(result: ActivityResult) {
        // Only an OK result goes on, passing the picked document's URI; a cancelled picker does
        // nothing.
        if (result.resultCode == Activity.RESULT_OK) downloadAlbumQrCode(result.data?.data)
    }

    fun openTaskAlbum(album: TravelAlbumEntity) {
        _pendingTransferAlbum.value = album
    }

    fun dismissTransferMode() {
        _pendingTransferAlbum.value = null
    }

    fun confirmTransferMode(mode: WiredTransferMode) {
        val album = _pendingTransferAlbum.value ?: return
        // Cleared first so the mode dialog closes; the chosen mode name is stored under
        // wired_transfer_recent_mode before navigating.
        _pendingTransferAlbum.value = null
        MMKVUtils.putString("wired_transfer_recent_mode", mode.name)
        TravelAlbumSelection.currentAlbum = album
        navigateToWiredTransfer(album, mode)
    }

    fun loadAlbums(refreshing: Boolean = false) {
        val state = _loadingState.value
        // Either flag being set drops the call, so a refresh asked for during the first load is
        // ignored.
        if (state.isLoading || state.isRefreshing)
            return

        _loadingState.update { current ->
            if (refreshing) current.copy(isRefreshing = true)
            else current.copy(isLoading = true)
        }

        handleResultWithData(
            repository.travelAlbumList().asResult(),
            onSuccess = {
                _albumTotal.value = it.total
                _albumList.value = it.list
            },
            onFinally = {
                // Only the flag set by this request is cleared
                _loadingState.update { current ->
                    if (refreshing) current.copy(isRefreshing = false)
                    else current.copy(isLoading = false)
                }
            }
        )
    }

    /**
     * Only a success handler is given; on failure the current order list stays.
     */
    fun loadBindableOrders() {
        handleResultWithData(
            repository.travelAlbumAvailableOrders().asResult(),
            onSuccess = { _bindableOrders.value = it }
        )
    }

    private fun loadAlbumMpCode(albumId: Int) {
        handleResultWithData(
            repository.travelAlbumMpCode(albumId).asResult(),
            onSuccess = {
                _albumCodeDialog.update { state ->
                    if (state != null && state.albumId == albumId) {
                        state.copy(
                            isLoading = false,
                            qrImageUrl = it.mpCodeOssUrl.trim()
                        )
                    } else {
                        state
                    }
                }
            },
            onError = { message, _ ->
                _albumCodeDialog.update { state ->
                    if (state != null && state.albumId == albumId) {
                        state.copy(isLoading = false)
                    } else {
                        state
                    }
                }
                Toaster.show(message.ifBlank { "获取小程序码失败" })
            }
        )
    }

    private fun navigateToWiredTransfer(album: TravelAlbumEntity?, mode: WiredTransferMode) {
        // A blank or missing order number falls back to the album id, so orderNumber "" with id 42
        // sends "42"; a null album gives "" and albumId 0.
        val orderNumber = album?.orderNumber?.takeIf { it.isNotBlank() } ?: album?.id?.toString().orEmpty()
        toPage(
            "task/wired_transfer",
            mapOf(
                "orderNumber" to orderNumber,
                "albumId" to (album?.id ?: 0),
                "transferMode" to mode.name,
                "albumName" to (album?.name ?: ""),
                "phone" to (album?.displayPhone ?: ""),
                "scenicSpotId" to 0,
                "scenicSpotName" to ""
            )
        )
    }

    /**
     * mode is the UI value (MODE_*), mapped to the API type; any value other than the two
     * constants is sent as the pre-order API type.
     */
    fun confirmCreateTask(
        mode: Int,
        freeCount: String,
        singlePrice: String,
        retouchPrice: String,
        packagePrice: String,
        order: TravelAlbumAvailableOrderEntity?
    ) {
        if (_isCreating.value)
            return

        if (appStore.getCurrentScenicId().isBlank()) {
            Toaster.show("请先选择景区")
            return
        }

        val normalizedMode = when (mode) {
            MODE_PRE_SHOOT -> API_TYPE_PRE_SHOOT
            MODE_PRE_ORDER -> API_TYPE_PRE_ORDER
            else -> API_TYPE_PRE_ORDER
        }
        // The current retouch configuration must pass isValid before the name or request is built.
        if (!_createConfiguration.value.isValid()) {
            Toaster.show("请选择有效的精修模板")
            return
        }
        // Pre-order uses the bound order's project name when it is not blank; every other case
        // gets a dated sequence name.
        val albumName = when (mode) {
            MODE_PRE_ORDER -> {
                order?.projectName?.takeIf { it.isNotBlank() } ?: buildTodayAlbumName()
            }

            else -> {
                buildTodayAlbumName()
            }
        }
        if (mode == MODE_PRE_ORDER && order == null) {
            Toaster.show("请选择绑定订单")
            return
        }
        if (mode == MODE_PRE_SHOOT && singlePrice.isBlank()) {
            Toaster.show("请输入单张照片价格")
            return
        }
        // Parsed for every mode, but only pre-shoot requires a number.
        val parsedSinglePrice = singlePrice.toDoubleOrNull()
        if (mode == MODE_PRE_SHOOT && parsedSinglePrice == null) {
            Toaster.show("请输入有效的单张照片价格")
            return
        }
        // Pre-shoot sends the free count (0 if not an integer), single price, package price (0.0
        // if not a number) and a fixed material price of 0.0; pre-order sends only name, type and
        // order number. Both get the normalized retouch configuration.
        val request = when (normalizedMode) {
            API_TYPE_PRE_SHOOT -> TravelAlbumCreateRequest(
                name = albumName,
                type = normalizedMode,
                materialNum = freeCount.toIntOrNull() ?: 0,
                photoPrice = parsedSinglePrice,
                materialPackagePrice = packagePrice.toDoubleOrNull() ?: 0.0,
                materialPrice = 0.0
            )

            else -> TravelAlbumCreateRequest(
                name = albumName,
                type = normalizedMode,
                orderNumber = order?.orderNumber
            )
        }.copy(autoRetouchConfig = _createConfiguration.value.normalized())
        // Set just before sending, which locks the dialog actions until onFinally clears it.
        _isCreating.value = true

        handleResultWithData(
            repository.travelAlbumCreate(request).asResult(),
            onSuccess = {
                _showCreateDialog.value = false
                Toaster.show("任务创建成功")
                loadAlbums()
            },
            onError = { message, _ ->
                when {
                    // When an order is already linked, the available orders are reloaded so the
                    // stale choice goes away; other non-blank messages are shown as they are, and
                    // a blank message shows nothing.
                    message.contains("订单已关联") -> {
                        Toaster.show("该订单已关联旅拍相册，请刷新后重新选择")
                        loadBindableOrders()
                    }

                    message.isNotBlank() -> {
                        Toaster.show(message)
                    }
                }
            },
            onFinally = {
                _isCreating.value = false
            }
        )
    }

    private fun buildTodayAlbumName(): String {
        // The date comes from LocalDate.now() in the system default zone, in the form yyyy-MM-dd.
        val datePart = LocalDate.now().format(ALBUM_DATE_FORMATTER)
        // Counts only albums in the loaded list whose createdAt starts with today's date; two such
        // albums give sequence 3.
        val sequence = _albumList.value.count { it.createdAt.startsWith(datePart) } + 1
        // padStart makes 3 into 003; values of four digits or more are left as they are.
        return "$datePart-${sequence.toString().padStart(3, '0')}"
    }

    companion object {
        /**
         * UI modes are 0 and 1, while API types are 1 and 2, so MODE_PRE_ORDER and
         * API_TYPE_PRE_SHOOT share the value 1 and must not be mixed.
         */
        private val ALBUM_DATE_FORMATTER = DateTimeFormatter.ofPattern("yyyy-MM-dd")
        const val API_TYPE_PRE_SHOOT = 1
        const val API_TYPE_PRE_ORDER = 2
        const val MODE_PRE_SHOOT = 0
        const val MODE_PRE_ORDER = 1
    }
}
