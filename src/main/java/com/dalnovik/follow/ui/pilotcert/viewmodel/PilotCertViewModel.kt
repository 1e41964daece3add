/*
 * Drives the pilot certification form, keeping everything the screen shows in a single state flow.
 * Creating it starts two independent loads: one sets the real-name flag, and one fills the form
 * and audit history from any existing application. Field callbacks write into that state. A picked
 * certificate image is uploaded on the "pilot_cert" channel, and the returned save path becomes
 * the image URL. submit() reads a snapshot of the state and validates it. It then sends either an
 * edit of a rejected record or a new application, so the image upload has to finish before the
 * form can pass validation.
 */
package com.dalnovik.follow.ui.pilotcert.viewmodel

import android.app.Activity
import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import androidx.lifecycle.viewModelScope
import com.hjq.toast.Toaster
import com.dalnovik.follow.base.BaseViewModel
import com.dalnovik.follow.datastore.AppState
import com.dalnovik.follow.datastore.AppStoreDataSource
import com.dalnovik.follow.navigation.AppNavigator
import com.dalnovik.follow.network.enums.UploadStatus
import com.dalnovik.follow.network.manager.UploadManager
import com.dalnovik.follow.network.model.entity.UploadTaskEntity
import com.dalnovik.follow.network.model.request.FlyerApplyRequest
import com.dalnovik.follow.network.model.request.FlyerEditRequest
import com.dalnovik.follow.network.model.response.FlyerCertificationLogItem
import com.dalnovik.follow.network.model.response.FlyerDetailResponse
import com.dalnovik.follow.network.repository.NetWorkRepository
import com.dalnovik.follow.network.result.asResult
import com.dalnovik.follow.utils.MediaPickerCallback
import com.dalnovik.follow.utils.MediaType
import com.dalnovik.follow.utils.PickedMedia
import com.dalnovik.follow.utils.ToastUtils
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.File
import java.util.Locale
import java.util.UUID
import javax.inject.Inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class PilotCertViewModel @Inject constructor(
    private val repository: NetWorkRepository,
    private val appStore: AppStoreDataSource,
    private val uploadManager: UploadManager,
    @ApplicationContext private val context: Context,
    navigator: AppNavigator,
    appState: AppState,
) : BaseViewModel(navigator, appState) {

    /**
     * Every change goes through update with copy, so concurrent writers replace only the fields
     * they name and do not overwrite each other's results.
     */
    private val _uiState = MutableStateFlow(PilotCertUiState())
    val uiState = _uiState.asStateFlow()

    /**
     * The two loads run as separate coroutines in no fixed order, which is fine because each
     * writes different fields.
     */
    init {
        loadRealNameInfo()
        loadFlyerDetail()
    }

    /** 加载飞手数据：已有认证回显 / 无认证显示空表单 */
    fun loadFlyerDetail() {
        viewModelScope.launch {
            // Blank audit fields are shown as "--". For example, with no review log and a blank
            // auditTime from the server, auditTime shows "--". A blank server statusName falls
            // back to statusNameFor. A blank log actionText falls back to certLogActionDesc.
            repository.flyerDetail()
                .asResult()
                .handleResultWithData(
                    onSuccess = { data: Any? ->
                        // Without an application yet the answer has no data: the form stays empty.
                        val d = data as? FlyerDetailResponse ?: return@handleResultWithData
                        val logs  = d.certificationLogs ?: emptyList()
                        val audit = deriveAuditFieldsFromLogs(logs, d)
                        _uiState.update { it.copy(
                            flyerId          = d.id,
                            auditStatus      = d.status,
                            auditStatusName  = d.statusName.orEmpty().ifBlank { statusNameFor(d.status) },
                            submitTime       = audit.submitTime.ifBlank { "--" },
                            auditTime        = audit.auditTime.ifBlank { "--" },
                            auditPerson      = audit.auditPerson.ifBlank { "--" },
                            auditNote        = audit.auditNote.ifBlank { "--" },
                            auditLogs        = logs.map { log ->
                                AuditLogItem(
                                    time         = log.createdAt.orEmpty(),
                                    operator     = log.operator.orEmpty(),
                                    actionDesc   = log.actionText?.takeIf(String::isNotBlank) ?: certLogActionDesc(log.action),
                                    rejectReason = log.rejectReason,
                                )
                            },
                            // 回显已有认证数据
                            name           = d.name.orEmpty(),
                            certType       = certTypeDisplayFor(d.certificateType),
                            certNo         = d.certificateNo.orEmpty(),
                            certImageUrl   = d.certificateImage.orEmpty(),
                            startDate      = d.certificateStartDate?.takeIf(String::isNotBlank),
                            endDate        = d.certificateEndDate?.takeIf(String::isNotBlank),
                            droneModel     = d.droneModel.orEmpty(),
                            droneSerialNo  = d.droneSn.orEmpty(),
                            phone          = d.contactPhone.orEmpty(),
                        ) }
                    }
                )
        }
    }

    /** 加载实名认证状态 */
    fun loadRealNameInfo() {
        // Only auditStatus 2 counts as verified; any other value or a missing realNameInfo gives
        // false. A failure is ignored and leaves the flag as it was.
        viewModelScope.launch {
            repository.realNameInfo()
                .asResult()
                .handleResultWithData(
                    onSuccess = { d ->
                        _uiState.update { it.copy(
                            isRealnameVerified = d.realNameInfo?.auditStatus == 2
                        ) }
                    },
                    onFailure = { _, _ -> }
                )
        }
    }

    /**
     *  获取验证码
     */
    fun getVerifyCode() {
        // The phone is trimmed before both the blank check and the request; the countdown starts
        // only after a successful send.
        val phone = _uiState.value.phone.trim()
        if (phone.isBlank()) { Toaster.show("请输入手机号"); return }
        repository.flyerSendCode(phone)
            .asResult()
            .handleResultWithData(
                onSuccess = {
                    Toaster.show("验证码已发送")
                    startCountdown()
                }
            )
    }

    fun goToRealNameAuth() {
        toPage("info/user_info/realname_auth")
    }

    /**
     * These setters replace one field each without validation; all checks are made once, in
     * submit().
     */
    fun onNameChange(value: String) = _uiState.update { it.copy(name = value) }
    fun onCertTypeChange(value: String) = _uiState.update { it.copy(certType = value) }
    fun onCertNoChange(value: String) = _uiState.update { it.copy(certNo = value) }
    fun onCertImageUrlChange(value: String) = _uiState.update { it.copy(certImageUrl = value) }
    /**
     * Clearing sets an empty URL, so submit() refuses the form until a new image is uploaded.
     */
    fun onClearCertImage() = _uiState.update { it.copy(certImageUrl = "") }
    /**
     * A null date means no date chosen; submit() treats null and blank alike.
     */
    fun onStartDateChange(value: String?) = _uiState.update { it.copy(startDate = value) }
    fun onEndDateChange(value: String?) = _uiState.update { it.copy(endDate = value) }
    fun onDroneModelChange(value: String) = _uiState.update { it.copy(droneModel = value) }
    fun onDroneSerialNoChange(value: String) = _uiState.update { it.copy(droneSerialNo = value) }
    fun onPhoneChange(value: String) = _uiState.update { it.copy(phone = value) }
    fun onVerifyCodeChange(value: String) = _uiState.update { it.copy(verifyCode = value) }

    fun onSelectCertImage(activity: Activity) {
        // The picker is asked for at most one image. Only the first result's path is used, and
        // cancelling leaves the state unchanged.
        ToastUtils.launch(
            activity,
            MediaType.IMAGE,
            1,
            false,
            object : MediaPickerCallback {
                override fun onResult(result: ArrayList<PickedMedia>) {
                    // A plain path without a scheme parses to a Uri that is not "content", so it
                    // takes the file branch in uploadCertImage.
                    result.firstOrNull()?.path?.let { uploadCertImage(Uri.parse(it)) }
                }
                override fun onCancel() {}
            },
            null
        )
    }

    /**
     * 上传证件图片（渠道 "pilot_cert"）
     */
    private fun uploadCertImage(uri: Uri) {
        // The uploading flag is raised before the file is read and cleared on every exit: upload
        // success, upload error, or an unreadable file.
        _uiState.update { it.copy(certImageUploading = true) }
        val contentResolver: ContentResolver = context.contentResolver
        val scenicId = appStore.getCurrentScenicId()
        // Content URIs are described through the resolver; every other scheme is read as a
        // filesystem path.
        val info: Triple<String, Long, Boolean>? = if (uri.scheme == "content") {
            queryContentInfo(uri, contentResolver)
        } else {
            fileTriple(uri)
        }
        // The task id is a random UUID with its dashes removed (32 hex characters), and the type
        // is 1 for video and 2 otherwise.
        val task = info?.let { (fileName, fileSize, isVideo) ->
            UploadTaskEntity(
                UUID.randomUUID().toString().replace("-", ""),
                fileName,
                if (isVideo) 1 else 2,
                fileSize,
                uri.toString(),
                scenicId,
                0,
                "",
                UploadStatus.PENDING,
                0,
                0L,
                System.currentTimeMillis(),
                System.currentTimeMillis(),
                "pilot_cert",
                ""
            )
        }
        // Only fileTriple can return null, because queryContentInfo always builds a result, so the
        // unreadable-file toast comes from missing files.
        if (task != null) {
            viewModelScope.launch {
                // The loading indicator shown here is hidden in both the success and the error
                // callback.
                showLoading()
                uploadManager.uploadOnlyTask(
                    task = task,
                    onProgress = {},
                    onSuccess = { _, savePath ->
                        hideLoading()
                        _uiState.update { it.copy(certImageUrl = savePath, certImageUploading = false) }
                        Toaster.show("上传成功")
                    },
                    onError = { msg ->
                        hideLoading()
                        _uiState.update { it.copy(certImageUploading = false) }
                        Toaster.show(msg)
                    }
                )
            }
        } else {
            _uiState.update { it.copy(certImageUploading = false) }
            Toaster.show("无法读取文件")
        }
    }

    private fun queryContentInfo(uri: Uri, cr: ContentResolver): Triple<String, Long, Boolean>? {
        // These defaults stand when the cursor is empty or lacks a column, giving "unknown" and no
        // size.
        var name = "unknown"
        var size = -1L
        cr.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE), null, null, null)
            ?.use { cursor ->
                if (cursor.moveToFirst()) {
                    val ni = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                    if (ni >= 0 && !cursor.isNull(ni)) name = cursor.getString(ni)
                    val si = cursor.getColumnIndex(OpenableColumns.SIZE)
                    if (si >= 0 && !cursor.isNull(si)) size = cursor.getLong(si)
                }
            }
        // When the provider reports no positive size, the descriptor length is tried instead. Any
        // exception or non-positive length leaves -1.
        if (size <= 0L) {
            size = runCatching {
                cr.openAssetFileDescriptor(uri, "r")?.use { it.length } ?: -1L
            }.getOrElse { -1L }.takeIf { it > 0L } ?: -1L
        }
        // A file counts as video if its MIME type starts with "video/" or its extension matches
        // the list. For example, "clip.MP4" lowercases to "mp4" and counts as video. A name with
        // no dot, such as "unknown", yields the whole name as the extension and so does not match.
        val mime = cr.getType(uri).orEmpty()
        val ext = name.substringAfterLast('.').lowercase(Locale.ROOT)
        val isVideo = mime.startsWith("video/") || ext in setOf("mp4", "mov", "mkv", "avi", "3gp")
        // A size that is still not positive is reported as 0.
        return Triple(name, if (size > 0) size else 0L, isVideo)
    }

    private fun fileTriple(uri: Uri): Triple<String, Long, Boolean>? {
        // A missing path or a file that does not exist returns null.
        val path = uri.path ?: return null
        val file = File(path)
        if (!file.exists()) return null
        // An empty default is given, so a name with no dot gets "" as its extension instead of the
        // whole name.
        val ext = file.name.substringAfterLast('.', "").lowercase(Locale.ROOT)
        return Triple(file.name, file.length(), ext in setOf("mp4", "mov", "mkv", "avi", "3gp"))
    }

    /**
     * 提交认证申请/修改
     * - auditStatus == 3（驳回）且 flyerId > 0 → flyerEdit（重新编辑，沿用原记录ID）
     * - 其他 → flyerApply（新申请）
     */
    fun submit() {
        val s = _uiState.value
        // Only the exact text "身份证" maps to 1. Since certTypeDisplayFor turns a loaded type 0 into
        // the licence text, that record is submitted as type 2.
        val idType = if (s.certType == "身份证") 1 else 2

        // Checks run in form order, and the first failure shows its toast and returns before any
        // loading indicator appears.
        if (s.name.isBlank()) { Toaster.show("请输入飞手昵称"); return }
        if (s.certNo.isBlank()) { Toaster.show("请输入证件号码"); return }
        if (s.certImageUrl.isBlank()) { Toaster.show("请上传证件图片"); return }
        // After the null-or-blank check, sd and ed are non-null Strings for the requests.
        val sd = s.startDate; if (sd.isNullOrBlank()) { Toaster.show("请选择起始日期"); return }
        val ed = s.endDate; if (ed.isNullOrBlank()) { Toaster.show("请选择截至日期"); return }
        if (s.droneModel.isBlank()) { Toaster.show("请输入无人机型号"); return }
        if (s.droneSerialNo.isBlank()) { Toaster.show("请输入无人机序列号"); return }
        if (s.phone.isBlank()) { Toaster.show("请输入手机号码"); return }
        if (s.verifyCode.isBlank()) { Toaster.show("请输入验证码"); return }
        // Both request branches hide this indicator on success and on failure.
        showLoading()
        // For example, status 3 with flyerId 0 is not a resubmit and falls through to a new
        // application.
        val isResubmit = s.auditStatus == 3 && s.flyerId > 0
        // The request encodes real-name status as 1 for verified and 2 otherwise.
        val realNameAuth = if (s.isRealnameVerified) 1 else 2

        // In this branch auditStatus is always 3, so the toast is always "修改已提交". In the apply
        // branch that toast appears only for status 3 with no positive flyerId.
        if (isResubmit) {
            // 修改申请：使用修改接口（沿用原记录ID）
            repository.flyerEdit(
                FlyerEditRequest(
                    id                 = s.flyerId,
                    name               = s.name,
                    realnameStatus     = realNameAuth,
                    certificateType    = idType,
                    certificateNo      = s.certNo,
                    certificateStartDate = sd,
                    certificateEndDate = ed,
                    certificateImage   = s.certImageUrl,
                    droneModel         = s.droneModel,
                    droneSn            = s.droneSerialNo,
                    contactPhone       = s.phone,
                    code               = s.verifyCode,
                )
            )
            .asResult()
            .handleResultWithData(
                onSuccess = {
                    hideLoading()
                    Toaster.show(if (s.auditStatus == 3) "修改已提交" else "认证申请已提交")
                    navigateBack()
                },
                onFailure = { _, _ -> hideLoading() }
            )
        } else {
            // 首次申请：使用新建申请接口
            repository.flyerApply(
                FlyerApplyRequest(
                    name               = s.name,
                    realnameStatus     = realNameAuth,
                    certificateType    = idType,
                    certificateNo = s.certNo,
                    certificateStartDate = sd,
                    certificateEndDate = ed,
                    certificateImage   = s.certImageUrl,
                    droneModel         = s.droneModel,
                    droneSn            = s.droneSerialNo,
                    contactPhone       = s.phone,
                    code               = s.verifyCode,
                )
            )
            .asResult()
            .handleResultWithData(
                onSuccess = {
                    hideLoading()
                    Toaster.show(if (s.auditStatus == 3) "修改已提交" else "认证申请已提交")
                    navigateBack()
                },
                onFailure = { _, _ -> hideLoading() }
            )
        }
    }

    /**
     * The guard reads the countdown inside the coroutine and does nothing while it is above zero.
     * Otherwise it shows 60 down to 1 a second apart, then 0.
     */
    fun startCountdown() {
        viewModelScope.launch {
            val s = _uiState.value.countdown
            if (s > 0) return@launch
            for (i in 60 downTo 1) { _uiState.update { it.copy(countdown = i) }; delay(1000) }
            _uiState.update { it.copy(countdown = 0) }
        }
    }

    /**
     * Unknown statuses give an empty name; this is used only when the server's name is blank.
     */
    private fun statusNameFor(status: Int) = when (status) {
        1 -> "审核中"; 2 -> "已通过"; 3 -> "审核失败"; else -> ""
    }

    /**
     * Type 0 and any unlisted type both display as the pilot licence; only 1 displays as the ID
     * card.
     */
    private fun certTypeDisplayFor(type: Int) = when (type) {
        0    -> "民用无人机驾驶员执照"
        1    -> "身份证"
        else -> "民用无人机驾驶员执照"
    }

    /**
     * Used only when a log's actionText is null or blank.
     */
    private fun certLogActionDesc(action: Int) = when (action) {
        1  -> "提交申请"
        2  -> "审核通过"
        3  -> "审核驳回"
        else -> "操作"
    }

    /**
     * The submit time comes from the first action-1 log, or else the first log of any kind. Review
     * fields come from the last action 2 or 3 log. Each field falls back to the detail response
     * when its log is missing or the value is blank. For example, logs [submit, reject with reason
     * "blur", submit] give the first entry's time as submitTime and "blur" as auditNote.
     */
    private fun deriveAuditFieldsFromLogs(
        logs: List<FlyerCertificationLogItem>,
        d: FlyerDetailResponse,
    ): AuditDisplayFields {
        val submitLog = logs.firstOrNull { it.action == 1 } ?: logs.firstOrNull()
        val reviewLog = logs.lastOrNull { it.action == 2 || it.action == 3 }
        return AuditDisplayFields(
            submitTime  = submitLog?.createdAt?.takeIf(String::isNotBlank) ?: d.submitTime.orEmpty(),
            auditTime   = reviewLog?.createdAt?.takeIf(String::isNotBlank) ?: d.auditTime.orEmpty(),
            auditPerson = reviewLog?.operator?.takeIf(String::isNotBlank) ?: d.auditPerson.orEmpty(),
            auditNote   = reviewLog?.rejectReason?.takeIf(String::isNotBlank) ?: d.auditNote.orEmpty(),
        )
    }
}
