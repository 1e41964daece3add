/*
 * Holds the "Me" page's state as private MutableStateFlows exposed read-only, and seeds name, real
 * name, phone, avatar and uid from values cached in MMKV and the app store, so the page shows the
 * last known values before any request answers. refreshUserInfo drives loading. It first reads the
 * account type and scenic name from the store, then starts the user-info and OSS-bucket requests,
 * and starts the real-name and bank-card requests only for non-store accounts. A successful
 * user-info reply is written back to the store, so the next start begins from it. A nickname can
 * be changed through the dialog path (updateUserInfoType, then updateUserInfo) or through the
 * inline path (toggleEditMode, updateEditingNickName, saveEdit); navigation goes through toPage
 * and the audit flows.
 */
package com.dalnovik.follow.ui.info.viewmodel

import android.net.Uri
import androidx.compose.runtime.mutableStateOf
import androidx.navigation.NavHostController
import com.dalnovik.follow.base.BaseViewModel
import com.dalnovik.follow.datastore.AppState
import com.dalnovik.follow.datastore.AppStoreDataSource
import com.dalnovik.follow.navigation.AppNavigator
import com.dalnovik.follow.network.model.request.UpdateInfoRequest
import com.dalnovik.follow.network.model.response.AliyunOSSResponse
import com.dalnovik.follow.network.model.response.BankCardInfo
import com.dalnovik.follow.network.model.response.RealNameInfo
import com.dalnovik.follow.network.model.response.UserInfoResponse
import com.dalnovik.follow.network.repository.NetWorkRepository
import com.dalnovik.follow.network.result.asResult
import com.dalnovik.follow.ui.common.viewmodel.AvatarViewModel
import com.dalnovik.follow.ui.info.view.realNameAuditFlow
import com.dalnovik.follow.ui.info.view.withDrawalAuditFlow
import com.dalnovik.follow.utils.MMKVUtils
import com.hjq.toast.Toaster
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/** The "Me" page: the user's info, account, real-name and bank-card status, and the edits made there. */
class UserInfoViewModel(
    navigator: AppNavigator,
    appState: AppState,
    private val repository: NetWorkRepository,
    private val appStore: AppStoreDataSource,
) : BaseViewModel(navigator, appState) {

    /**
     * A snapshot read once when the view model is built; the initial flow values below come from
     * it, and later writes to MMKV or the store do not change it.
     */
    private val cached = CachedUserBasicInfo(
        MMKVUtils.getString("key_in_user_name"), MMKVUtils.getString("key_in_real_name"),
        MMKVUtils.getString("key_in_phone"), MMKVUtils.getString("key_in_avatar"), appStore.userId,
    )
    private val _userInfoEntity = MutableStateFlow<UserInfoResponse?>(null)
    val userInfoEntity: StateFlow<UserInfoResponse?> = _userInfoEntity
    /**
     * Starts from the cached avatar and is replaced only by a server avatar that passes the "http"
     * check in getUserInfo.
     */
    private val _avatarUrl = MutableStateFlow(cached.avatar)
    val avatarUrl: StateFlow<String> = _avatarUrl
    private val _nickName = MutableStateFlow(cached.nickname)
    val nickName: StateFlow<String> = _nickName
    private val _realName = MutableStateFlow(cached.realName)
    val realName: StateFlow<String> = _realName
    private val _phone = MutableStateFlow(cached.phone)
    val phone: StateFlow<String> = _phone
    private val _uid = MutableStateFlow(cached.uid)
    val uid: StateFlow<String> = _uid
    /**
     * Empty until refreshAccountInfo runs; it is not seeded from the cache like the fields above.
     */
    private val _accountDisplayName = MutableStateFlow("")
    val accountDisplayName: StateFlow<String> = _accountDisplayName
    private val _accountType = MutableStateFlow("")
    val accountType: StateFlow<String> = _accountType
    /**
     * Both flags start false, so the page shows neither the training entry nor the photographer
     * rows until refreshAccountInfo sets them; after that exactly one of them is true.
     */
    private val _showTrainingEntry = MutableStateFlow(false)
    val showTrainingEntry: StateFlow<Boolean> = _showTrainingEntry
    private val _showPhotographerFields = MutableStateFlow(false)
    val showPhotographerFields: StateFlow<Boolean> = _showPhotographerFields
    private val _aliyunOSS = MutableStateFlow<AliyunOSSResponse?>(null)
    val aliyunOSS: StateFlow<AliyunOSSResponse?> = _aliyunOSS
    private val _realNameInfo = MutableStateFlow<RealNameInfo?>(null)
    val realNameInfo: StateFlow<RealNameInfo?> = _realNameInfo
    private val _bankCardInfo = MutableStateFlow<BankCardInfo?>(null)
    val bankCardInfo: StateFlow<BankCardInfo?> = _bankCardInfo
    private val _currentScenicName = MutableStateFlow("")
    val currentScenicName: StateFlow<String> = _currentScenicName
    /**
     * The inline edit keeps its draft in editingNickName, apart from nickName, so typing never
     * changes the shown name until saveEdit succeeds.
     */
    private val _isEditing = MutableStateFlow(false)
    val isEditing: StateFlow<Boolean> = _isEditing
    private val _editingNickName = MutableStateFlow("")
    val editingNickName: StateFlow<String> = _editingNickName
    private val _isUpdateDialogShow = MutableStateFlow(false)
    val isUpdateDialogShow: StateFlow<Boolean> = _isUpdateDialogShow
    /**
     * Defaults to NickName, so the dialog edits the nickname unless updateUserInfoType picks
     * Password first.
     */
    private val _updateInfoType = MutableStateFlow<UpdateType>(UpdateType.NickName)
    val updateInfoType: StateFlow<UpdateType> = _updateInfoType

    /** Everything the page shows, reloaded each time it becomes visible or resumes. */
    fun refreshUserInfo() {
        // Must run before the check below: it sets _showPhotographerFields from the current
        // account type, so without it the first refresh would read the initial false and skip the
        // real-name and bank-card loads.
        refreshAccountInfo()
        refreshCurrentScenicName()
        getUserInfo()
        // Loaded silently, with no toast or spinner, so the upload config is usually ready before
        // the user picks an avatar.
        getAliyunOSSBucket(false, "vipsky")
        if (_showPhotographerFields.value) {
            loadRealNameInfo()
            loadBankCardInfo()
        }
    }

    /**
     * On success it updates the flows and saves nickname, real name and phone to the store. On
     * failure nothing here changes, so the cached values stay on screen.
     */
    fun getUserInfo() {
        handleResultWithData(repository.photographerUserInfo().asResult(), onSuccess = { info ->
            _userInfoEntity.value = info
            if (info.avatar.contains("http")) {
                // The avatar is taken only when it contains "http". An empty or relative value
                // keeps the current avatar and is not saved.
                _avatarUrl.value = info.avatar
                appStore.saveAvatar(info.avatar)
            }
            _nickName.value = info.nickname
            _realName.value = info.real_name
            _phone.value = info.phone
            appStore.saveUserName(info.nickname)
            appStore.saveRealName(info.real_name)
            appStore.saveUserPhone(info.phone)
        })
    }

    /**
     * showLoading also controls the toast: false for background refreshes, true when the user is
     * waiting, as in updateAvatar.
     */
    fun getAliyunOSSBucket(showLoading: Boolean, bucket: String) {
        handleResultWithData(
            repository.aliyunOSSBucket(bucket).asResult(), showToast = showLoading, showLoading = showLoading,
            onSuccess = { _aliyunOSS.value = it },
        )
    }

    /** Store accounts see the training entry; the others see the withdrawal and real-name rows. */
    fun refreshAccountInfo() {
        // Read once, so the two flags below are derived from the same value.
        val type = appStore.accountType
        _uid.value = appStore.userId
        _accountType.value = type
        // If the display-name key is blank (empty or only spaces), the user-name key is used
        // instead.
        _accountDisplayName.value = MMKVUtils.getString("key_in_account_display_name").ifBlank { MMKVUtils.getString("key_in_user_name") }
        // For example, "store_user" gives training true and photographer fields false; any other
        // string, including an empty one, gives the reverse.
        _showTrainingEntry.value = type == "store_user"
        _showPhotographerFields.value = type != "store_user"
    }

    fun refreshCurrentScenicName() {
        _currentScenicName.value = appStore.currentScenicName
    }

    /**
     * Works from the config the caller passes in, not from _aliyunOSS. If the config is null, it
     * shows a toast, fetches the bucket with loading shown, and stops without uploading, so the
     * user has to pick the image again. After a successful upload, getUserInfo re-reads the avatar
     * from the server.
     */
    fun updateAvatar(uri: Uri, avatarViewModel: AvatarViewModel, aliyunOSS: AliyunOSSResponse?) {
        if (aliyunOSS == null) {
            Toaster.show("上传配置获取中，请稍后再试")
            getAliyunOSSBucket(true, "vipsky")
            return
        }
        avatarViewModel.uploadAvatarFile(uri, { getUserInfo() }, aliyunOSS)
    }

    fun updateUserInfoType(type: UpdateType) {
        _updateInfoType.value = type
    }

    /**
     * The nickname is trimmed and the password is sent exactly as typed. On success only a
     * nickname change updates local state, and the dialog is not hidden here.
     */
    fun updateUserInfo(value: String, type: UpdateType) {
        val request = when (type) {
            UpdateType.NickName -> UpdateInfoRequest(nickname = value.trim())
            UpdateType.Password -> UpdateInfoRequest(password = value)
        }
        handleResultWithData(repository.photographerUpdateUserInfo(request).asResult(), showLoading = true, onSuccess = { _ ->
            if (type == UpdateType.NickName) {
                _nickName.value = value.trim()
                appStore.saveUserName(value.trim())
            }
            Toaster.show("修改成功")
        })
    }

    fun showUpdateDialog() {
        _isUpdateDialogShow.value = true
    }

    fun hideUpdateDialog() {
        _isUpdateDialogShow.value = false
    }

    /** Starts editing the nickname from the saved value. */
    fun toggleEditMode() {
        // The draft is copied from the saved name only when entering edit mode; toggling out
        // discards the draft without sending it.
        if (!_isEditing.value) _editingNickName.value = _nickName.value
        _isEditing.value = !_isEditing.value
    }

    /** A changed, non-empty nickname is sent, and editing ends once it is saved; otherwise editing just ends. */
    fun saveEdit() {
        val newNickName = _editingNickName.value.trim()
        // For example, with saved "Ann" and draft " Ann ", the trimmed values match and editing
        // ends with no request. An empty draft also ends editing and keeps the old name.
        if (newNickName.isEmpty() || newNickName == _nickName.value.trim()) {
            _isEditing.value = false
            return
        }
        // If the request fails, onSuccess never runs, so edit mode stays on and the draft is kept
        // for a retry.
        handleResultWithData(
            repository.photographerUpdateUserInfo(UpdateInfoRequest(nickname = newNickName)).asResult(), showLoading = true,
            onSuccess = { _ ->
                _nickName.value = newNickName
                appStore.saveUserName(newNickName)
                _isEditing.value = false
                Toaster.show("修改成功")
            },
        )
    }

    fun updateEditingNickName(value: String) {
        _editingNickName.value = value
    }

    /** Keeps the first and last four digits: "6222021234567890" → "6222 **** **** 7890". */
    fun maskCardNumber(cardNumber: String): String =
        if (cardNumber.length <= 8) cardNumber else cardNumber.take(4) + " **** **** " + cardNumber.takeLast(4)

    fun onClickToRealName() = toPage("info/user_info/realname_auth")

    /**
     * This overload only navigates. The suspend overload below also hands the real-name info to
     * the audit page.
     */
    fun onClickToRealNameAudit() = toPage("info/user_info/realname_auth_audit")

    /** Opens the audit page with the real-name info handed over through its savedStateHandle. */
    suspend fun onClickToRealNameAudit(navController: NavHostController?, realNameInfo: RealNameInfo?) =
        realNameAuditFlow(this, navController, mutableStateOf(realNameInfo))

    fun onClickToWithDrawal() = toPage("withdrawal")

    fun onClickToWithDrawalAudit() = toPage("withdrawal/audit")

    /** A bound card opens its audit page; without one, only a verified real name may go on to bind a card. */
    suspend fun onClickToBankCard(navController: NavHostController?, bankCardInfo: BankCardInfo?) {
        // The card argument comes from the caller and is checked first. The real-name status is
        // read from this view model's own state, which stays null until loadRealNameInfo succeeds,
        // so until then a tap without a card shows the toast.
        if (bankCardInfo != null) {
            withDrawalAuditFlow(this, navController, mutableStateOf(bankCardInfo))
        } else if (_realNameInfo.value?.auditStatus == 2) {
            onClickToWithDrawal()
        } else {
            Toaster.show("请实名认证成功后再试")
        }
    }

    fun onClickToAccountSwitch() = toPage("account_switch?mode=switch")

    fun onClickToSettings() = toPage("setting")

    fun onClickToTraining() = toPage("training_center")

    /**
     * Called only from refreshUserInfo for non-store accounts. showToast is false, so a failure
     * leaves the old value without telling the user.
     */
    fun loadRealNameInfo() {
        handleResultWithData(repository.realNameInfo().asResult(), showToast = false, onSuccess = { _realNameInfo.value = it.realNameInfo })
    }

    fun loadBankCardInfo() {
        handleResultWithData(repository.bankCardInfo().asResult(), showToast = false, onSuccess = { _bankCardInfo.value = it.bankCard })
    }

    /**
     * Clears the app state first, then closes every page except "login", so the login page is what
     * remains.
     */
    fun logout() {
        appState.logout()
        closeAllExcept("login")
    }
}
