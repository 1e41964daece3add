package com.dalnovik.follow.ui.task.view

import android.app.Activity
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.FilterChip
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.TextButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController
import com.dalnovik.follow.component.appbar.AppTitleBar
import com.dalnovik.follow.component.button.AppButton
import com.dalnovik.follow.component.dialog.WeDialog
import com.dalnovik.follow.network.model.entity.CloudFileEntity
import com.dalnovik.follow.theme.TextColor666
import com.dalnovik.follow.ui.common.view.TextInputWithTitleBorderView
import com.dalnovik.follow.ui.task.viewmodel.TaskAddViewModel
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.hjq.toast.Toaster
import org.koin.compose.viewmodel.koinViewModel

/**
 * Publish a task: name (1-20), remark (up to 200), linked order (picked on task/order_select),
 * urgent hours, files uploaded from the phone or imported from the cloud drive, each with a remark;
 * after publishing, "continue" clears the form and "back" leaves.
 */
@Composable
fun TaskAddRoute(navController: NavHostController, model: TaskAddViewModel = koinViewModel(), orderNumber: String? = null) {
    val activity = LocalContext.current as? Activity
    val taskName by model.taskName.collectAsState()
    val taskDetails by model.taskDetails.collectAsState()
    val selectedOrder by model.selectedOrder.collectAsState()
    val files by model.selectedTaskFiles.collectAsState()
    val isUploading by model.isUploadingState.collectAsState()
    val urgentHour by model.urgentHour.collectAsState()
    val showSuccessDialog by model.showSuccessDialog.collectAsState()
    val showRemarkDialog by model.showRemarkDialog.collectAsState()
    val remarkText by model.remarkDialogText.collectAsState()
    val showFileSheet = remember { mutableStateOf(false) }
    val fileToDelete = remember { mutableStateOf<com.dalnovik.follow.ui.task.viewmodel.TaskFileItem?>(null) }

    val orderArgApplied = rememberSaveable { mutableStateOf(false) }
    LaunchedEffect(orderNumber) {
        if (!orderArgApplied.value && !orderNumber.isNullOrBlank()) {
            model.setSelectedOrderNumber(orderNumber)
            orderArgApplied.value = true
        }
    }
    // Results handed back by the order picker and the cloud-drive picker on this entry's saved state.
    val entry = navController.currentBackStackEntry
    LaunchedEffect(entry) {
        val saved = entry?.savedStateHandle ?: return@LaunchedEffect
        saved.remove<String>("selectedOrderNumber")?.let { model.setSelectedOrderNumber(it) }
        saved.remove<String>("selectedFilesJson")?.let { json ->
            runCatching { Gson().fromJson<List<CloudFileEntity>>(json, object : TypeToken<List<CloudFileEntity>>() {}.type) }
                .getOrNull()?.let { model.addCloudFiles(it) }
        }
    }

    Column(Modifier.fillMaxSize().background(Color(0xFFF5F5F5))) {
        AppTitleBar(title = "发布任务", onBackClick = { navController.popBackStack() })
        Column(Modifier.weight(1f).verticalScroll(rememberScrollState()).background(Color.White).padding(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
            TextInputWithTitleBorderView(title = "任务名称", value = taskName, onValueChange = model::updateTaskName, placeholder = "请输入任务名称（20字以内）")
            TextInputWithTitleBorderView(title = "备注", value = taskDetails, onValueChange = model::updateTaskDetails, placeholder = "请输入备注（200字以内）")
            Text("关联订单", fontSize = 15.sp, color = Color(0xFF252525))
            Text(
                selectedOrder?.orderNumber?.ifEmpty { null } ?: "请选择订单",
                color = TextColor666,
                modifier = Modifier.fillMaxWidth().clickable {
                    val number = selectedOrder?.orderNumber
                    navController.navigate(if (number != null) "task/order_select?selectedOrderNumber=$number" else "task/order_select")
                }.padding(vertical = 8.dp)
            )
            Text("加急", fontSize = 15.sp, color = Color(0xFF252525))
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                listOf(0 to "不加急", 2 to "2小时", 4 to "4小时", 8 to "8小时").forEach { (hour, label) ->
                    FilterChip(selected = urgentHour == hour, onClick = { model.setUrgentHour(hour) }, label = { Text(label) })
                }
            }
            TaskAddImageSection(
                files = files,
                onOpenPromoSettings = {},
                onAddClick = { showFileSheet.value = true },
                onRetry = model::retryUpload,
                onDelete = { fileToDelete.value = it },
                selectedSpotName = ""
            )
            CloudImportLink(navController, files)
        }
        AppButton(modifier = Modifier.fillMaxWidth().padding(16.dp).height(48.dp), text = "发布", onClick = {
            when {
                isUploading -> Toaster.show("文件正在上传中，请稍后添加！")
                taskName.isEmpty() -> Toaster.show("请填写任务名称！")
                taskName.length > 20 -> Toaster.show("任务名称不能超过20字！")
                taskDetails.length > 200 -> Toaster.show("备注信息不能超过200字！")
                else -> model.onConfimnAddTaskClick(taskName, taskDetails, selectedOrder?.orderNumber)
            }
        })
    }

    AddFileBottomModalForTask(visible = showFileSheet.value, onDismiss = { showFileSheet.value = false }, onSelectFiles = { type ->
        showFileSheet.value = false
        activity?.let { model.selectLocalFile(it, type) }
    })
    fileToDelete.value?.let { file ->
        WeDialog(title = "删除确认", message = "确定要删除此文件吗？", onConfirm = { model.removeTaskFile(file); fileToDelete.value = null }, onDismiss = { fileToDelete.value = null })
    }
    if (showRemarkDialog) {
        AlertDialog(
            onDismissRequest = model::hideRemarkDialog,
            title = { Text("文件备注") },
            text = { OutlinedTextField(value = remarkText, onValueChange = model::updateRemarkDialogText) },
            confirmButton = { TextButton(onClick = { if (remarkText.length > 200) Toaster.show("备注不能超过200字！") else model.saveRemark() }) { Text("确定") } },
            dismissButton = { TextButton(onClick = model::hideRemarkDialog) { Text("取消") } }
        )
    }
    if (showSuccessDialog) {
        WeDialog(title = "发布成功", message = "是否继续添加任务？", okText = "继续添加", cancelText = "返回",
            onConfirm = { model.handleSuccessDialogChoice(true, navController) },
            onDismiss = { model.handleSuccessDialogChoice(false, navController) })
    }
}
