/*
 * Renders the account picker from the view model's UI state, which it collects and passes as plain
 * values to a screen that holds no state. Taps flow back through onSelectAccount to the view
 * model. The view model then emits a new selectedAccount, which the list matches to highlight one
 * card and to enable the bottom button. While the state holds a pending deregistration
 * confirmation, a dialog is drawn over the screen, and its buttons call the view model's confirm
 * or cancel methods. The loginMode flag switches the title, the button text and the empty-state
 * text between login wording and switching wording.
 */
package com.dalnovik.follow.ui.accountswitch.view

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.dalnovik.follow.component.appbar.AppTitleBar
import com.dalnovik.follow.component.button.AppButton
import com.dalnovik.follow.theme.Primary
import com.dalnovik.follow.theme.TextColor333
import com.dalnovik.follow.theme.TextColor666
import com.dalnovik.follow.theme.TextColor999
import com.dalnovik.follow.ui.accountswitch.data.AccountSwitchAccount
import com.dalnovik.follow.ui.accountswitch.viewmodel.AccountSwitchViewModel
import org.koin.androidx.compose.koinViewModel

/** 登录后和切换账号共用的账号选择页，使用 ViewModel 提供的账号选项。 */
@Composable
fun AccountSwitchRoute(
    model: AccountSwitchViewModel = koinViewModel(),
) {
    // collectAsState recomposes this route on every uiState emission, so each argument below comes
    // from the latest snapshot.
    val state by model.uiState.collectAsState()
    AccountSwitchScreen(
        loginMode = state.isLoginMode,
        accounts = state.accounts,
        selectedAccount = state.selectedAccount,
        isLoading = state.isLoading,
        onBack = model::navigateBack,
        onSelectAccount = model::selectAccount,
        onConfirm = model::confirmSwitch,
    )
    // The dialog is composed only while pendingDeregistrationConfirmation is non-null. It stays on
    // screen until the view model changes that state, whichever button is pressed.
    state.pendingDeregistrationConfirmation?.let { account ->
        DeregistrationLoginConfirmationDialog(
            account = account,
            onConfirm = model::confirmDeregistrationLogin,
            onCancel = model::cancelDeregistrationLogin,
        )
    }
}

/**
 * Keeps no state of its own and reports every action through callbacks, so its whole appearance
 * follows from the arguments.
 */
@Composable
private fun AccountSwitchScreen(
    loginMode: Boolean,
    accounts: List<AccountSwitchAccount>,
    selectedAccount: AccountSwitchAccount?,
    isLoading: Boolean,
    onBack: () -> Unit,
    onSelectAccount: (AccountSwitchAccount) -> Unit,
    onConfirm: () -> Unit,
) {
    // Login mode reads "select account" and "enter system"; switching mode reads "account switch"
    // and "confirm switch".
    val title = if (loginMode) "选择账号" else "账号切换"
    val actionText = if (loginMode) "进入系统" else "确认切换"

    // The bottom bar pads itself by the navigation-bar inset so the button sits above the system
    // bar. The content lambda's padding keeps the list clear of the top bar and the bottom bar.
    Scaffold(
        topBar = { AppTitleBar(title = title, onBack = onBack) },
        bottomBar = {
            Column(
                modifier = Modifier
                    .windowInsetsPadding(WindowInsets.navigationBars)
                    .fillMaxWidth()
                    .background(Color.White)
                    .padding(horizontal = 16.dp, vertical = 12.dp),
            ) {
                // All three conditions must hold. For example, a selected account with isLoading
                // true gives a disabled button, so confirm cannot be tapped again mid-load. A
                // leftover selection with an empty list is also disabled.
                AppButton(
                    text = actionText,
                    onClick = onConfirm,
                    enabled = selectedAccount != null && accounts.isNotEmpty() && !isLoading,
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(46.dp),
                    fontSize = 14.sp,
                )
            }
        },
        containerColor = Color(0xFFF6F7FB),
    ) { padding ->
        if (accounts.isEmpty()) {
            // An empty list replaces the LazyColumn entirely; the bottom button is already
            // disabled in that case by accounts.isNotEmpty().
            AccountEmptyState(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(padding),
                loginMode = loginMode,
            )
        } else {
            LazyColumn(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(padding)
                    .padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp),
            ) {
                // Selection is matched on accountType plus businessUserId, not object equality. A
                // selectedAccount whose other fields differ (say a refreshed title) still
                // highlights the card with the same type and id.
                items(accounts) { account ->
                    val selected = selectedAccount?.accountType == account.accountType &&
                        selectedAccount.businessUserId == account.businessUserId
                    // The card and its radio button both invoke this same lambda, so either tap
                    // selects this account.
                    AccountCard(
                        account = account,
                        selected = selected,
                        onClick = { onSelectAccount(account) },
                    )
                }
            }
        }
    }
}

@Composable
private fun AccountEmptyState(
    modifier: Modifier,
    loginMode: Boolean,
) {
    Box(
        modifier = modifier.padding(24.dp),
        contentAlignment = Alignment.Center,
    ) {
        androidx.compose.foundation.layout.Column(
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text(
                text = if (loginMode) "暂无可用账号" else "暂无可切换账号",
                color = TextColor333,
                fontSize = 18.sp,
                fontWeight = FontWeight.Medium,
            )
            Spacer(Modifier.height(8.dp))
            // In login mode the text says the phone number has no usable scenic-area or store
            // account and to contact an administrator. Otherwise it says there is no other account
            // to switch to.
            Text(
                text = if (loginMode) "当前手机号没有可用的景区账号或门店账号，请联系管理员。" else "当前账号下没有其他可切换账号。",
                color = TextColor999,
                fontSize = 14.sp,
            )
        }
    }
}

@Composable
private fun AccountCard(
    account: AccountSwitchAccount,
    selected: Boolean,
    onClick: () -> Unit,
) {
    // Besides the radio button, the border color is the only selected marker: Primary when
    // selected, light gray otherwise.
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick),
        shape = RoundedCornerShape(8.dp),
        colors = CardDefaults.cardColors(containerColor = Color.White),
        border = BorderStroke(1.dp, if (selected) Primary else Color(0xFFE5E7EB)),
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(14.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            AccountAvatar(account)
            Column(
                modifier = Modifier
                    .weight(1f)
                    .padding(horizontal = 12.dp),
            ) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // weight(1f) lets the title take the remaining width and ellipsize, so the
                    // trailing "current" tag always keeps its space.
                    Text(
                        text = account.title,
                        modifier = Modifier.weight(1f),
                        color = TextColor333,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Medium,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                    )
                    // The isCurrent tag is independent of selection, so the current account can
                    // show the tag while another card is selected.
                    if (account.isCurrent) {
                        AccountTag(
                            text = "当前",
                            textColor = Primary,
                            backgroundColor = Color(0xFFEFF6FF),
                        )
                    }
                }
                // A blank subtitle skips both the spacer and the text, leaving no empty gap under
                // the title.
                if (account.subtitle.isNotBlank()) {
                    Spacer(Modifier.height(4.dp))
                    Text(
                        text = account.subtitle,
                        color = TextColor666,
                        fontSize = 13.sp,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                    )
                }
                // The same rule applies to realName: whitespace-only names are treated as absent.
                if (account.realName.isNotBlank()) {
                    Spacer(Modifier.height(4.dp))
                    Text(
                        text = account.realName,
                        color = TextColor999,
                        fontSize = 12.sp,
                    )
                }
            }
            androidx.compose.foundation.layout.Column(horizontalAlignment = Alignment.End) {
                // The type tag is binary: store accounts are green "门店", and every other account
                // is labelled purple "景区" (scenic area).
                AccountTag(
                    text = if (account.isStoreUser) "门店" else "景区",
                    textColor = if (account.isStoreUser) Color(0xFF0F9F6E) else Color(0xFF7C3AED),
                    backgroundColor = if (account.isStoreUser) Color(0xFFE8F8F1) else Color(0xFFF3ECFF),
                )
                Spacer(Modifier.height(8.dp))
                // The radio button shares the card's onClick, so tapping it and tapping the card
                // behave identically.
                RadioButton(selected = selected, onClick = onClick)
            }
        }
    }
}

@Composable
private fun AccountAvatar(account: AccountSwitchAccount) {
    // A blank avatar URL falls back to a tinted circle with one character, "店" or "景". It uses the
    // same color pair as the type tag.
    if (account.avatar.isNotBlank()) {
        // The gray background shows inside the clipped circle until the image is drawn, and stays
        // if loading fails. Crop fills the full 48dp circle.
        AsyncImage(
            model = account.avatar,
            contentDescription = null,
            modifier = Modifier
                .size(48.dp)
                .clip(CircleShape)
                .background(Color(0xFFE5E7EB)),
            contentScale = ContentScale.Crop,
        )
    } else {
        Surface(
            modifier = Modifier.size(48.dp),
            shape = CircleShape,
            color = if (account.isStoreUser) Color(0xFFE8F8F1) else Color(0xFFF3ECFF),
        ) {
            Box(contentAlignment = Alignment.Center) {
                Text(
                    text = if (account.isStoreUser) "店" else "景",
                    color = if (account.isStoreUser) Color(0xFF0F9F6E) else Color(0xFF7C3AED),
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Medium,
                )
            }
        }
    }
}

@Composable
private fun AccountTag(
    text: String,
    textColor: Color,
    backgroundColor: Color,
) {
    // The background is applied before padding, so the rounded colored area includes the 6dp by
    // 2dp padding around the text.
    Text(
        text = text,
        modifier = Modifier
            .background(backgroundColor, RoundedCornerShape(4.dp))
            .padding(horizontal = 6.dp, vertical = 2.dp),
        color = textColor,
        fontSize = 11.sp,
    )
}

@Composable
fun DeregistrationLoginConfirmationDialog(
    account: AccountSwitchAccount,
    onConfirm: () -> Unit,
    onCancel: () -> Unit,
) {
    // For example, title "  东湖店 " trims to "东湖店" and is wrapped in Chinese quotation marks. A
    // title of only spaces trims to empty and falls back to "该门店账号" ("this store account").
    val accountName = account.title.trim()
        .takeIf { it.isNotEmpty() }
        ?.let { "“$it”" }
        ?: "该门店账号"

    // Tapping outside or pressing back calls onCancel, the same as the cancel button. The only way
    // to proceed is the explicit confirm. The body says the account has a deregistration request
    // in its cooling-off period, and that logging in will revoke it.
    AlertDialog(
        onDismissRequest = onCancel,
        title = { Text(text = "确认登录") },
        text = {
            Text(
                text = "${accountName}已提交注销申请，目前处于冷静期。确认登录后，将自动撤销之前的注销申请。",
            )
        },
        confirmButton = {
            TextButton(onClick = onConfirm) {
                // The confirm button repeats the title "确认登录" (confirm login), so the action
                // matches the question.
                Text(text = "确认登录")
            }
        },
        dismissButton = {
            TextButton(onClick = onCancel) {
                Text(text = "取消", maxLines = 1)
            }
        },
    )
}
