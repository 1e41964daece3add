/*
 * A Compose payment screen lets the user enter an amount and a note for a named recipient, then
 * shows a QR code dialog for that amount. PayMentRoute collects two state flows from
 * PayMentViewModel, starts the load once, and passes the values to PayMentScreen. PayMentScreen
 * reads amount, note, recipient, merchant info and the dialog flag directly from the model and
 * sends every edit back through the model's callbacks. The pay button first clears focus and hides
 * the keyboard, then asks the model to show the dialog. The dialog closes only through the model's
 * dismiss call.
 */
package com.dalnovik.follow.ui.payment.view

import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.dalnovik.follow.R
import com.dalnovik.follow.component.appbar.AppTitleBar
import com.dalnovik.follow.theme.Primary
import com.dalnovik.follow.ui.common.viewmodel.AvatarViewModel
import com.dalnovik.follow.ui.payment.viewmodel.MerchantInfo
import com.dalnovik.follow.ui.payment.viewmodel.PayMentViewModel
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.platform.SoftwareKeyboardController
import org.koin.compose.viewmodel.koinViewModel

/**
 * Connects the screen to its view model, which Koin supplies by default, so callers and tests can
 * pass their own instance instead.
 */
@Composable
fun PayMentRoute(
    payMentViewModel: PayMentViewModel = koinViewModel(),
    avatarViewModel: AvatarViewModel = koinViewModel<AvatarViewModel>(),
) {
    // collectAsState subscribes to the flow and recomposes this route whenever the flow emits, so
    // later values reach the screen without any manual refresh.
    val paymentUrl by payMentViewModel.dynamicsUrl.collectAsState()
    val avatarUrl by payMentViewModel.avatarUrl.collectAsState()


    // With a Unit key the effect runs loadPayMent once when the route enters composition, not on
    // every recomposition. It runs again only if the route leaves composition and comes back.
    LaunchedEffect(Unit) {
        payMentViewModel.loadPayMent()
    }

    // The back arrow in the title bar is bound to the view model's navigateBack, so back
    // navigation is decided in the model rather than in this screen.
    PayMentScreen(
        model = payMentViewModel,
        paymentUrl = paymentUrl,
        avatarUrl = avatarUrl,
        onBack = payMentViewModel::navigateBack
    )
}

/**
 * Receives the view model itself rather than separate values for amount, note, recipient and
 * dialog state, so what it shows is whatever the model currently holds, and every change goes
 * through the model's handlers.
 */
@Composable
internal fun PayMentScreen(
    model: PayMentViewModel = koinViewModel(),
    onBack: () -> Unit = {},
    paymentUrl: String,
    onUri: (Uri) -> Unit = {},
    avatarUrl: String = "",
) {
    // The focus manager and keyboard controller are composition locals, so they are read here and
    // passed in to the plain helper functions below, which cannot read composition locals
    // themselves.
    val focusManager = LocalFocusManager.current
    val keyboardController = LocalSoftwareKeyboardController.current
    val context = LocalContext.current
    Scaffold(
        topBar = {
            AppTitleBar(
                title = "旅拍付款",
                onNavigateBack = onBack,
            )
        }
    ) { paddingValues ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(paddingValues)
                .padding(15.dp)
                .verticalScroll(rememberScrollState())
                .background(Color.White),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // 头部头像
            Row(
                Modifier
                    .fillMaxWidth()
                    .padding(top = 16.dp),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.Top
            ) {
                // An empty avatar URL shows the default icon tinted Primary. Any other value is
                // loaded with Coil and clipped to a circle. Both branches are 80dp, so the header
                // keeps the same height either way.
                if (avatarUrl.isEmpty()) {
                    Icon(
                        painter = painterResource(id = R.drawable.ic_user_info_avatar_default),
                        contentDescription = null,
                        modifier = Modifier.size(80.dp),
                        tint = Primary
                    )
                } else {
                    AsyncImage(
                        model = avatarUrl,
                        contentDescription = null,
                        modifier = Modifier
                            .size(80.dp)
                            .clip(CircleShape)
                    )
                }
            }
            Column(
                Modifier
                    .fillMaxWidth()
                    .padding(top = 16.dp),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.Start
            ) {
                // The recipient's name and employee ID are read from model.recipient on every
                // composition. Nothing here formats them or checks them for blanks.
                Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.Center, verticalAlignment = Alignment.Top) {
                    Text(
                        text = "付款给 ${model.recipient.name}",
                        style = MaterialTheme.typography.titleMedium.copy(fontWeight = FontWeight.Bold),
                    )
                }

                Row(
                    Modifier
                        .fillMaxWidth()
                        .padding(top = 5.dp),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.Top
                ) {
                    Text(
                        text = "员工ID: ${model.recipient.employeeId}",
                        style = MaterialTheme.typography.bodySmall,
                        color = MaterialTheme.colorScheme.onSurfaceVariant
                    )
                }

                Row(
                    Modifier
                        .fillMaxWidth()
                        .padding(top = 30.dp),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.Top
                ) {
                    // This field holds no text of its own: it shows model.amount and passes each
                    // keystroke to onAmountChange, so any input the model rejects or reshapes is
                    // what appears. The Done key runs the same focus-and-keyboard steps as the pay
                    // button.
                    OutlinedTextField(
                        value = model.amount,
                        onValueChange = { model.onAmountChange(it) },
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(bottom = 24.dp),
                        textStyle = MaterialTheme.typography.headlineMedium.copy(fontWeight = FontWeight.SemiBold),
                        placeholder = { Text("0.00") },
                        leadingIcon = { Text("¥") },
                        keyboardOptions = KeyboardOptions(
                            keyboardType = KeyboardType.Number,
                            imeAction = ImeAction.Done
                        ),
                        keyboardActions = KeyboardActions(onDone = { onImeDone(focusManager, keyboardController) }),
                        singleLine = true,
                        shape = RoundedCornerShape(16.dp),
                        colors = TextFieldDefaults.colors(
                            unfocusedTextColor = Color.Black,
                            focusedTextColor = Color.Black,
                            unfocusedIndicatorColor = Color.White,
                        )
                    )
                }
            }
            // 备注
            OutlinedTextField(
                value = model.note,
                onValueChange = { model.onNoteChange(it) },
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = 8.dp),
                placeholder = { Text("添加备注") },
                singleLine = true,
                shape = RoundedCornerShape(16.dp),
                colors = TextFieldDefaults.colors(
                    unfocusedTextColor = Color.Black,
                    focusedTextColor = Color.Black,
                    unfocusedIndicatorColor = Color.White,
                )
            )
            // 字数统计
            Text(
                "${model.note.length}/20",
                modifier = Modifier.align(Alignment.End),
                color = Color.Gray,
                style = MaterialTheme.typography.labelSmall
            )
            Spacer(Modifier.weight(1f))
            // 付款按钮
            Button(
                onClick = { submitPayMent(focusManager, keyboardController, model) },
                modifier = Modifier
                    .fillMaxWidth()
                    .height(80.dp)
                    .padding(16.dp),
                enabled = model.amount.isNotBlank() && (model.amount.toDoubleOrNull() ?: 0.0) > 0.0,
                shape = RoundedCornerShape(12.dp),
                colors = ButtonDefaults.buttonColors(
                    containerColor = MaterialTheme.colorScheme.primary,
                    disabledContainerColor = MaterialTheme.colorScheme.primary.copy(alpha = 0.5f),
                )
            ) {
                // Tapping this button runs submitPayMent. Tapping is possible only while the
                // enabled check above holds.
                Text("确认付款")
            }
            // 二维码弹窗
            if (model.showQrDialog) {
                // The dialog needs two things: the flag must be set and getQrCodeBitmap must
                // return a bitmap. If the bitmap is null, nothing appears even though the flag
                // stays on. The dialog receives the amount string exactly as typed and a new
                // MerchantInfo built from the model's short and company names.
                model.getQrCodeBitmap()?.let { qrCode ->
                    QrCodeDialog(
                        qrCode = qrCode,
                        amount = model.amount,
                        merchantInfo = MerchantInfo(model.merchantInfo.shortName, model.merchantInfo.companyName),
                        onDismiss = { closeQrDialog(model) }
                    )
                }
            }
        }
    }
}

/**
 * Focus is cleared before the keyboard is hidden. When the controller is null, only focus is
 * cleared.
 */
private fun onImeDone(focusManager: FocusManager, keyboardController: SoftwareKeyboardController?) {
    focusManager.clearFocus()
    keyboardController?.hide()
}

/** Hides the keyboard and shows the QR code for the typed amount. */
private fun submitPayMent(focusManager: FocusManager, keyboardController: SoftwareKeyboardController?, model: PayMentViewModel) {
    // Using the same steps as the Done key ensures the keyboard is down before the dialog is
    // requested. The amount passed on is the raw field text, not the parsed number.
    onImeDone(focusManager, keyboardController)
    model.showQrDialog(model.amount)
}

/**
 * Delegates to the model's dismissQrDialog, which the dialog's onDismiss uses as the only way to
 * close it from this screen.
 */
private fun closeQrDialog(model: PayMentViewModel) = model.dismissQrDialog()

@Preview
@Composable
private fun PayMentScreenPreview() {
}
