/*
 * Compose screen for building a task: the user gathers files to upload, sees a read-only order
 * number, picks one check-in spot from a dropdown and saves. Files, upload status, the spot list
 * and the chosen spot all live in the view model as flows, and the screen turns them into Compose
 * state so it redraws when they change. Files enter the model in two ways: local picks from the
 * bottom sheet, and cloud files passed back as JSON through the back stack entry's
 * savedStateHandle. Short-lived UI flags (menu open, sheet visible, pending delete) are kept in
 * remembered state and never reach the model. Save goes through the model and is blocked while an
 * upload is running.
 */
package com.dalnovik.follow.ui.task.view

import android.app.Activity
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExposedDropdownMenuBox
import androidx.compose.material3.ExposedDropdownMenuDefaults
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.dalnovik.follow.component.appbar.AppTitleBar
import com.dalnovik.follow.component.button.AppButton
import com.dalnovik.follow.component.dialog.WeDialog
import com.dalnovik.follow.network.model.entity.CloudFileEntity
import com.dalnovik.follow.ui.task.viewmodel.MultiTravelTaskAddViewModel
import com.dalnovik.follow.ui.task.viewmodel.TaskFileItem
import org.koin.compose.viewmodel.koinViewModel

/**
 * 多人行任务新增页。
 * - 绑定打卡点：下拉列表单选
 * - 绑定订单：只读展示
 */
@Composable
fun MultiTravelTaskAddRoute(
    navController: NavHostController,
    model: MultiTravelTaskAddViewModel = koinViewModel()
) {
    val context = LocalContext.current
    // A safe cast, so it is null when the context is not an Activity; the bottom sheet callback
    // then closes the sheet but never passes the chosen URIs to the model.
    val activity = context as? Activity
    // Each collectAsState subscribes for as long as this composable is shown and triggers
    // recomposition on every new value from the model.
    val selectedFiles by model.selectedFiles.collectAsState()
    val isUploading by model.isUploadingState.collectAsState()
    val scenicSpotList by model.scenicSpotList.collectAsState()
    val selectedSpot by model.selectedSpot.collectAsState()

    // 展开/收起状态
    var isDropdownExpanded = remember { mutableStateOf(false) }
    
    // 文件添加弹窗相关状态
    var showFileBottomSheet = remember { mutableStateOf(false) }

    
    // 删除确认对话框相关状态
    var showDeleteDialog = remember { mutableStateOf(false) }
    // Works together with showDeleteDialog: the dialog appears only when both are set, and each
    // way of closing it clears both, so an old item is never deleted by mistake later.
    var fileToDelete = remember { mutableStateOf<TaskFileItem?>(null) }

    // 监听素材库页面返回的数据。
    val currentBackStackEntry = navController.currentBackStackEntry
    // Runs again whenever the current back stack entry changes, for example after returning from
    // another screen, and reads the JSON result stored under "selectedFilesJson".
    LaunchedEffect(currentBackStackEntry) {
        currentBackStackEntry?.savedStateHandle?.let { savedState ->
            val json = savedState.get<String>("selectedFilesJson")
            if (json != null) {
                try {
                    // The anonymous TypeToken subclass keeps the full List<CloudFileEntity> type,
                    // which JVM generic erasure would otherwise lose, so Gson builds real entities
                    // instead of generic maps.
                    val type = object : TypeToken<List<CloudFileEntity>>() {}.type
                    // Gson can return null here, for example for the JSON text "null", which is
                    // why the result is typed as nullable.
                    val files: List<CloudFileEntity>? = Gson().fromJson(json, type)
                    if (files != null && files.isNotEmpty()) {
                        model.addCloudFiles(files)
                        // The key is removed only after a non-empty list has been handed to the
                        // model, so a later run of this effect does not import the same files
                        // twice. A null or empty list leaves the key where it is.
                        savedState.remove<String>("selectedFilesJson")
                    }
                } catch (e: Exception) {
                    // Malformed JSON is thrown away too, so a bad value is not parsed again every
                    // time the effect restarts.
                    savedState.remove<String>("selectedFilesJson")
                }
            }
        }
    }

    // 删除确认弹窗
    if (showDeleteDialog.value && fileToDelete.value != null) {
        // Only the positive action removes the file; cancel and dismiss simply reset the two
        // flags.
        WeDialog(
            title = "删除确认",
            message = "确定要删除此文件吗？",
            onPositiveClick = {
                fileToDelete.value?.let { model.removeFile(it) }
                showDeleteDialog.value = false
                fileToDelete.value = null
            },
            onCancelClick = {
                showDeleteDialog.value = false
                fileToDelete.value = null
            },
            onDismiss = {
                showDeleteDialog.value = false
                fileToDelete.value = null
            }
        )
    }

    // The content area is split into a weighted, scrollable form that takes the leftover height
    // and a fixed 80dp bottom bar, so the save button stays visible however long the form gets.
    Scaffold(
        topBar = {
            AppTitleBar(
                title = "上传任务",
                showBack = true,
                onBack = { navController.popBackStack() }
            )
        },
        content = { innerPadding ->
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(innerPadding),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // 上半部分：可滚动的表单内容（占据大部分空间）
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .weight(1f)
                        .padding(16.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // 表单内容区域，添加背景和滚动功能
                    Column(
                        modifier = Modifier
                            .fillMaxSize()
                            .background(Color.White, RoundedCornerShape(12.dp))
                            .verticalScroll(rememberScrollState())
                            .padding(16.dp),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        // 上传素材
                        TaskAddImageSection(
                            files = selectedFiles,
                            onOpenPromoSettings = { navController.navigate("scenic_promotion_settings") },
                            onAddClick = { showFileBottomSheet.value = true },
                            onRetry = model::retryUpload,
                            onDelete = { item: TaskFileItem ->
                                // 在页面级统一弹确认
                                fileToDelete.value = item
                                showDeleteDialog.value = true
                            },
                            selectedSpotName = selectedSpot?.name.orEmpty()
                        )
                        // Receives the current selection together with the nav controller; files
                        // picked from the cloud library come back through the savedStateHandle
                        // effect above.
                        CloudImportLink(navController, selectedFiles)

                        // Gap between the upload area and the order section.
                        Spacer(Modifier.height(16.dp))

                        // 关联订单只读
                        Column(
                            modifier = Modifier.fillMaxWidth(),
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.Start
                        ) {
                            Text(
                                text = "关联订单",
                                color = Color(0xFF252525),
                                fontSize = 14.sp,
                                fontWeight = FontWeight.Medium
                            )
                            Spacer(Modifier.height(4.dp))
                            // Uses the same 0xFFEEEEEE border and 8dp corners as the spot
                            // dropdown, so this read-only value looks like the field below it.
                            Row(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .border(1.dp, Color(0xFFEEEEEE), RoundedCornerShape(8.dp))
                                    .padding(horizontal = 12.dp, vertical = 8.dp),
                                verticalAlignment = Alignment.CenterVertically,
                                horizontalArrangement = Arrangement.Start
                            ) {
                                // A plain property rather than a flow, so it is read once per
                                // recomposition and is not observed for changes; an empty string
                                // is shown as "—".
                                val orderText = model.orderNumber
                                Text(
                                    text = if (orderText.isEmpty()) "—" else orderText,
                                    color = Color(0xFF252525),
                                    fontSize = 14.sp,
                                    fontWeight = FontWeight.Medium
                                )
                            }
                        }

                        // 打卡点下拉
                        Spacer(Modifier.height(16.dp))
                        // Single-choice spot picker. The model holds the chosen spot; this screen
                        // only tracks whether the menu is open.
                        Column(
                            modifier = Modifier.fillMaxWidth(),
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.Start
                        ) {
                            Text(
                                text = "打卡点",
                                color = Color(0xFF252525),
                                fontSize = 14.sp,
                                fontWeight = FontWeight.Medium
                            )
                            Spacer(Modifier.height(4.dp))
                            // The box calls onExpandedChange when the anchor is tapped, and that
                            // value is written straight into isDropdownExpanded, which then
                            // controls both the menu and the trailing arrow.
                            ExposedDropdownMenuBox(
                                expanded = isDropdownExpanded.value,
                                onExpandedChange = { isDropdownExpanded.value = it },
                            ) {
                                // The displayed text falls back to the placeholder when the name
                                // is null or blank, but the color checks only whether selectedSpot
                                // is null. So a chosen spot whose name is "" shows "请选择打卡点" in the
                                // dark 0xFF252525 color, not the grey placeholder color.
                                OutlinedTextField(
                                    value = selectedSpot?.name.takeIf { !it.isNullOrBlank() } ?: "请选择打卡点",
                                    onValueChange = { /* readOnly */ },
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .menuAnchor(),
                                    readOnly = true,
                                    textStyle = LocalTextStyle.current.copy(
                                        color = if (selectedSpot != null) Color(0xFF252525) else Color(0xFFB6BECA),
                                        fontWeight = FontWeight.Medium,
                                        fontSize = 14.sp
                                    ),
                                    trailingIcon = {
                                        ExposedDropdownMenuDefaults.TrailingIcon(expanded = isDropdownExpanded.value)
                                    },
                                    singleLine = true,
                                    shape = RoundedCornerShape(8.dp),
                                    colors = OutlinedTextFieldDefaults.colors(
                                        focusedContainerColor = Color.White,
                                        unfocusedContainerColor = Color.White,
                                        focusedBorderColor = Color(0xFFEEEEEE),
                                        unfocusedBorderColor = Color(0xFFEEEEEE)
                                    )
                                )
                                // Closing on an outside tap is handled by onDismissRequest;
                                // choosing an item also closes the menu after reporting the spot
                                // to the model.
                                ExposedDropdownMenu(
                                    expanded = isDropdownExpanded.value,
                                    onDismissRequest = { isDropdownExpanded.value = false }
                                ) {
                                    // Draws one item per spot in the current list; with an empty
                                    // list the menu opens with no items.
                                    scenicSpotList.forEach { spot ->
                                        DropdownMenuItem(
                                            text = { Text(spot.name) },
                                            onClick = {
                                                model.onSpotSelected(spot)
                                                isDropdownExpanded.value = false
                                            }
                                        )
                                    }
                                }
                            }
                        }
                        
                        // 底部留白
                        Spacer(Modifier.height(24.dp))
                    }
                }
                
                // 下半部分：固定在底部的保存按钮
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(80.dp) // 足够的高度来显示按钮
                        .background(Color.White),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.Start
                ) {
                    // 底部保存按钮
                    AppButton(
                        text = "保存",
                        onClick = {
                            if (!isUploading) {
                                // The button itself stays enabled; a tap made while isUploading is
                                // true is simply ignored, so save cannot start in the middle of an
                                // upload.
                                model.save()
                            }
                        },
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 16.dp)
                            .height(52.dp)
                    )
                }
            }
        }
    )

    // 文件添加弹窗
    AddFileBottomModalForTask(
        visible = showFileBottomSheet.value,
        onDismiss = { showFileBottomSheet.value = false },
        onSelectFiles = { uris ->
            showFileBottomSheet.value = false
            activity?.let { act ->
                model.selectLocalFile(act, uris)
            }
        }
    )

}
