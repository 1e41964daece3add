/*
 * Shows a user's profile page in Jetpack Compose and lets the user edit it. UserInfoRoute is the
 * stateful entry point. It asks UserInfoViewModel to refresh when the page becomes visible or
 * resumes, collects the view model's state flows, and passes plain values and callbacks into
 * UserInfoScreen, which holds no state. UserInfoScreen lays out an avatar and nickname header, a
 * card of labelled rows and a logout button, and it reports every tap back through its lambdas.
 * InputView switches between an editable field and read-only text. The route owns both dialogs,
 * and it keeps the logout dialog's visibility as local state rather than in the view model.
 */
package com.dalnovik.follow.ui.info.view

import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavHostController
import com.dalnovik.follow.component.appbar.AppTitleBarNoStatusBarPadding
import com.dalnovik.follow.component.button.AppButton
import com.dalnovik.follow.ext.debounceClickable
import com.dalnovik.follow.network.model.response.BankCardInfo
import com.dalnovik.follow.network.model.response.RealNameInfo
import com.dalnovik.follow.network.model.response.UserInfoResponse
import com.dalnovik.follow.theme.BorderLight
import com.dalnovik.follow.theme.TextColor333
import com.dalnovik.follow.theme.TextColor666
import com.dalnovik.follow.theme.TextColor999
import com.dalnovik.follow.ui.common.view.AvatarView
import com.dalnovik.follow.ui.common.viewmodel.AvatarViewModel
import com.dalnovik.follow.ui.info.viewmodel.UpdateType
import com.dalnovik.follow.ui.info.viewmodel.UserInfoViewModel
import kotlinx.coroutines.launch
import org.koin.compose.viewmodel.koinViewModel

@Preview
@Composable
private fun UserInfoScreenPreview() {
  // Every parameter of UserInfoScreen has a default, so the preview renders the empty layout
  // without a view model or navigation controller.
  UserInfoScreen()
}


/**
 * Shows an editable field or read-only text, depending on isEditing. The caller owns the value and
 * gets every accepted edit through onValueChange. The given modifier goes on the text field while
 * editing and on the read-only row otherwise. A focus requester attached by the caller therefore
 * only has a focusable target in edit mode.
 */
@Composable
fun InputView(
  value: String,
  onValueChange: (String) -> Unit,
  isEditing: Boolean,
  modifier: Modifier = Modifier,
  textStyle: TextStyle = MaterialTheme.typography.bodyLarge,
  placeholder: String = "\u8bf7\u8f93\u5165\u6635\u79f0",
  maxLength: Int = 0,
  onClear: (() -> Unit)? = null,
  singleLine: Boolean = true,
) {

  // The Done action uses this to drop focus, which also dismisses the keyboard.
  val focusManager = LocalFocusManager.current

  // 内容为空时显示占位文字
  val isEmpty = value.isEmpty()
  // Only the editing branch shows the placeholder and the clear button. The read-only branch shows
  // nothing for an empty value.
  if (isEditing) {
    Row(
      verticalAlignment = Alignment.CenterVertically
    ) {
      // BasicTextField has no decoration of its own. The decorationBox below draws the placeholder
      // in the same Box as the real input.
      BasicTextField(
        value = value,
        onValueChange = { newValue ->
          // maxLength 为 0 时不限制长度
          if (maxLength <= 0 || newValue.length <= maxLength) {
            // An edit longer than maxLength is dropped whole, not truncated. For example, with
            // maxLength 10 and 8 characters present, pasting 5 more gives 13, so onValueChange is
            // never called and the old 8 stay. Length counts Kotlin String chars, and the default
            // 0 allows any length.
            onValueChange(newValue)
          }
        },
        modifier = modifier
          .widthIn(min = 60.dp)
          .padding(vertical = 4.dp),
        singleLine = singleLine,
        textStyle = textStyle,
        keyboardOptions = KeyboardOptions(
          autoCorrectEnabled = false, keyboardType = KeyboardType.Text, imeAction = ImeAction.Done
        ),
        keyboardActions = KeyboardActions(onDone = {
          focusManager.clearFocus()
        }),
        decorationBox = { innerTextField ->
          Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.TopStart) {
            // The placeholder is drawn before innerTextField, so the cursor and typed text render
            // on top of it. It disappears as soon as the value is non-empty.
            if (isEmpty) {
              Text(
                text = placeholder, style = textStyle.copy(color = Color(0xFF9CA3AF))
              )
            }
            innerTextField()
          }
        })
      // The clear button only appears while there is text to remove.
      if (value.isNotEmpty()) {
        Spacer(modifier = Modifier.width(8.dp))
        // Clearing calls onClear if one is given. Otherwise it sends an empty string straight to
        // onValueChange, bypassing the length filter, which an empty value would pass anyway.
        IconButton(
          onClick = {
            if (onClear != null) onClear() else onValueChange("")
          }, modifier = Modifier.size(24.dp)) {
          Icon(Icons.Default.Close, contentDescription = null)
        }
      }
    }
  } else {
    // clearAndSetSemantics with an empty block removes the text inside this row from the
    // accessibility tree, so screen readers do not announce the read-only value.
    Row(
      modifier = modifier
        .padding(vertical = 4.dp)
        .clearAndSetSemantics { },
      verticalAlignment = Alignment.CenterVertically
    ) {
      // In single-line mode the read-only text is capped at one line and ends with an ellipsis
      // when it overflows. Multi-line mode allows any number of lines.
      Text(
        text = if (value.isNotEmpty()) value else "",
        color = MaterialTheme.colorScheme.onSurface,
        maxLines = if (singleLine) 1 else Int.MAX_VALUE,
        overflow = TextOverflow.Ellipsis,
        style = textStyle
      )
    }
  }
}


/**
 * Holds no visibility state of its own, so the caller must hide it in both callbacks. Tapping
 * outside the dialog or pressing back triggers onDismiss, just like the cancel button.
 */
@Composable
private fun LogoutConfirmationDialog(
  onConfirm: () -> Unit, onDismiss: () -> Unit
) {
  val dialogShape = RoundedCornerShape(8.dp)
  AlertDialog(onDismissRequest = onDismiss, confirmButton = {
    TextButton(
      onClick = onConfirm, modifier = Modifier
        .width(80.dp)
        .height(40.dp)
        .background(Color(0xFF0073FF), shape = RoundedCornerShape(4.dp))
    ) {
      Text("退出")
    }
  }, dismissButton = {
    TextButton(
      onClick = onDismiss, modifier = Modifier
        .width(80.dp)
        .height(40.dp)
        .background(Color(0xFFEFF6FF), shape = RoundedCornerShape(4.dp))
    ) {
      Text("取消")
    }
  }, title = {
    Text("退出登录")
  }, text = {
    Text("确定要退出登录吗？")
  }, shape = dialogShape
  )
}

/**
 * Binds UserInfoViewModel and AvatarViewModel from Koin to UserInfoScreen. navController may be
 * null; it is only forwarded to the bank-card and real-name-audit view model calls. isVisible
 * gates both refresh paths, so a host that keeps this page composed while hidden can pass false to
 * stop refreshes.
 */
@Composable
fun UserInfoRoute(
  mainViewModel: UserInfoViewModel = koinViewModel(),
  avatarViewModel: AvatarViewModel = koinViewModel(),
  navController: NavHostController? = null,
  isVisible: Boolean = true
) {

  // Runs each time isVisible changes and refreshes only when it is true. This includes the first
  // composition if the page starts out visible.
  LaunchedEffect(isVisible) {
    if (isVisible) {
      mainViewModel.refreshUserInfo()
    }
  }

  val lifecycle = LocalLifecycleOwner.current.lifecycle

  // 页面回到前台时刷新用户信息
  DisposableEffect(mainViewModel, lifecycle, isVisible) {
    // The effect is keyed on isVisible so the observer is rebuilt with the current value; without
    // that key the lambda would keep the value captured at first registration. A newly added
    // observer on a resumed lifecycle receives ON_RESUME right away. So when the page is first
    // shown, this path and the LaunchedEffect above can both call refreshUserInfo back to back.
    val observer = LifecycleEventObserver { _, event ->
      if (event == Lifecycle.Event.ON_RESUME && isVisible) {
        mainViewModel.refreshUserInfo()
      }
    }
    lifecycle.addObserver(observer)
    // Removing the observer on dispose or on a key change stops old observers from refreshing
    // after the page leaves composition or after isVisible flips.
    onDispose {
      lifecycle.removeObserver(observer)
    }
  }

  // Each view model flow becomes Compose state here. Any emission recomposes this route and passes
  // the new values down to UserInfoScreen.
  val userInfoEntity by mainViewModel.userInfoEntity.collectAsState()
  val avatarUrl by mainViewModel.avatarUrl.collectAsState()
  val isUpdateDialogShow by mainViewModel.isUpdateDialogShow.collectAsState()
  val updateInfoType by mainViewModel.updateInfoType.collectAsState()
  val nickName by mainViewModel.nickName.collectAsState()
  val realName by mainViewModel.realName.collectAsState()
  val phone by mainViewModel.phone.collectAsState()
  val uid by mainViewModel.uid.collectAsState()
  val accountDisplayName by mainViewModel.accountDisplayName.collectAsState()
  val accountType by mainViewModel.accountType.collectAsState()
  val showTrainingEntry by mainViewModel.showTrainingEntry.collectAsState()
  val showPhotographerFields by mainViewModel.showPhotographerFields.collectAsState()
  val aliyunOss by mainViewModel.aliyunOSS.collectAsState()
  val realNameInfo by mainViewModel.realNameInfo.collectAsState()
  val bankCardInfo by mainViewModel.bankCardInfo.collectAsState()
  val currentScenicName by mainViewModel.currentScenicName.collectAsState()
  val isEditing by mainViewModel.isEditing.collectAsState()
  val editingNickName by mainViewModel.editingNickName.collectAsState()

  // 显示退出登录确认对话框
  var showLogoutConfirmation by remember { mutableStateOf(false) }
  // The audit flows navigate before they hand the info over, so they run in the view model's
  // scope, which outlives this tab's composition.
  val coroutineScope = mainViewModel.viewModelScope

  // These lambdas are rebuilt on every recomposition, so they always hand the latest bankCardInfo
  // and realNameInfo to the view model. The call runs inside a coroutine launched from the scope
  // above.
  val onClickToBankCard: () -> Unit = {
    coroutineScope.launch {
      mainViewModel.onClickToBankCard(navController, bankCardInfo)
    }
  }
  val onClickToRealNameAudit: () -> Unit = {
    coroutineScope.launch {
      mainViewModel.onClickToRealNameAudit(navController, realNameInfo)
    }
  }

  // isEditing is fixed to false, which keeps the real-name field read-only. editing carries the
  // view model's edit flag and drives the avatar and nickname header. onLogout only raises the
  // local dialog flag; logout itself happens on confirm.
  UserInfoScreen(onBack = {
    mainViewModel.navigateBack()
  },
    response = userInfoEntity,
    onAvatarChange = { uri ->
      mainViewModel.updateAvatar(uri, avatarViewModel, aliyunOss)
    },
    avatarUrl = avatarUrl,
    uid = uid,
    nickName = nickName,
    realName = realName,
    phone = phone,
    accountDisplayName = accountDisplayName,
    accountType = accountType,
    onUpdateInfoType = { type ->
      mainViewModel.updateUserInfoType(type)
    },
    onShowUpdateDialog = {
      mainViewModel.showUpdateDialog()
    },
    onClickToRealName = {
      mainViewModel.onClickToRealName()
    },
    onClickToRealNameAudit = onClickToRealNameAudit,
    onClickToWithDrawal = {
      mainViewModel.onClickToWithDrawal()
    },
    onClickToBankCard = onClickToBankCard,
    onClickToAccountSwitch = {
      mainViewModel.onClickToAccountSwitch()
    },
    onClickToSettings = {
      mainViewModel.onClickToSettings()
    },
    onClickToTraining = {
      mainViewModel.onClickToTraining()
    },
    isEditing = false,
    realNameInfo = realNameInfo,
    bankCardInfo = bankCardInfo,
    maskCardNumber = { cardId -> mainViewModel.maskCardNumber(cardId) },
    currentScenicName = currentScenicName,
    editing = isEditing,
    editingNickName = editingNickName,
    onEditingNickNameChange = { newValue ->
      mainViewModel.updateEditingNickName(newValue)
    },
    onToggleEdit = {
      mainViewModel.toggleEditMode()
    },
    onSaveEdit = {
      mainViewModel.saveEdit()
    },
    onLogout = {
      showLogoutConfirmation = true
    },
    showPhotographerFields = showPhotographerFields,
    showTrainingEntry = showTrainingEntry)

  // 修改信息对话框
  if (isUpdateDialogShow) {
    // The dialog receives the current nickName and the selected updateInfoType. Submitting
    // forwards the new value together with that type, and closing calls hideUpdateDialog.
    UpdateInfoDialog(nickName,
      updateInfoType,
      { newValue, type ->
        mainViewModel.updateUserInfo(newValue, type)
      },
      {
        mainViewModel.hideUpdateDialog()
      }
    )
  }

  // 显示退出登录确认对话框
  if (showLogoutConfirmation) {
    // Confirm clears the flag before calling logout, so the dialog is gone whatever logout does
    // next. The flag lives in remember, not rememberSaveable, so it resets to false if the
    // activity is recreated.
    LogoutConfirmationDialog(onConfirm = {
      showLogoutConfirmation = false
      mainViewModel.logout()
    }, onDismiss = {
      showLogoutConfirmation = false
    })
  }
}


/**
 * Reads only its parameters and reports taps through callbacks, so it can be previewed and tested
 * with the defaults. There are two edit flags. editing drives the avatar, the nickname field and
 * the edit/done button, while isEditing only affects the real-name field. maskCardNumber defaults
 * to returning the number unchanged.
 */
@Composable
fun UserInfoScreen(
  onBack: () -> Unit = {},
  response: UserInfoResponse? = null,
  onAvatarChange: (Uri) -> Unit = {},
  avatarUrl: String = "",
  uid: String = "",
  nickName: String = "",
  realName: String = "",
  phone: String = "",
  accountDisplayName: String = "",
  accountType: String = "",
  onUpdateInfoType: (UpdateType) -> Unit = {},
  onShowUpdateDialog: () -> Unit = {},
  onClickToRealName: () -> Unit = {},
  onClickToRealNameAudit: () -> Unit = {},
  onClickToWithDrawal: () -> Unit = {},
  onClickToBankCard: () -> Unit = {},
  onClickToAccountSwitch: () -> Unit = {},
  onClickToSettings: () -> Unit = {},
  onClickToTraining: () -> Unit = {},
  isEditing: Boolean = false,
  realNameInfo: RealNameInfo? = null,
  bankCardInfo: BankCardInfo? = null,
  maskCardNumber: (String) -> String = { it },
  currentScenicName: String = "",
  editing: Boolean = false,
  editingNickName: String = "",
  onEditingNickNameChange: (String) -> Unit = {},
  onToggleEdit: () -> Unit = {},
  onSaveEdit: () -> Unit = {},
  onLogout: () -> Unit = {},
  showPhotographerFields: Boolean = false,
  showTrainingEntry: Boolean = false
) {
  // The context is only used to hand to AvatarView.
  val context = LocalContext.current

  Column(
    modifier = Modifier.fillMaxSize()
  ) {
    // The title bar is drawn with showBack false, so this layout shows no back button and never
    // calls onBack.
    AppTitleBarNoStatusBarPadding(title = "个人信息", showBack = false)

    // The whole body below the title bar scrolls as one column. Padding comes after
    // verticalScroll, so it belongs to the scrolled content and moves with it.
    Column(
      modifier = Modifier
        .fillMaxSize()
        .verticalScroll(rememberScrollState())
        .padding(15.dp),
      horizontalAlignment = Alignment.CenterHorizontally
    ) {

      Spacer(modifier = Modifier.height(16.dp))
      Row(
        modifier = Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically
      ) {
        // editing is passed for both trailing flags of AvatarView. A picked image Uri comes back
        // through onAvatarChange.
        AvatarView(context, avatarUrl, onAvatarChange, editing, editing)
        Spacer(modifier = Modifier.width(16.dp))
        Column {
          // 昵称和UID
          val requester = remember { FocusRequester() }

          // Runs after the composition in which editing turns true. By then InputView has attached
          // the requester to its text field, so the field takes focus as soon as edit mode starts.
          LaunchedEffect(key1 = editing) {
            if (editing) requester.requestFocus()
          }

          // In edit mode the field shows the draft editingNickName, and otherwise the saved
          // nickName. The guard drops changes outside edit mode. The 100dp width comes first in
          // the chain, so it wins over InputView's 60dp minimum.
          InputView(
            value = if (editing) editingNickName else nickName,
            onValueChange = {
              if (editing) onEditingNickNameChange(it)
            },
            isEditing = editing,
            modifier = Modifier
              .focusRequester(requester)
              .width(100.dp),
            textStyle = TextStyle(
              color = TextColor333, fontSize = 18.sp, fontWeight = FontWeight.Medium
            )
          )
          Text(
            text = "UID:${uid}", style = TextStyle(
              color = Color(0xFF9CA3AF), fontSize = 14.sp, fontWeight = FontWeight.SemiBold
            )
          )
        }

        // This weighted spacer takes all the free width, pushing the button to the right edge.
        Spacer(modifier = Modifier.weight(1f))
        // One button serves both modes. While editing it calls onSaveEdit; otherwise it calls
        // onToggleEdit.
        AppButton(
          modifier = Modifier.size(80.dp, 36.dp),
          radius = 18.dp,
          text = if (editing) "完成" else "编辑",
          fontSize = 12.sp,
          onClick = {
            if (editing) onSaveEdit() else onToggleEdit()
          }
        )
      }

      Spacer(modifier = Modifier.height(32.dp))

      // A white rounded card of labelled rows. Each row is 52dp tall, has a fixed-width label
      // column, and is followed by a thin divider.
      Column(
        modifier = Modifier
          .fillMaxWidth()
          .background(Color.White, RoundedCornerShape(8.dp))
          .padding(horizontal = 16.dp)
      ) {
        Row(
          modifier = Modifier
            .fillMaxWidth()
            .height(52.dp),
          verticalAlignment = Alignment.CenterVertically,
        ) {
          Text(
            text = "姓名",
            modifier = Modifier.width(102.dp),
            style = TextStyle(
              color = Color(0xFF4B5563), fontSize = 14.sp
            )
          )
          // onValueChange is a no-op, so this field cannot change the real name even when
          // isEditing is true. The route always passes false, so it renders as plain text.
          InputView(
            value = realName,
            onValueChange = {},
            isEditing = isEditing,
            textStyle = TextStyle(
              color = TextColor333, fontSize = 14.sp, fontWeight = FontWeight.Medium
            ),
            placeholder = "请输入姓名"
          )
        }
        HorizontalDivider(
          thickness = 0.5.dp,
          color = BorderLight
        )
        Row(
          modifier = Modifier
            .fillMaxWidth()
            .height(52.dp),
          verticalAlignment = Alignment.CenterVertically,
        ) {
          Text(
            text = "当前账号",
            modifier = Modifier.width(102.dp),
            style = TextStyle(
              color = Color(0xFF4B5563), fontSize = 14.sp
            )
          )
          Column(modifier = Modifier.weight(1f)) {
            // A blank display name, including one of only whitespace, is shown as "--".
            Text(
              text = if (accountDisplayName.isBlank()) "--" else accountDisplayName,
              color = TextColor333,
              fontSize = 16.sp,
              fontWeight = FontWeight.Medium,
              maxLines = 1,
              overflow = TextOverflow.Ellipsis
            )
            // The type line appears only for a non-blank type. The two known type codes map to
            // fixed labels, and any other code is shown as it is.
            if (accountType.isNotBlank()) {
              Text(
                text = when (accountType) {
                  "store_user" -> "门店账号"
                  "scenic_user" -> "景区账号"
                  else -> accountType
                }, color = TextColor999, fontSize = 12.sp
              )
            }
          }
          // The label and arrow together form the tap target for switching accounts. This row uses
          // plain clickable, unlike the other tappable rows, which use debounceClickable.
          Row(
            modifier = Modifier.clickable { onClickToAccountSwitch() },
            verticalAlignment = Alignment.CenterVertically
          ) {
            Text(text = "切换账号", color = Color(0xFF0073FF), fontSize = 14.sp)
            Spacer(modifier = Modifier.width(4.dp))
            Icon(
              Icons.AutoMirrored.Filled.KeyboardArrowRight,
              contentDescription = "切换账号",
              tint = TextColor666
            )
          }
        }
        HorizontalDivider(
          thickness = 0.5.dp,
          color = BorderLight
        )
        Row(
          modifier = Modifier
            .fillMaxWidth()
            .height(52.dp),
          verticalAlignment = Alignment.CenterVertically,
        ) {
          Text(
            text = "手机号",
            modifier = Modifier.width(102.dp),
            style = TextStyle(
              color = Color(0xFF4B5563), fontSize = 14.sp
            )
          )
          // The phone value is shown exactly as given; an empty string leaves the value area
          // blank.
          Text(
            text = phone, style = TextStyle(
              color = TextColor333, fontSize = 14.sp
            )
          )
        }
        HorizontalDivider(
          thickness = 0.5.dp,
          color = BorderLight
        )

        // The withdrawal row and its divider only exist when showPhotographerFields is true.
        if (showPhotographerFields) {
          // A tap goes to bank-card binding while either realNameInfo or bankCardInfo is missing.
          // Only when both are present does it open withdrawal.
          Row(
            modifier = Modifier
              .fillMaxWidth()
              .height(52.dp)
              .debounceClickable("withdrawal") {
                // 未实名或未绑定银行卡时先去绑定银行卡
                if (realNameInfo == null || bankCardInfo == null) {
                  onClickToBankCard()
                } else {
                  onClickToWithDrawal()
                }
              },
            verticalAlignment = Alignment.CenterVertically,
          ) {
            Text(
              text = "提现设置",
              modifier = Modifier.width(100.dp),
              color = Color(0xFF4B5563),
              fontSize = 14.sp
            )
            // Status 3 is red and status 2 is dark grey. A null card or any other status falls to
            // the else branch and uses orange, so the unbound prompt is orange too.
            val bankAuditStatus = bankCardInfo?.auditStatus
            val bankStatusColor = when (bankAuditStatus) {
              3 -> Color(0xFFEF4444)
              2 -> TextColor333
              else -> Color(0xFFFF7B00)
            }
            // Only status 2 shows the bank name followed by the masked number. With the default
            // maskCardNumber, the full number would show unchanged. Other statuses show the card's
            // auditStatusLabel, and a missing card shows the binding prompt.
            val bankText = if (bankCardInfo != null) {
              if (bankCardInfo.auditStatus == 2) {
                bankCardInfo.bankName + " " + maskCardNumber(bankCardInfo.cardNumber)
              } else {
                bankCardInfo.auditStatusLabel
              }
            } else {
              "点击绑定银行卡"
            }
            // This text and the spacer after it both have weight 1, so they split the width left
            // after the label and the arrow equally. Long text is therefore ellipsized at half of
            // that space.
            Text(
              text = bankText,
              modifier = Modifier.weight(1f),
              color = bankStatusColor,
              fontSize = 14.sp,
              maxLines = 1,
              overflow = TextOverflow.Ellipsis
            )
            Spacer(modifier = Modifier.weight(1f))
            Icon(
              Icons.AutoMirrored.Filled.KeyboardArrowRight,
              contentDescription = "arrow",
              tint = TextColor666
            )
          }
          HorizontalDivider(
            thickness = 0.5.dp,
            color = BorderLight
          )
        }

        // The password row sets the update type first and then raises the dialog flag. The dialog
        // therefore already reads the password type when it first composes.
        Row(
          modifier = Modifier
            .fillMaxWidth()
            .height(52.dp)
            .debounceClickable("password") {
              onUpdateInfoType(UpdateType.Password)
              onShowUpdateDialog()
            },
          verticalAlignment = Alignment.CenterVertically,
        ) {
          Text(
            text = "修改密码",
            modifier = Modifier.width(100.dp),
            color = Color(0xFF4B5563),
            fontSize = 14.sp
          )
          Text(text = "点击修改密码", color = Color(0xFF9CA3AF), fontSize = 14.sp)
          Spacer(modifier = Modifier.weight(1f))
          Icon(
            Icons.AutoMirrored.Filled.KeyboardArrowRight,
            contentDescription = "arrow",
            tint = TextColor666
          )
        }
        HorizontalDivider(
          thickness = 0.5.dp,
          color = BorderLight
        )

        // The real-name row and its divider are also limited to showPhotographerFields.
        if (showPhotographerFields) {
          Row(
            modifier = Modifier
              .fillMaxWidth()
              .height(52.dp)
              .then(
                if (realNameInfo == null) {
                  // The tap target depends on realNameInfo. Without it the row starts real-name
                  // entry; with it the row opens the audit page through the route's coroutine
                  // launch.
                  Modifier.debounceClickable("realname") { onClickToRealName() }
                } else {
                  Modifier.debounceClickable("realnameaudit") { onClickToRealNameAudit() }
                }
              ),
            verticalAlignment = Alignment.CenterVertically,
          ) {
            Text(
              text = "认证状态",
              modifier = Modifier.width(100.dp),
              color = Color(0xFF4B5563),
              fontSize = 14.sp
            )
            if (realNameInfo != null) {
              // Statuses 2 and 3 each get their own text, colour and background. Every other value
              // falls to the else branch in all three mappings, so the badge's text and colours
              // always agree.
              val statusText = when (realNameInfo.auditStatus) {
                2 -> "已实名认证"
                3 -> "审核不通过"
                else -> "审核中"
              }
              val statusColor = when (realNameInfo.auditStatus) {
                2 -> Color(0xFF0073FF)
                3 -> Color(0xFFEF4444)
                else -> Color(0xFFFF7B00)
              }
              val statusBackground = when (realNameInfo.auditStatus) {
                2 -> Color(0xFFEFF6FF)
                3 -> Color(0xFFFFE7E7)
                else -> Color(0xFFFFF0E2)
              }
              Text(
                text = statusText,
                modifier = Modifier
                  .background(statusBackground, RoundedCornerShape(4.dp))
                  .padding(horizontal = 8.dp, vertical = 2.dp),
                color = statusColor,
                fontSize = 12.sp
              )
            } else {
              // Without realNameInfo, a grey prompt replaces the badge.
              Text(text = "点击去实名认证", color = Color(0xFF9CA3AF), fontSize = 14.sp)
            }
            Spacer(modifier = Modifier.weight(1f))
            Icon(
              Icons.AutoMirrored.Filled.KeyboardArrowRight,
              contentDescription = "arrow",
              tint = TextColor666
            )
          }
          HorizontalDivider(
            thickness = 0.5.dp,
            color = BorderLight
          )
        }

        Row(
          modifier = Modifier
            .fillMaxWidth()
            .height(52.dp),
          verticalAlignment = Alignment.CenterVertically,
        ) {
          Text(
            text = "账号状态",
            modifier = Modifier.width(100.dp),
            color = Color(0xFF4B5563),
            fontSize = 14.sp
          )
          // The badge appears only when response is non-null and statusName is non-empty, and it
          // always uses the same green style whatever the status. Otherwise the row shows only its
          // label.
          if (response != null && response.statusName.isNotEmpty()) {
            Text(
              text = response.statusName,
              modifier = Modifier
                .background(Color(0xFFF0FDF4), RoundedCornerShape(4.dp))
                .padding(horizontal = 8.dp, vertical = 3.dp),
              color = Color(0xFF22C55E),
              fontSize = 12.sp
            )
          }
        }
        HorizontalDivider(
          thickness = 0.5.dp,
          color = BorderLight
        )

        Row(
          modifier = Modifier
            .fillMaxWidth()
            .height(52.dp),
          verticalAlignment = Alignment.CenterVertically,
        ) {
          Text(
            text = "当前景区",
            modifier = Modifier.width(100.dp),
            color = Color(0xFF4B5563),
            fontSize = 14.sp
          )
          // Only an empty name falls back to "--". Unlike the account name above, a name of only
          // whitespace is shown as it is.
          Text(
            text = if (currentScenicName.isEmpty()) "--" else currentScenicName,
            modifier = Modifier
              .background(Color(0xFFEFF6FF), RoundedCornerShape(4.dp))
              .padding(horizontal = 8.dp, vertical = 3.dp),
            color = Color(0xFF0073FF),
            fontSize = 14.sp
          )
          Spacer(modifier = Modifier.weight(1f))
        }
        HorizontalDivider(
          thickness = 0.5.dp,
          color = BorderLight
        )

        // The training row appears only when showTrainingEntry is true. Its testTag lets UI tests
        // find the row.
        if (showTrainingEntry) {
          Row(
            modifier = Modifier
              .fillMaxWidth()
              .height(52.dp)
              .testTag("profile.training")
              .debounceClickable("training") { onClickToTraining() },
            verticalAlignment = Alignment.CenterVertically,
          ) {
            Text(
              text = "培训中心",
              modifier = Modifier.width(100.dp),
              color = Color(0xFF4B5563),
              fontSize = 14.sp
            )
            Spacer(modifier = Modifier.weight(1f))
            Text(text = "学习课程与答题", color = TextColor666, fontSize = 13.sp)
            Icon(
              Icons.AutoMirrored.Filled.KeyboardArrowRight,
              contentDescription = "进入培训中心",
              tint = TextColor666
            )
          }
          HorizontalDivider(
            thickness = 0.5.dp,
            color = BorderLight
          )
        }

        // The settings row is always shown, and its testTag identifies it for UI tests.
        Row(
          modifier = Modifier
            .fillMaxWidth()
            .height(52.dp)
            .testTag("profile.settings")
            .debounceClickable("settings") { onClickToSettings() },
          verticalAlignment = Alignment.CenterVertically,
        ) {
          Text(
            text = "设置中心",
            modifier = Modifier.width(100.dp),
            color = Color(0xFF4B5563),
            fontSize = 14.sp
          )
          Spacer(modifier = Modifier.weight(1f))
          Icon(
            Icons.AutoMirrored.Filled.KeyboardArrowRight,
            contentDescription = "进入设置中心",
            tint = TextColor666
          )
        }
      }

      // The logout button below calls onLogout directly. In UserInfoRoute that only opens the
      // confirmation dialog.
      Spacer(modifier = Modifier.height(24.dp))

      // 退出登录按钮
      AppButton(
        modifier = Modifier.fillMaxWidth(),
        textColor = Color.White,
        text = "退出登录",
        fontSize = 14.sp,
        backgroundColor = Color(0xFFEF4444),
        onClick = onLogout
      )

      // Leaves space under the logout button at the end of the scrolled content.
      Spacer(modifier = Modifier.height(16.dp))
    }
  }

}
