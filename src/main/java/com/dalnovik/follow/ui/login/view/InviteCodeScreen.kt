/*
 * Shows an invite-code entry form over a full-screen background image, and lets a long press on a
 * QR image save that image as a file. InviteCodeRoute collects the view model's invite code and
 * passes it down together with the view model's handlers for typing, confirming, getting a code
 * and going back, so InviteCodeScreen keeps no copy of the code itself. Saving takes one of two
 * paths by API level: on Q and newer the helper is called at once with a null destination; on
 * older systems the file name is stored first, a document picker opens, and the save runs in the
 * picker's callback with the returned Uri. Both paths show a success or failure toast depending on
 * whether the helper returned a non-null result.
 */
package com.dalnovik.follow.ui.login.view

import android.net.Uri
import android.os.Build
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dalnovik.follow.theme.TextColor333
import com.hjq.toast.Toaster
import com.dalnovik.follow.R
import com.dalnovik.follow.component.appbar.AppTitleBar
import com.dalnovik.follow.component.button.AppButton
import com.dalnovik.follow.theme.Primary
import com.dalnovik.follow.ui.common.view.TransparentStatusBar
import com.dalnovik.follow.ui.login.viewmodel.InviteCodeViewModel
import com.dalnovik.follow.utils.savePngResourceWithoutStoragePermission
import kotlinx.coroutines.launch
import org.koin.androidx.compose.koinViewModel

/**
 * 邀请码页面：输入邀请码，或长按二维码保存图片
 */
@Composable
fun InviteCodeRoute(model: InviteCodeViewModel = koinViewModel()) {
    TransparentStatusBar(false)
    // The field shows whatever this state holds, so typed text appears only after updateInviteCode
    // changes the view model's flow and recomposition picks it up.
    val inviteCode by model.inviteCode.collectAsState()
    // The handlers are method references bound to this model instance; the screen only invokes
    // them and never sees the model.
    InviteCodeScreen(
        inviteCode = inviteCode,
        onInviteCodeChange = model::updateInviteCode,
        onConfirmClick = model::onConfirmClick,
        onGetInviteClick = model::onGetInviteClick,
        onBack = model::navigateBack
    )
}

/**
 * Every parameter has a default so the preview can call this with no arguments, which gives an
 * empty field and buttons that do nothing.
 */
@Composable
fun InviteCodeScreen(
    inviteCode: String = "",
    onInviteCodeChange: (String) -> Unit = {},
    onConfirmClick: () -> Unit = {},
    onGetInviteClick: () -> Unit = {},
    onBack: () -> Unit = {}
) {
    // Captured once here because the launcher callback and the long-press handler both run outside
    // composition and still need string lookups and the save helper.
    val context = LocalContext.current
    // Coroutines started from this scope are cancelled when the screen leaves the composition.
    val coroutineScope = rememberCoroutineScope()
    // CreateDocument returns only a Uri, so the name chosen at long-press time is kept here for
    // the callback; it is plain remember, so it is back to null if the screen is recreated, and a
    // result arriving then is ignored.
    val pendingFileName = remember { mutableStateOf<String?>(null) }
    // The string given to launch becomes the title the picker suggests; the callback receives the
    // chosen Uri, or null if the user backs out.
    val legacySaveLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.CreateDocument()
    ) { destinationUri: Uri? ->
        val fileName = pendingFileName.value
        // Cleared before the checks so that, picked or cancelled, no later result can reuse this
        // name.
        pendingFileName.value = null
        // A cancelled picker gives a null Uri, and then nothing is saved and no toast is shown.
        if (destinationUri != null && fileName != null) {
            coroutineScope.launch {
                // Here the helper writes to the document the user picked; a non-null return counts
                // as success.
                val result = context.savePngResourceWithoutStoragePermission(fileName, destinationUri)
                val message = if (result != null) {
                    context.getString(R.string.invite_code_save_success)
                } else {
                    context.getString(R.string.invite_code_save_fail)
                }
                Toaster.show(message)
            }
        }
    }
    // Later children draw on top, so the background image must come before the Scaffold.
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        // Crop scales the image to cover the whole screen and trims whatever extends past the
        // edges.
        Image(
            painter = painterResource(id = R.mipmap.img_login_bg),
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Crop
        )
        // The Scaffold and its title bar both use transparent colors so the background image stays
        // visible behind them.
        Scaffold(
            topBar = {
                AppTitleBar(
                    containerColor = Color.Transparent,
                    showBack = true,
                    onBack = onBack,
                    showMessageAction = false
                )
            },
            containerColor = Color.Transparent
        ) { padding ->
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(padding)
                    .padding(horizontal = 24.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(
                    text = stringResource(id = R.string.invite_code_title),
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 16.dp),
                    style = TextStyle(
                        color = Color.White,
                        fontSize = 28.sp,
                        fontWeight = FontWeight.SemiBold
                    )
                )
                // Together with the next spacer this leaves 100dp between the title and the card.
                Spacer(modifier = Modifier.height(32.dp))
                Spacer(modifier = Modifier.height(68.dp))
                // White rounded card; spacedBy puts 16dp between the description, the field and
                // the two buttons.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(Color.White, RoundedCornerShape(16.dp))
                        .padding(horizontal = 20.dp, vertical = 24.dp),
                    verticalArrangement = Arrangement.spacedBy(16.dp),
                    horizontalAlignment = Alignment.Start
                ) {
                    Text(
                        text = stringResource(id = R.string.invite_code_desc),
                        color = TextColor333,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Medium
                    )
                    // Controlled field: it only reports edits through onInviteCodeChange, and no
                    // keyboard action is attached, so the Done key does not call onConfirmClick.
                    OutlinedTextField(
                        value = inviteCode,
                        onValueChange = onInviteCodeChange,
                        modifier = Modifier.fillMaxWidth(),
                        placeholder = {
                            Text(text = stringResource(id = R.string.invite_code_hint))
                        },
                        keyboardOptions = KeyboardOptions(imeAction = ImeAction.Done),
                        singleLine = true,
                        shape = RoundedCornerShape(12.dp),
                        colors = OutlinedTextFieldDefaults.colors(
                            focusedContainerColor = Color(0xFFF3F5FF),
                            unfocusedContainerColor = Color(0xFFF3F5FF),
                            focusedBorderColor = Color.Transparent,
                            unfocusedBorderColor = Color.Transparent,
                            cursorColor = Primary
                        )
                    )
                    // The confirm button passes no arguments, so the handler has to read the code
                    // from its own state.
                    AppButton(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(46.dp),
                        text = stringResource(id = R.string.invite_code_confirm),
                        fontSize = 16.sp,
                        onClick = onConfirmClick
                    )
                    // Secondary style: light fill with primary-colored text, at the same size as
                    // the confirm button.
                    AppButton(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(46.dp),
                        text = stringResource(id = R.string.invite_code_get),
                        fontSize = 16.sp,
                        containerColor = Color(0xFFEFF6FF),
                        contentColor = Primary,
                        onClick = onGetInviteClick
                    )
                }
                Spacer(modifier = Modifier.height(20.dp))
                Column(
                    horizontalAlignment = Alignment.CenterHorizontally,
                    verticalArrangement = Arrangement.Top
                ) {
                    Text(
                        text = stringResource(id = R.string.invite_code_scan_tip),
                        color = TextColor333,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Medium
                    )
                    Spacer(modifier = Modifier.height(10.dp))
                    // pointerInput is keyed on Unit, so the gesture detector is not restarted on
                    // recomposition; the values it uses are remembered or come from composition
                    // locals.
                    Box(
                        modifier = Modifier
                            .background(Color.White, RoundedCornerShape(16.dp))
                            .padding(start = 16.dp, end = 16.dp)
                            .pointerInput(Unit) {
                                // Only a long press saves; a plain tap on the QR image does
                                // nothing.
                                detectTapGestures(onLongPress = {
                                    val fileName = "qr_admin"
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                        // Saved directly without asking for a destination
                                        coroutineScope.launch {
                                            // On Q and newer the helper gets no destination Uri,
                                            // so no picker is shown before saving.
                                            val result = context.savePngResourceWithoutStoragePermission(fileName, null)
                                            val message = if (result != null) {
                                                context.getString(R.string.invite_code_save_success)
                                            } else {
                                                context.getString(R.string.invite_code_save_fail)
                                            }
                                            Toaster.show(message)
                                        }
                                    } else {
                                        // Older systems let the user pick the destination document
                                        pendingFileName.value = fileName
                                        // pendingFileName has to be set before this call, because
                                        // the callback reads it when the picker returns.
                                        legacySaveLauncher.launch(fileName)
                                    }
                                })
                            },
                        contentAlignment = Alignment.TopStart
                    ) {
                        // Fit keeps the whole QR image visible inside the 220dp height without
                        // cropping it.
                        Image(
                            painter = painterResource(id = R.mipmap.img_qr_admin),
                            contentDescription = null,
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(220.dp),
                            contentScale = ContentScale.Fit
                        )
                    }
                    Spacer(modifier = Modifier.height(10.dp))
                    // This tip sits below the QR box, and the long-press save is the action it
                    // goes with.
                    Text(
                        text = stringResource(id = R.string.invite_code_save_tip),
                        color = Color(0xFF0073FF),
                        fontSize = 14.sp
                    )
                }
            }
        }
    }
}

@Preview(showBackground = true)
@Composable
private fun InviteCodeScreenPreview() {
    // Shows the layout with all defaults: an empty field and no-op handlers.
    InviteCodeScreen()
}
