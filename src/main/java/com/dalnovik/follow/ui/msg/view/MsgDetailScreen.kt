/*
 * Shows one message in detail with an icon chosen by its type, the title, the time, the content,
 * an optional button that opens an AI retouch task, and a delete button at the bottom.
 * MsgDetailRoute feeds the view model into MsgDetailScreen. MsgDetailScreen owns one remembered
 * showDialog flag and shares it with the body and both dialog buttons. The delete button only
 * raises the flag. The message is deleted only when the dialog's confirm button is pressed.
 * Cancel, or dismissing the dialog, just clears the flag again.
 */
package com.dalnovik.follow.ui.msg.view

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController
import com.dalnovik.follow.R
import com.dalnovik.follow.component.appbar.AppTitleBar
import com.dalnovik.follow.theme.Primary
import com.dalnovik.follow.theme.TextColor666
import com.dalnovik.follow.ui.msg.viewmodel.MsgDetailViewModel
import org.koin.compose.viewmodel.koinViewModel

@Composable
private fun RowScope.viewTaskDetailLabel() {
    Text(
        "查看任务详情",
        color = Color.White,
        fontSize = 16.sp,
        fontWeight = FontWeight.SemiBold
    )
}

@Composable
private fun deleteMessageTitle() {
    Text(
        "删除消息",
        color = Color.Black,
        fontSize = 18.sp,
        fontWeight = FontWeight.Bold
    )
}

@Composable
private fun confirmDeleteMessageText() {
    Text(
        "确定要删除这条消息吗？",
        color = TextColor666,
        fontSize = 16.sp
    )
}

@Composable
private fun RowScope.cancelLabel() {
    Text(
        "取消",
        fontSize = 16.sp
    )
}

@Composable
private fun RowScope.confirmLabel() {
    Text(
        "确认",
        color = Color.White,
        fontSize = 16.sp
    )
}

/**
 * Label for the bottom delete button in MsgDetailBody; it is declared on RowScope because Button's
 * content lambda runs in a RowScope.
 */
@Composable
private fun RowScope.deleteAndReturnLabel() {
    Text(
        "删除并返回",
        color = Color.White,
        fontSize = 16.sp
    )
}


/**
 * 消息详情页面。
 */
@Composable
fun MsgDetailRoute(navController: NavHostController, viewModel: MsgDetailViewModel = koinViewModel()) {
    // Back navigation goes to the view model's navigateBack, so the passed navController takes no
    // part in this route.
    MsgDetailScreen(viewModel = viewModel, onBack = viewModel::navigateBack)
}

/**
 * @param viewModel 消息详情 ViewModel
 * @param onBack 返回回调
 */
@Composable
fun MsgDetailScreen(viewModel: MsgDetailViewModel, onBack: () -> Unit = {}) {
    // 控制确认弹窗的显示
    val showDialog = remember { mutableStateOf(false) }
    // The dialog is composed after the Scaffold instead of inside it, so showing it never changes
    // the page layout; it simply appears over the page while showDialog is true.
    Scaffold(
        topBar = { MsgDetailTopBar(onBack) },
    ) { paddingValues ->
        MsgDetailBody(viewModel, showDialog, paddingValues)
    }
    if (showDialog.value) {
        // Tapping outside the dialog or pressing back fires onDismissRequest, which only hides the
        // dialog, the same as the cancel button.
        AlertDialog(
            onDismissRequest = { showDialog.value = false },
            confirmButton = { MsgDetailConfirmButton(viewModel, showDialog) },
            dismissButton = { MsgDetailDismissButton(showDialog) },
            title = { Text(stringResource(R.string.msg_center_tip)) },
            text = { Text(stringResource(R.string.msg_center_delete_confirm)) },
        )
    }
}

@Composable
private fun MsgDetailTopBar(onBack: () -> Unit) {
    AppTitleBar(title = "消息详情", onBackClick = onBack)
}

@Composable
private fun MsgDetailBody(viewModel: MsgDetailViewModel, showDialog: MutableState<Boolean>, paddingValues: PaddingValues) {
    // fillMaxSize is needed here so the weighted Spacer further down has free height to take up
    // and can push the delete button to the bottom edge.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(paddingValues)
            .background(Color.White),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Spacer(modifier = Modifier.height(32.dp))
        Box(
            modifier = Modifier.size(64.dp),
            contentAlignment = Alignment.Center,
        ) {
            // Tint Unspecified draws the mipmap with its own colors instead of the default content
            // color.
            Icon(
                painter = painterResource(id = viewModel.msgIconRes),
                contentDescription = null,
                modifier = Modifier.size(64.dp),
                tint = Color.Unspecified,
            )
        }
        Spacer(modifier = Modifier.height(8.dp))
        Text(
            text = viewModel.title,
            color = Color.Black,
            fontSize = 20.sp,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center,
        )
        Spacer(modifier = Modifier.height(8.dp))
        Box(
            modifier = Modifier.background(Color(0xFFF4F4F4), RoundedCornerShape(4.dp)),
            contentAlignment = Alignment.Center,
        ) {
            Text(
                text = viewModel.time,
                color = Color(0xFF4B5563),
                fontSize = 12.sp,
                modifier = Modifier.padding(horizontal = 4.dp),
                textAlign = TextAlign.Center,
            )
        }
        Spacer(modifier = Modifier.height(24.dp))
        // Shows the result of getDecodedContent rather than a raw field, in a full-width block
        // with 32dp side insets, aligned to the start.
        Text(
            text = viewModel.getDecodedContent(),
            color = Color.Black,
            fontSize = 16.sp,
            modifier = Modifier.fillMaxWidth().padding(horizontal = 32.dp),
            textAlign = TextAlign.Start,
        )
        // The check button is added only when the view model reports an AI retouch notification;
        // for any other message nothing is added here.
        if (viewModel.isAIRetouchNotification()) {
            Spacer(modifier = Modifier.height(24.dp))
            Button(
                onClick = viewModel::openAIRetouchTask,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 32.dp)
                    .height(52.dp),
                colors = ButtonDefaults.buttonColors(
                    containerColor = Primary,
                ),
                shape = RoundedCornerShape(10.dp),
            ) { Text(stringResource(R.string.msg_go_check)) }
        }
        // Takes all vertical space left over, so the delete button sits at the bottom however
        // short the content is.
        Spacer(modifier = Modifier.weight(1f))
        // Height is applied before padding, so the 16dp bottom and 32dp side padding fall inside
        // the 52dp. The drawn button is therefore 36dp tall (52 − 16).
        Button(
            onClick = { showDialog.value = true },
            modifier = Modifier
                .fillMaxWidth()
                .height(52.dp)
                .padding(start = 32.dp, end = 32.dp, bottom = 16.dp),
            colors = ButtonDefaults.buttonColors(
                containerColor = Color(0xFFEF4444),
            ),
            shape = RoundedCornerShape(8.dp),
        ) { deleteAndReturnLabel() }
    }
}

@Composable
private fun MsgDetailConfirmButton(viewModel: MsgDetailViewModel, showDialog: MutableState<Boolean>) {
    // Clears the flag before calling deleteMessage, so the dialog leaves composition on this click
    // whatever deleteMessage goes on to do.
    Button(
        onClick = {
            showDialog.value = false
            viewModel.deleteMessage()
        },
        colors = ButtonDefaults.buttonColors(
            containerColor = Color(0xFFEF4444),
        ),
        shape = RoundedCornerShape(8.dp),
    ) { Text(stringResource(R.string.msg_confirm)) }
}

@Composable
private fun MsgDetailDismissButton(showDialog: MutableState<Boolean>) {
    OutlinedButton(
        onClick = { showDialog.value = false },
        colors = ButtonDefaults.outlinedButtonColors(contentColor = TextColor666),
        shape = RoundedCornerShape(8.dp),
    ) { Text(stringResource(R.string.msg_center_cancel)) }
}

/**
 * Maps the view model's type to an icon. Types 1–5 each get their own mipmap, type 7 reuses the
 * type-1 icon, and any other value (for example 6 or 0) falls back to ic_msg999.
 */
private val MsgDetailViewModel.msgIconRes: Int
    get() = when (type) {
        1 -> R.mipmap.ic_msg1
        2 -> R.mipmap.ic_msg2
        3 -> R.mipmap.ic_msg3
        4 -> R.mipmap.ic_msg4
        5 -> R.mipmap.ic_msg5
        7 -> R.mipmap.ic_msg1
        else -> R.mipmap.ic_msg999
    }
