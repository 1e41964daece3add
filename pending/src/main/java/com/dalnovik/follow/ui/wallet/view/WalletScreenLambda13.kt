/*
 * Packs many no-argument click handlers into one class: classId picks the action, and each branch
 * casts the two stored values, fourth and first, to whatever that action needs. The secondary
 * constructor fixes classId 21 for a wild-report submit result. The casts happen only on invoke,
 * so passing the wrong types for a classId compiles but throws ClassCastException when the handler
 * fires. Every branch ends by returning Unit, whatever it called.
 */
package com.dalnovik.follow.ui.wallet.view

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.runtime.MutableState
import androidx.navigation.NavHostController
import com.hjq.toast.Toaster
import com.dalnovik.follow.network.model.entity.WriteOffEntity
import com.dalnovik.follow.network.model.response.TravelAlbumAIJobFilter
import com.dalnovik.follow.network.model.response.TravelAlbumAIJobTarget
import com.dalnovik.follow.network.model.response.WriteOffOrderResponse
import com.dalnovik.follow.ui.common.dialog.MediaPreviewItem
import com.dalnovik.follow.ui.training.data.TrainingLearnerStatus
import com.dalnovik.follow.ui.training.data.TrainingQuestionOption
import com.dalnovik.follow.ui.training.data.TrainingTaskSummary
import com.dalnovik.follow.ui.training.view.TrainingCenterLoadBlock
import com.dalnovik.follow.ui.training.viewmodel.TrainingCenterViewModel
import com.dalnovik.follow.ui.training.viewmodel.TrainingExamViewModel
import com.dalnovik.follow.ui.training.viewmodel.TrainingReadingViewModel
import com.dalnovik.follow.ui.travelalbum.model.TravelAlbumAIRetouchTemplateState
import com.dalnovik.follow.ui.travelalbum.model.TravelAlbumPreviewAsset
import com.dalnovik.follow.ui.travelalbum.model.TravelAlbumPreviewAssetKind
import com.dalnovik.follow.ui.travelalbum.model.WiredTransferMode
import com.dalnovik.follow.ui.travelalbum.model.WiredTransferTimeSlot
import com.dalnovik.follow.ui.travelalbum.view.CameraHistoryDateSection
import com.dalnovik.follow.ui.travelalbum.view.CameraHistoryImportSheetCallbacks
import com.dalnovik.follow.ui.travelalbum.view.CameraHistoryImportSheetState
import com.dalnovik.follow.ui.travelalbum.view.WiredCameraTransferRouteLambda11
import com.dalnovik.follow.ui.travelalbum.viewmodel.TravelAlbumDetailViewModel
import com.dalnovik.follow.ui.travelalbum.viewmodel.TravelAlbumEntryViewModel
import com.dalnovik.follow.ui.travelalbum.viewmodel.WiredCameraTransferViewModel
import com.dalnovik.follow.ui.wallet.data.WalletTab
import com.dalnovik.follow.ui.wallet.viewmodel.WalletViewModel
import com.dalnovik.follow.ui.wildreport.model.WildReportAttachment
import com.dalnovik.follow.ui.wildreport.model.WildReportFilter
import com.dalnovik.follow.ui.wildreport.model.WildReportSubmitResult
import com.dalnovik.follow.ui.wildreport.model.WildReportSupplementRecord
import com.dalnovik.follow.ui.wildreport.model.WildReportType
import com.dalnovik.follow.utils.MMKVUtilsLambda0
import com.dalnovik.follow.utils.MediaPickerPickImageUris
import com.dalnovik.follow.utils.MediaType
import com.dalnovik.follow.utils.ToastUtils
import com.dalnovik.follow.utils.canSaveCreatedImageDirectly
import com.dalnovik.follow.utils.pngFileName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.launch

/**
 * 根据 classId 分派的无参点击回调集合。
 */
class WalletScreenLambda13(
    private val classId: Int,
    private val fourth: Any?,
    private val first: Any?,
) : Function0<Any?> {

    /**
     * Puts the callback into fourth and the submit result into first, which is how branch 21 reads
     * them.
     */
    constructor(walletSection: WildReportSubmitResult, activeWalletUiState: Function1<Any?, Unit>) : this(
        21,
        activeWalletUiState,
        walletSection,
    )

    /**
     * Reads first as arg1 and fourth as fn1 once. Each branch fixes their roles, not their
     * position. For example, branch 7 reads sheet state from fourth and callbacks from first,
     * while branch 15 reads a view model from fourth and a MutableState<Boolean> from first.
     */
    override fun invoke(): Any? {
        val arg1 = first
        val fn1 = fourth

        when (classId) {
            0 -> {
                (fn1 as (WalletTab) -> Unit).invoke(arg1 as WalletTab)
            }

            // The task id is URL-encoded so that characters such as / or ? in it cannot split the
            // route. This handler always sends resetDraft=false.
            1 -> {
                val taskId = arg1 as String
                (fn1 as NavHostController).navigate(
                    "training/exam/${Uri.encode(taskId)}?resetDraft=false",
                )
            }

            // UNDISPATCHED makes the coroutine run in the caller's thread until its first
            // suspension before launch returns.
            2 -> {
                (fn1 as CoroutineScope).launch(start = CoroutineStart.UNDISPATCHED) {
                    (arg1 as TrainingCenterViewModel).TrainingCenterLoadBlock()
                }
            }

            3 -> {
                (fn1 as (TrainingLearnerStatus) -> Unit).invoke(arg1 as TrainingLearnerStatus)
            }

            4 -> {
                (fn1 as (TrainingTaskSummary, Boolean) -> Unit)
                    .invoke(arg1 as TrainingTaskSummary, true)
            }

            5 -> {
                (fn1 as TrainingReadingViewModel).onPageHidden()
                (arg1 as () -> Unit).invoke()
            }

            6 -> {
                val optionId = (arg1 as TrainingQuestionOption).id
                (fn1 as TrainingExamViewModel).selectOption(optionId)
            }

            // A click is ignored while an import runs. Otherwise it first closes the help panel if
            // that panel is shown, and dismisses the sheet only when the panel is already hidden.
            // From the help view, two presses are needed to close the sheet.
            7 -> {
                val uiState = fn1 as CameraHistoryImportSheetState
                if (!uiState.isImporting) {
                    val callbacks = arg1 as CameraHistoryImportSheetCallbacks
                    if (uiState.isSonyMtpHelpVisible) {
                        callbacks.onHideSonyMtpHelp()
                    } else {
                        callbacks.onDismiss()
                    }
                }
            }

            8 -> {
                (fn1 as CameraHistoryImportSheetCallbacks)
                    .onImportSelected(arg1 as List<String>)
            }

            9 -> {
                (fn1 as (CameraHistoryDateSection) -> Unit)
                    .invoke(arg1 as CameraHistoryDateSection)
            }

            // Stores fourth, which must be a String, into the state held in first.
            10 -> {
                @Suppress("UNCHECKED_CAST")
                (arg1 as MutableState<String>).value = fn1 as String
            }

            11 -> {
                (fn1 as (WiredTransferMode) -> Unit).invoke(arg1 as WiredTransferMode)
            }

            12 -> {
                (fn1 as (TravelAlbumAIJobTarget) -> Unit)
                    .invoke(arg1 as TravelAlbumAIJobTarget)
            }

            13 -> {
                (fn1 as (TravelAlbumAIJobFilter) -> Unit)
                    .invoke(arg1 as TravelAlbumAIJobFilter)
            }

            // While a submission is in progress the callback is skipped, so repeated taps cannot
            // start a second submit.
            14 -> {
                if (!(fn1 as TravelAlbumAIRetouchTemplateState).isSubmitting) {
                    @Suppress("UNCHECKED_CAST")
                    (arg1 as () -> Unit).invoke()
                }
            }

            // The Boolean state in first is set to false before the delete request is issued.
            15 -> {
                @Suppress("UNCHECKED_CAST")
                (arg1 as MutableState<Boolean>).value = false
                (fn1 as TravelAlbumDetailViewModel).requestDeleteAlbum()
            }

            // When canSaveCreatedImageDirectly() is true, the view model saves the QR code itself.
            // Otherwise the launcher in first starts with a PNG file name built from
            // travel_album_qr, and whoever registered that launcher handles the resulting Uri.
            16 -> {
                if (canSaveCreatedImageDirectly()) {
                    (fn1 as TravelAlbumEntryViewModel).downloadAlbumQrCode()
                } else {
                    @Suppress("UNCHECKED_CAST")
                    (arg1 as ManagedActivityResultLauncher<String, android.net.Uri?>)
                        .launch(pngFileName("travel_album_qr"))
                }
            }

            17 -> {
                val asset = arg1 as TravelAlbumPreviewAsset
                (fn1 as (TravelAlbumPreviewAssetKind) -> Unit).invoke(asset.kind)
            }

            // Without an Activity the picker cannot open, so only a toast is shown. Picker results
            // go to a WiredCameraTransferRouteLambda11 built with the view model from first and id
            // 0.
            18 -> {
                val activity = fn1 as Activity?
                if (activity != null) {
                    val onResult = WiredCameraTransferRouteLambda11(arg1 as WiredCameraTransferViewModel, 0)
                    val onCancel = MMKVUtilsLambda0(23)
                    // 从系统相册选择最多 50 张图片
                    ToastUtils.launch(activity, MediaType.IMAGE, 50, false, MediaPickerPickImageUris(), onResult)
                } else {
                    Toaster.show("无法打开相册")
                }
            }

            19 -> {
                val slotId = (arg1 as WiredTransferTimeSlot).id
                (fn1 as (String) -> Unit).invoke(slotId)
            }

            20 -> {
                (fn1 as WalletViewModel)
                    .toWithdrawBankWithData(arg1 as NavHostController)
            }

            // takeIf turns a serverId of 0 or below into null, just like a missing one. So
            // serverId 0 shows the toast instead of opening details, while serverId 42 is passed
            // to the callback.
            21 -> {
                val report = arg1 as WildReportSubmitResult
                val reportId = report.record.serverId?.takeIf { it > 0 }
                if (reportId != null) {
                    (fn1 as (Int) -> Unit).invoke(reportId)
                } else {
                    Toaster.show("暂未获取到举报详情编号")
                }
            }

            22 -> {
                (fn1 as (WildReportFilter) -> Unit)
                    .invoke(arg1 as WildReportFilter)
            }

            // Because the number is trimmed first, a string of only spaces shows the
            // nothing-to-copy toast. Otherwise the trimmed value, not the raw one, goes to the
            // clipboard.
            23 -> {
                val reportNumber = (arg1 as String).trim()
                if (reportNumber.isBlank()) {
                    Toaster.show("暂无举报编号可复制")
                } else {
                    (fn1 as Context)
                        .getSystemService(Context.CLIPBOARD_SERVICE)
                        .let { it as? ClipboardManager }
                        ?.setPrimaryClip(ClipData.newPlainText("举报编号", reportNumber))
                    Toaster.show("举报编号已复制")
                }
            }

            24 -> {
                val attachmentId = (arg1 as WildReportAttachment).id
                (fn1 as (String) -> Unit).invoke(attachmentId)
            }

            25 -> {
                (fn1 as (WildReportType) -> Unit).invoke(arg1 as WildReportType)
            }

            // Builds previews from the record's media. A URL is kept only if it parses, has an
            // http or https scheme in any case, and has a non-blank host. fileType 1 or 5 gives
            // preview type 1 even for a video; otherwise isVideo gives type 2, and anything else
            // is dropped. For example, an ftp URL, or a non-video item with fileType 3, yields
            // nothing. If no item survives, a toast replaces the state update, so the state in
            // first keeps its old list.
            26 -> {
                // 仅保留 http/https 地址的图片与视频
                val previews = buildList {
                    ((fn1 as WildReportSupplementRecord).media).forEach { item ->
                        val url = item.url.trim()
                        // runCatching turns a parse exception into null, which skips the item the
                        // same way a rejected scheme does.
                        val preview = runCatching { Uri.parse(url) }
                            .getOrNull()
                            ?.let { uri ->
                                val scheme = uri.scheme?.lowercase()
                                if ((scheme == "http" || scheme == "https") &&
                                    !uri.host.isNullOrBlank()
                                ) {
                                    when {
                                        item.fileType == 1 || item.fileType == 5 ->
                                            MediaPreviewItem(url, 1)

                                        item.isVideo ->
                                            MediaPreviewItem(url, 2)

                                        else -> null
                                    }
                                } else {
                                    null
                                }
                            }

                        if (preview != null) {
                            add(preview)
                        }
                    }
                }

                if (previews.isEmpty()) {
                    Toaster.show("当前补充记录暂无可预览文件")
                } else {
                    (arg1 as MutableState<List<MediaPreviewItem>>).value = previews
                }
            }

            27 -> {
                (fn1 as (String) -> Unit)
                    .invoke((arg1 as WriteOffEntity).userPhone)
            }

            28 -> {
                val order = arg1 as WriteOffOrderResponse
                order.orderVerify
                (fn1 as () -> Unit).invoke()
            }

            else -> {
                (fn1 as ManagedActivityResultLauncher<String, android.net.Uri?>)
                    .launch(arg1 as String)
            }
        }
        // The result is Unit whichever branch ran. That includes the fallback for a classId above
        // 28 or below 0, which launches the launcher in fourth with the String in first.
        return Unit
    }
}
