/*
 * Holds the editable state of a photographer's profile screen: identity, attribute and
 * shooting-style labels, camera devices, introduction, workday and holiday hours, business days,
 * order-accepting status, albums and a date-keyed schedule map. getProfileInfo loads one
 * repository response into the live StateFlows and, for ten editable fields, into matching
 * _original snapshots. The init block compares each live flow with its snapshot to publish
 * hasChanges. Removals take two steps: a remove call records a pending item and opens the shared
 * confirm dialog, then a confirm or cancel call applies or drops it. saveProfileInfo checks that
 * all four hours are set, sends the edits, copies them into the snapshots and reloads from the
 * server.
 */
package com.dalnovik.follow.ui.profile.viewmodel

import android.content.Context
import android.content.Intent
import android.net.Uri

import androidx.lifecycle.viewModelScope

import com.hjq.toast.Toaster
import com.dalnovik.follow.base.BaseViewModel
import com.dalnovik.follow.datastore.AppState
import com.dalnovik.follow.datastore.AppStoreDataSource
import com.dalnovik.follow.navigation.AppNavigator
import com.dalnovik.follow.network.model.entity.AlbumFolderEntity
import com.dalnovik.follow.network.model.entity.ScheduleEntity
import com.dalnovik.follow.network.model.request.AddScheduleRequest
import com.dalnovik.follow.network.model.request.ScheduleDeleteRequest
import com.dalnovik.follow.network.model.request.UpdateInfoRequest
import com.dalnovik.follow.network.model.request.UpdateProfileInfoRequest
import com.dalnovik.follow.network.repository.NetWorkRepository
import com.dalnovik.follow.network.result.asResult
import com.dalnovik.follow.utils.DateUtils

import java.time.LocalDate
import java.time.LocalTime
import java.time.format.DateTimeFormatter

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch
import kotlinx.serialization.json.JsonElement

/**
 * The repository makes every network call here, and appStore supplies currentScenicId and caches
 * the returned name, nickname and avatar. The context is used only by callPhone to start the
 * dialer.
 */
class ProfileInfoViewModel(
    navigator: AppNavigator,
    appState: AppState,
    private val repository: NetWorkRepository,
    private val appStore: AppStoreDataSource,
    private val context: Context
) : BaseViewModel(navigator, appState) {

    // 头像URL
    private val _avatarUrl = MutableStateFlow("")
    /**
     * Stays empty until a loaded avatar contains "http". A loaded avatar that fails that check
     * leaves the previous URL in place.
     */
    val avatarUrl: StateFlow<String> = _avatarUrl

    // 真实姓名
    private val _realName = MutableStateFlow("")
    val realName: StateFlow<String> = _realName

    // 昵称
    private val _nickname = MutableStateFlow("")
    val nickname: StateFlow<String> = _nickname

    // 景区资质信息
    private val _scenicCertification = MutableStateFlow<List<String>>(listOf())
    val scenicCertification: StateFlow<List<String>> = _scenicCertification

    // 编辑状态
    private val _isEditing = MutableStateFlow(false)
    /**
     * Editing mode works on _editingNickname, a separate copy. _nickname changes only after the
     * server accepts the new value.
     */
    val isEditing: StateFlow<Boolean> = _isEditing

    // 编辑中的昵称
    private val _editingNickname = MutableStateFlow("")
    val editingNickname: StateFlow<String> = _editingNickname

    // 属性标签
    private val _attrLabel = MutableStateFlow<List<String>>(listOf())
    val attrLabel: StateFlow<List<String>> = _attrLabel

    // 拍摄风格标签
    private val _shootLabel = MutableStateFlow<List<String>>(listOf())
    val shootLabel: StateFlow<List<String>> = _shootLabel

    // 介绍
    private val _introduction = MutableStateFlow("")
    val introduction: StateFlow<String> = _introduction

    // 工作日开始时间
    private val _businessStartTime = MutableStateFlow<LocalTime?>(null)
    val businessStartTime: StateFlow<LocalTime?> = _businessStartTime

    // 工作日结束时间
    private val _businessEndTime = MutableStateFlow<LocalTime?>(null)
    val businessEndTime: StateFlow<LocalTime?> = _businessEndTime

    // 节假日开始时间
    private val _holidayStartTime = MutableStateFlow<LocalTime?>(null)
    val holidayStartTime: StateFlow<LocalTime?> = _holidayStartTime

    // 节假日结束时间
    private val _holidayEndTime = MutableStateFlow<LocalTime?>(null)
    val holidayEndTime: StateFlow<LocalTime?> = _holidayEndTime

    // 开启营业日
    private val _businessRange = MutableStateFlow<Set<Int>>(setOf())
    /**
     * A Set, so a day number cannot appear twice. Its iteration order decides the list order sent
     * by saveProfileInfo.
     */
    val businessRange: StateFlow<Set<Int>> = _businessRange

    // 控制PickTime弹窗展示
    private val _isPickTimeDialogShow = MutableStateFlow(false)
    val isPickTimeDialogShow: StateFlow<Boolean> = _isPickTimeDialogShow

    // 拍摄设备列表
    private val _deviceList = MutableStateFlow<List<String>>(listOf())
    val deviceList: StateFlow<List<String>> = _deviceList

    // 控制添加设备弹窗展示
    private val _isAddDeviceDialogShow = MutableStateFlow(false)
    val isAddDeviceDialogShow: StateFlow<Boolean> = _isAddDeviceDialogShow

    // 接单状态
    private val _acceptOrderStatus = MutableStateFlow<Int?>(0)
    /**
     * Nullable but starts at 0. It is overwritten with the server's value on each load.
     */
    val acceptOrderStatus: StateFlow<Int?> = _acceptOrderStatus

    // AlbumFolder列表
    private val _albumList = MutableStateFlow<List<AlbumFolderEntity>>(listOf())
    val albumList: StateFlow<List<AlbumFolderEntity>> = _albumList

    // 是否显示确认退出资料页弹窗
    private val _isConfimExitProfileDialogShow = MutableStateFlow(false)
    val isConfimExitProfileDialogShow: StateFlow<Boolean> = _isConfimExitProfileDialogShow

    // 是否显示删除确认弹窗
    private val _isDeleteConfirmDialogShow = MutableStateFlow(false)
    val isDeleteConfirmDialogShow: StateFlow<Boolean> = _isDeleteConfirmDialogShow

    // 删除确认类型
    private val _deleteConfirmType = MutableStateFlow<String>("")
    /**
     * Set by the remove methods to "device", "attrLabel", "shootLabel" or "schedule". It tells the
     * single confirm dialog which pending item it refers to.
     */
    val deleteConfirmType: StateFlow<String> = _deleteConfirmType

    // 删除确认名称
    private val _deleteConfirmName = MutableStateFlow<String>("")
    /**
     * Holds the label or device text to show in the dialog. It is empty for schedule deletions.
     */
    val deleteConfirmName: StateFlow<String> = _deleteConfirmName

    // 待删除的属性标签
    private var _pendingDeleteAttrLabel: String? = null

    // 待删除的拍摄风格标签
    private var _pendingDeleteShootLabel: String? = null

    // 待删除的设备
    private var _pendingDeleteDevice: String? = null

    // 待删除的Schedule ID
    private var _pendingDeleteScheduleId: Int? = null

    // Schedule Map，key为日期字符串 yyyy-MM-dd
    private val _scheduleMap = MutableStateFlow<Map<String, List<ScheduleEntity>>>(emptyMap())
    /**
     * Keys use the yyyy-MM-dd pattern that navigateToAddSchedule and getSelectedDateSchedules use
     * when formatting dates. The whole map is replaced on every load.
     */
    val scheduleMap: StateFlow<Map<String, List<ScheduleEntity>>> = _scheduleMap

    // 当前选中的日期
    private val _selectedDate = MutableStateFlow(LocalDate.now())
    /**
     * Starts at the date the ViewModel was created, not the date the screen is later shown.
     */
    val selectedDate: StateFlow<LocalDate> = _selectedDate

    // 认证信息是否展开
    private val _isCertificationExpanded = MutableStateFlow(false)
    val isCertificationExpanded: StateFlow<Boolean> = _isCertificationExpanded

    // 原始数据快照（用于检测变更）
    // 基础资料相关
    private val _originalAttrLabel = MutableStateFlow<List<String>>(listOf())
    /**
     * The snapshots change only in getProfileInfo and after a successful save. Everything else
     * edits just the live flows, so any difference between the two means unsaved edits.
     */
    private val _originalShootLabel = MutableStateFlow<List<String>>(listOf())
    private val _originalDeviceList = MutableStateFlow<List<String>>(listOf())
    private val _originalIntroduction = MutableStateFlow<String>("")

    // 营业时间相关
    private val _originalBusinessStartTime = MutableStateFlow<LocalTime?>(null)
    /**
     * A time snapshot stays null while the server reports that time as empty or "00:00:00", just
     * like its live field. An unset time therefore counts as unchanged.
     */
    private val _originalBusinessEndTime = MutableStateFlow<LocalTime?>(null)
    private val _originalHolidayStartTime = MutableStateFlow<LocalTime?>(null)
    private val _originalHolidayEndTime = MutableStateFlow<LocalTime?>(null)
    private val _originalBusinessRange = MutableStateFlow<Set<Int>>(setOf())

    // 其他
    private val _originalAcceptOrderStatus = MutableStateFlow<Int?>(0)

    // 是否有变更
    val _hasChanges = MutableStateFlow<Boolean>(false)
    /**
     * Covers only the ten fields that have snapshots. Nickname edits, selected date, schedules and
     * albums never set it.
     */
    val hasChanges: StateFlow<Boolean> = _hasChanges

    /**
     * The collector runs in viewModelScope for the ViewModel's whole life. combine waits until
     * each source has emitted once, and StateFlows emit their current value at once, so the first
     * result is false because every field starts equal to its snapshot.
     */
    init {
        // 监听资料的变化
        viewModelScope.launch {
            // Lists are compared element by element, in order. ["a","b"] against a snapshot of
            // ["b","a"] counts as a change, and so does deleting a label and adding it back at the
            // end.
            val attrLabelFlow = combine(_attrLabel, _originalAttrLabel) { current, original ->
                current != original
            }

            val shootLabelFlow = combine(_shootLabel, _originalShootLabel) { current, original ->
                current != original
            }

            val deviceListFlow = combine(_deviceList, _originalDeviceList) { current, original ->
                current != original
            }

            val introFlow = combine(_introduction, _originalIntroduction) { current, original ->
                current != original
            }

            val workdayStartFlow = combine(_businessStartTime, _originalBusinessStartTime) { current, original ->
                current != original
            }

            val workdayEndFlow = combine(_businessEndTime, _originalBusinessEndTime) { current, original ->
                current != original
            }

            val holidayStartFlow = combine(_holidayStartTime, _originalHolidayStartTime) { current, original ->
                current != original
            }

            val holidayEndFlow = combine(_holidayEndTime, _originalHolidayEndTime) { current, original ->
                current != original
            }

            val acceptOrderFlow = combine(_acceptOrderStatus, _originalAcceptOrderStatus) { current, original ->
                current != original
            }

            // Sets compare without order, so {1,2} equals a snapshot of {2,1}, and turning a day
            // off and on again clears the flag.
            val businessRangeFlow = combine(_businessRange, _originalBusinessRange) { current, original ->
                current != original
            }

            // combine takes at most five typed flows, so the ten per-field flags are merged in
            // nested groups. The result is true if any single field differs from its snapshot.
            val basicHasChanges = combine(
                combine(
                    combine(attrLabelFlow, shootLabelFlow, deviceListFlow, introFlow, workdayStartFlow) { a, b, c, d, e -> a || b || c || d || e },
                    workdayEndFlow
                ) { a, b -> a || b },
                combine(holidayStartFlow, holidayEndFlow, acceptOrderFlow, businessRangeFlow) { a, b, c, d -> a || b || c || d }
            ) { a, b -> a || b }

            // collect suspends for as long as the scope lives, so no code placed after it in this
            // coroutine would run.
            basicHasChanges.collect { hasChanges ->
                _hasChanges.value = hasChanges
            }
        }
    }

    // 时间选择类型与位置
    private var pickTimeType = 0
    /**
     * Public, with 0 for the two start pickers and 1 for the two end pickers. The private
     * pickTimeType, 0 to 3, picks which of the four time fields updateBusinessTime writes.
     */
    var pickTimePos = 0

    // 选中订单
    private val _selectedOrderNumber = MutableStateFlow<String?>(null)
    val selectedOrderNumber: StateFlow<String?> = _selectedOrderNumber

    fun showPickTimeDialog() {
        _isPickTimeDialogShow.value = true
    }

    fun hidePickTimeDialog() {
        _isPickTimeDialogShow.value = false
    }

    /**
     * Sets the status with no range check. It counts toward hasChanges and is sent only by
     * saveProfileInfo.
     */
    fun updateAcceptOrderStatus(status: Int) {
        _acceptOrderStatus.value = status
    }

    fun addDeviceList(device: String) {
        // Appends with no blank, length or duplicate check, unlike the label methods. If a device
        // appears twice, the list minus in confirmDeleteDevice removes only its first occurrence.
        _deviceList.value += device
    }

    fun removeDeviceList(device: String) {
        // Does not remove anything yet. It records the device and opens the confirm dialog, and
        // confirmDeleteDevice then takes it out of the list.
        _pendingDeleteDevice = device
        _deleteConfirmType.value = "device"
        _deleteConfirmName.value = device
        _isDeleteConfirmDialogShow.value = true
    }

    fun showConfimExitProfileDialog() {
        _isConfimExitProfileDialogShow.value = true
    }

    fun hideConfimExitProfileDialog() {
        _isConfimExitProfileDialogShow.value = false
    }

    fun showAddDeviceDialog() {
        _isAddDeviceDialogShow.value = true
    }

    fun hideAddDeviceDialog() {
        _isAddDeviceDialogShow.value = false
    }

    /**
     * The click handlers must run before updateBusinessTime, because the type set here decides
     * which field the picked time is written to.
     */
    fun onWorkdayStartTimeClick() {
        pickTimeType = 0
        pickTimePos = 0
        showPickTimeDialog()
    }

    fun onWorkdayEndTimeClick() {
        pickTimeType = 1
        pickTimePos = 1
        showPickTimeDialog()
    }

    fun onHolidayStartTimeClick() {
        pickTimeType = 2
        pickTimePos = 0
        showPickTimeDialog()
    }

    fun onHolidayEndTimeClick() {
        pickTimeType = 3
        pickTimePos = 1
        showPickTimeDialog()
    }

    // 添加属性标签
    fun addAttrLabel(label: String) {
        // The checks run in a fixed order and the first failure wins. With 8 labels already
        // present, even a blank label gets the "最多8个标签" toast. A label of 25 spaces gets the
        // length message, not the blank one.
        if (_attrLabel.value.size >= 8) {
            Toaster.show("最多8个标签")
            return
        }
        if (label.length > 20) {
            Toaster.show("标签最多20个字符")
            return
        }
        if (label.isBlank()) {
            Toaster.show("标签不能为空")
            return
        }
        // The match is exact and untrimmed, so "Sea", "sea" and " Sea" can all be added side by
        // side.
        if (_attrLabel.value.contains(label)) {
            Toaster.show("标签已存在")
            return
        }
        // += builds a new list and assigns it. That reassignment is what makes the StateFlow emit
        // and the change check recompute.
        _attrLabel.value += label
    }

    // 删除属性标签
    fun removeAttrLabel(label: String) {
        _pendingDeleteAttrLabel = label
        _deleteConfirmType.value = "attrLabel"
        _deleteConfirmName.value = label
        _isDeleteConfirmDialogShow.value = true
    }

    // 添加拍摄风格标签
    fun addShootLabel(label: String) {
        // Applies the same four checks, in the same order, as addAttrLabel, but to the
        // shooting-style list.
        if (_shootLabel.value.size >= 8) {
            Toaster.show("最多8个标签")
            return
        }
        if (label.length > 20) {
            Toaster.show("标签最多20个字符")
            return
        }
        if (label.isBlank()) {
            Toaster.show("标签不能为空")
            return
        }
        if (_shootLabel.value.contains(label)) {
            Toaster.show("标签已存在")
            return
        }
        _shootLabel.value += label
    }

    // 删除拍摄风格标签
    fun removeShootLabel(label: String) {
        _pendingDeleteShootLabel = label
        _deleteConfirmType.value = "shootLabel"
        _deleteConfirmName.value = label
        _isDeleteConfirmDialogShow.value = true
    }

    // 删除Schedule
    fun deleteSchedule(scheduleId: Int) {
        // Only stores the id and opens the dialog. The server call happens in
        // confirmDeleteSchedule.
        _pendingDeleteScheduleId = scheduleId
        _deleteConfirmType.value = "schedule"
        _deleteConfirmName.value = ""
        _isDeleteConfirmDialogShow.value = true
    }

    // 导航到添加日程页面
    fun navigateToAddSchedule() {
        // Passes the selected date as a yyyy-MM-dd string so the add page and the scheduleMap keys
        // use the same format.
        val dateStr = _selectedDate.value.format(DateTimeFormatter.ofPattern("yyyy-MM-dd"))
        toPage("profile/add_schedule", mapOf("schedule_date" to dateStr))
    }

    // 确认删除
    fun confirmDeleteAttrLabel() {
        // If nothing is pending, let skips the removal. The pending value is still cleared and the
        // dialog is still closed.
        _pendingDeleteAttrLabel?.let { label ->
            _attrLabel.value -= label
        }
        _pendingDeleteAttrLabel = null
        _isDeleteConfirmDialogShow.value = false
    }

    // 确认删除
    fun confirmDeleteShootLabel() {
        _pendingDeleteShootLabel?.let { label ->
            _shootLabel.value -= label
        }
        _pendingDeleteShootLabel = null
        _isDeleteConfirmDialogShow.value = false
    }

    // 确认删除设备
    fun confirmDeleteDevice() {
        _pendingDeleteDevice?.let { device ->
            _deviceList.value -= device
        }
        _pendingDeleteDevice = null
        _isDeleteConfirmDialogShow.value = false
    }

    // 确认删除Schedule
    fun confirmDeleteSchedule() {
        // The id is captured inside let, so the pending field and the dialog are cleared at once,
        // before the request finishes. On success getProfileInfo reloads everything, which
        // replaces any unsaved label, device or hour edits with server values.
        _pendingDeleteScheduleId?.let { scheduleId ->
            showLoading()
            repository.photographerDeleteSchedule(ScheduleDeleteRequest(scheduleId))
                .flowOn(Dispatchers.IO)
                .asResult()
                .handleResultWithData<JsonElement>(
                    onSuccess = { _ ->
                        getProfileInfo()
                        Toaster.show("删除成功")
                    },
                    onFinally = { hideLoading() }
                )
        }
        _pendingDeleteScheduleId = null
        _isDeleteConfirmDialogShow.value = false
    }

    // 取消删除
    fun cancelDeleteConfirm() {
        // All four pending slots are cleared because one dialog serves every delete type, and only
        // the slot set by the last remove call would hold a value.
        _pendingDeleteAttrLabel = null
        _pendingDeleteShootLabel = null
        _pendingDeleteDevice = null
        _pendingDeleteScheduleId = null
        _isDeleteConfirmDialogShow.value = false
    }

    // 更新营业时间
    fun updateBusinessTime(time: LocalTime) {
        // A start must be strictly before its end and an end strictly after its start, and a bound
        // is only checked when the other one is set. Example: with the workday end at 18:00,
        // picking 18:00 as the start shows a toast and leaves the start unchanged, while 09:00 is
        // accepted. Any pickTimeType other than 0 to 3 changes nothing.
        when (pickTimeType) {
            0 -> {
                // 工作日开始时间
                if (_businessEndTime.value == null) {
                    _businessStartTime.value = time
                } else {
                    if (time.isBefore(_businessEndTime.value!!)) {
                        _businessStartTime.value = time
                    } else {
                        Toaster.show("开始时间不能大于结束时间")
                    }
                }
            }

            1 -> {
                // 工作日结束时间
                if (_businessStartTime.value == null) {
                    _businessEndTime.value = time
                } else {
                    if (time.isAfter(_businessStartTime.value!!)) {
                        _businessEndTime.value = time
                    } else {
                        Toaster.show("结束时间不能小于开始时间")
                    }
                }
            }

            2 -> {
                // 节假日开始时间
                if (_holidayEndTime.value == null) {
                    _holidayStartTime.value = time
                } else {
                    if (time.isBefore(_holidayEndTime.value!!)) {
                        _holidayStartTime.value = time
                    } else {
                        Toaster.show("开始时间不能大于结束时间")
                    }
                }
            }

            3 -> {
                // 节假日结束时间
                if (_holidayStartTime.value == null) {
                    _holidayEndTime.value = time
                } else {
                    if (time.isAfter(_holidayStartTime.value!!)) {
                        _holidayEndTime.value = time
                    } else {
                        Toaster.show("结束时间不能小于开始时间")
                    }
                }
            }
        }
    }

    // 获取选中日期的Schedule列表
    fun getSelectedDateSchedules(): List<ScheduleEntity> {
        // Returns an empty list when the map has no key for that date.
        val dateStr = _selectedDate.value.format(DateTimeFormatter.ofPattern("yyyy-MM-dd"))
        return _scheduleMap.value[dateStr] ?: emptyList()
    }

    // 添加专辑
    fun onAddAlbum() {
        toPage("album/album_list")
    }

    // 退出完善资料页
    fun onExitProfileClick() {
        toPage("main_tab")
    }

    // 打电话
    fun callPhone(phone: String) {
        // ACTION_DIAL only opens the dialer with the number filled in and places no call.
        // FLAG_ACTIVITY_NEW_TASK is needed when the context is not an Activity.
        val intent = Intent(Intent.ACTION_DIAL)
        intent.data = Uri.parse("tel:$phone")
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        // runCatching hides any failure to start the dialer, for example when no app handles
        // ACTION_DIAL, so nothing tells the user.
        runCatching { context.startActivity(intent) }
    }

    // 开关切换营业日
    fun toggleBusinessDay(day: Int) {
        // Flips membership. Example: with {1,3}, toggling 3 gives {1} and toggling 5 then gives
        // {1,5}.
        _businessRange.value =
            if (_businessRange.value.contains(day)) _businessRange.value - day else _businessRange.value + day
    }

    // 切换编辑模式
    fun toggleEditMode() {
        // When leaving edit mode with a trimmed nickname that is non-empty and differs, it sends a
        // request and returns early. isEditing stays true until the request succeeds, so a failed
        // request keeps the user in edit mode. A blank or unchanged nickname (for example " Li "
        // against "Li") just exits and drops the edit.
        if (_isEditing.value) {
            // 退出编辑模式时，调用修改昵称接口
            val newNickname = _editingNickname.value.trim()
            if (newNickname != _nickname.value.trim() && newNickname.isNotEmpty()) {
                showLoading()
                val request = UpdateInfoRequest()
                request.nickname = newNickname
                repository.photographerUpdateUserInfo(request)
                    .flowOn(Dispatchers.IO)
                    .asResult()
                    .handleResultWithData<JsonElement>(
                        onSuccess = { _ ->
                            _nickname.value = newNickname
                            appStore.saveUserName(newNickname)
                            Toaster.show("修改成功")
                            _isEditing.value = false
                        },
                        onFinally = { hideLoading() }
                    )
                return
            }
        }
        // 进入编辑模式或无改变时直接切换
        if (!_isEditing.value) {
            // Entering edit mode always starts from the current saved nickname, so text typed in
            // an earlier edit session is discarded.
            _editingNickname.value = _nickname.value
            _isEditing.value = true
        } else {
            _isEditing.value = false
        }
    }

    // 更新编辑中的昵称
    fun updateEditingNickname(nickname: String) {
        _editingNickname.value = nickname
    }

    // 更新介绍文本
    fun updateIntroduction(introduction: String) {
        _introduction.value = introduction
    }

    // 更新选中的日期
    fun selectDate(date: LocalDate) {
        _selectedDate.value = date
    }

    fun getProfileInfo() {
        showLoading()
        // Loads data for the scenic id held in appStore. Each live field and its snapshot are set
        // from the same response, which brings hasChanges back to false for every field the
        // response overwrites.
        repository.photographerProfileInfo(appStore.currentScenicId)
            .flowOn(Dispatchers.IO)
            .asResult()
            .handleResultWithData(
                onSuccess = { data ->
                    _realName.value = data.realName
                    _nickname.value = data.nickname
                    if (data.avatar.isNotEmpty() && data.avatar.contains("http")) {
                        _avatarUrl.value = data.avatar
                        appStore.saveAvatar(data.avatar)
                    }
                    _scenicCertification.value = data.scenicCertification;
                    appStore.saveRealName(data.realName)
                    appStore.saveUserName(data.nickname)
                    _attrLabel.value = data.attrLabel
                    _shootLabel.value = data.shootLabel
                    _introduction.value = data.description ?: ""
                    // 保存原始数据快照
                    _originalAttrLabel.value = data.attrLabel
                    _originalShootLabel.value = data.shootLabel
                    _originalIntroduction.value = data.description ?: ""
                    _deviceList.value = data.cameraDevice ?: listOf()
                    _originalDeviceList.value = data.cameraDevice ?: listOf()
                    _albumList.value = data.albumFolder ?: listOf()

                    // 解析时间字符串 "08:00:00" -> LocalTime
                    if (data.businessStartTime.isNotEmpty() && data.businessStartTime != "00:00:00") {
                        _businessStartTime.value = LocalTime.parse(
                            data.businessStartTime,
                            DateTimeFormatter.ofPattern("HH:mm:ss")
                        )
                        _originalBusinessStartTime.value = LocalTime.parse(
                            data.businessStartTime,
                            DateTimeFormatter.ofPattern("HH:mm:ss")
                        )
                    }
                    if (data.businessEndTime.isNotEmpty() && data.businessEndTime != "00:00:00") {
                        _businessEndTime.value = LocalTime.parse(
                            data.businessEndTime,
                            DateTimeFormatter.ofPattern("HH:mm:ss")
                        )
                        _originalBusinessEndTime.value = LocalTime.parse(
                            data.businessEndTime,
                            DateTimeFormatter.ofPattern("HH:mm:ss")
                        )
                    }
                    if (data.holidayStartTime.isNotEmpty() && data.holidayStartTime != "00:00:00") {
                        _holidayStartTime.value = LocalTime.parse(
                            data.holidayStartTime,
                            DateTimeFormatter.ofPattern("HH:mm:ss")
                        )
                        _originalHolidayStartTime.value = LocalTime.parse(
                            data.holidayStartTime,
                            DateTimeFormatter.ofPattern("HH:mm:ss")
                        )
                    }
                    if (data.holidayEndTime.isNotEmpty() && data.holidayEndTime != "00:00:00") {
                        _holidayEndTime.value = LocalTime.parse(
                            data.holidayEndTime,
                            DateTimeFormatter.ofPattern("HH:mm:ss")
                        )
                        _originalHolidayEndTime.value = LocalTime.parse(
                            data.holidayEndTime,
                            DateTimeFormatter.ofPattern("HH:mm:ss")
                        )
                    }

                    // 解析营业日
                    data.businessRange?.let { list ->
                        if (list.isNotEmpty()) {
                            _businessRange.value = list.toSet()
                            _originalBusinessRange.value = list.toSet()
                        }
                    }

                    _acceptOrderStatus.value = data.acceptOrderStatus
                    _originalAcceptOrderStatus.value = data.acceptOrderStatus

                    // 解析Schedule数据
                    _scheduleMap.value = data.schedule ?: emptyMap()
                },
                onFinally = {
                    hideLoading()
                }
            )
    }

    // 保存资料信息
    fun saveProfileInfo() {
        // Checks the four hours in order and reports only the first one missing. Labels, devices
        // and introduction are sent as they are, with no check here.
        if (businessStartTime.value == null) {
            Toaster.show("请输入工作日开始时间")
            return
        }
        if (businessEndTime.value == null) {
            Toaster.show("请输入工作日结束时间")
            return
        }
        if (holidayStartTime.value == null) {
            Toaster.show("请输入节假日开始时间")
            return
        }
        if (holidayEndTime.value == null) {
            Toaster.show("请输入节假日结束时间")
            return
        }
        showLoading()
        val request = UpdateProfileInfoRequest(
            scenicId = appStore.currentScenicId,
            description = _introduction.value,
            cameraDevice = _deviceList.value,
            attrLabel = _attrLabel.value,
            shootLabel = _shootLabel.value,
            businessStartTime = DateUtils.localTime2Str(_businessStartTime.value!!),
            businessEndTime = DateUtils.localTime2Str(_businessEndTime.value!!),
            holidayStartTime = DateUtils.localTime2Str(_holidayStartTime.value!!),
            holidayEndTime = DateUtils.localTime2Str(_holidayEndTime.value!!),
            businessRange = _businessRange.value.toList(),
            acceptOrderStatus = _acceptOrderStatus.value!!
        )
        repository.photographerUpdateProfileInfo(request)
            .flowOn(Dispatchers.IO)
            .asResult()
            .handleResultWithData<JsonElement>(
                onSuccess = { _ ->
                    Toaster.show("保存成功")
                    // 更新原始数据快照
                    _originalAttrLabel.value = _attrLabel.value
                    _originalShootLabel.value = _shootLabel.value
                    _originalIntroduction.value = _introduction.value
                    _originalDeviceList.value = _deviceList.value
                    _originalBusinessStartTime.value = _businessStartTime.value
                    _originalBusinessEndTime.value = _businessEndTime.value
                    _originalHolidayStartTime.value = _holidayStartTime.value
                    _originalHolidayEndTime.value = _holidayEndTime.value
                    _originalBusinessRange.value = _businessRange.value
                    _originalAcceptOrderStatus.value = _acceptOrderStatus.value
                    getProfileInfo()
                },
                onFinally = { hideLoading() }
            )
    }

    // 切换认证展开状态
    fun toggleCertificationExpand() {
        _isCertificationExpanded.value = !_isCertificationExpanded.value
    }

    fun setSelectedOrderNumber(orderNumber: String?) {
        _selectedOrderNumber.value = orderNumber
    }

    // 添加日程
    fun addSchedule(request: AddScheduleRequest) {
        // The scenicId is written into the caller's own request object before sending. On success
        // the profile is reloaded to refresh scheduleMap, and navigateBack leaves the page that
        // called this method.
        showLoading()
        // 添加scenicId到请求中
        request.scenicId = appStore.currentScenicId
        repository.photographerAddSchedule(request)
            .flowOn(Dispatchers.IO)
            .asResult()
            .handleResultWithData<JsonElement>(
                onSuccess = { _ ->
                    // 刷新获取Schedule Map
                    getProfileInfo()
                    Toaster.show("添加成功")
                    navigateBack()
                },
                onFinally = { hideLoading() }
            )
    }
}
