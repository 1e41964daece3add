/*
 * Builds the bottom-sheet form for creating a task. AddTaskModal opens BottomModal and passes
 * AddTaskContent the album list it collects from TaskListViewModel. AddTaskContent keeps every
 * form value in local remembered state: name, remark, chosen order, chosen album and the two
 * menu-open flags. It hands the menu-open flags and callbacks down to two stateless dropdowns,
 * which only draw what they are given and report taps back. The confirm button turns that state
 * into the five arguments of onAddTaskClick.
 */
package com.dalnovik.follow.ui.task.view

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.dalnovik.follow.component.button.AppButton
import com.dalnovik.follow.component.modal.BottomModal
import com.dalnovik.follow.ext.debounceClickable
import com.dalnovik.follow.network.model.entity.AlbumNumberEntity
import com.dalnovik.follow.network.model.entity.OrderNumberEntity
import com.dalnovik.follow.theme.BorderLight
import com.dalnovik.follow.theme.Primary
import com.dalnovik.follow.theme.TextColor333
import com.dalnovik.follow.theme.TextColor666
import com.dalnovik.follow.ui.common.view.TextAreaBorderView
import com.dalnovik.follow.ui.common.view.TextInputBorderView
import com.dalnovik.follow.ui.task.viewmodel.TaskListViewModel

import org.koin.compose.viewmodel.koinViewModel

/**
 * 底部弹出：新建任务
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AddTaskModal(
    show: Boolean,
    onDismiss: () -> Unit,
    onAddTaskClick: (
        orderNumberId: String,
        taskName: String,
        taskRemark: String,
        cloudFolderId: String,
        scheduledType: Int) -> Unit,
    taskListModel: TaskListViewModel = koinViewModel()
) {
    // skipPartiallyExpanded = true makes the sheet open straight to full height instead of
    // stopping at a half-expanded position first.
    val state = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    // collectAsState recomposes this modal whenever the view model's albumList emits, so the album
    // dropdown always lists the latest albums.
    val albumList by taskListModel.albumList.collectAsState()
    BottomModal(
        show = show,
        title = "新建任务",
        onDismiss = onDismiss,
        showDragHandle = true,
        modeState = state,
        contentColor = Color.White
    ) {
        AddTaskContent(onAddTaskClick = onAddTaskClick, orderList = emptyList(), albumList = albumList)
    }
}

/**
 * Form body of the sheet. All fields are held with remember, so they survive recomposition only
 * while this composable stays in composition. Callers that pass no lists get empty ones, which
 * leaves both pickers unable to open.
 */
@Composable
fun AddTaskContent(
    onAddTaskClick: (
        orderNumberId: String,
        taskName: String,
        taskRemark: String,
        cloudFolderId: String,
        scheduledType: Int) -> Unit,
    orderList: List<OrderNumberEntity> = emptyList(),
    albumList: List<AlbumNumberEntity> = emptyList(),
) {
    // 任务名称
    val taskName = remember { mutableStateOf("") }
    // 任务描述
    val taskRemark = remember { mutableStateOf("") }

    //关联订单号
    val orderNumberId = remember { mutableStateOf("") }
    //订单号展开下拉列表
    val expandOrderNumberPop = remember { mutableStateOf(false) }
    //选择的订单号
    val selectOrderNumber = remember { mutableStateOf<OrderNumberEntity?>(null) }

    //素材文档目录展开下拉列表
    val expandAlbumPop = remember { mutableStateOf(false) }
    //选择的素材文档目录
    val cloudFolderId = remember { mutableStateOf<AlbumNumberEntity?>(null) }

    // Thin rule separating the sheet's title area from the scrolling form below.
    HorizontalDivider(
        thickness = 0.5.dp,
        color = BorderLight
    )
    // Each form section is its own item, so the form scrolls as a whole when the keyboard or a
    // short screen leaves too little room.
    LazyColumn {
        //任务名称
        item {
            Spacer(modifier = Modifier.height(12.dp))
            Text(
                text = "任务名称",
                color = TextColor666,
                fontSize = 14.sp)
            Spacer(modifier = Modifier.height(4.dp))
            // Controlled input: the field shows taskName's value and every keystroke writes back
            // to it, which triggers the recomposition that displays the new text.
            TextInputBorderView(
                value = taskName.value,
                onValueChange = { taskName.value = it },
                hiText = "请输入任务名称",
                fontSize = 14.sp,
                keyboardType = KeyboardType.Text
            )
        }
        //任务备注
        item {
            Spacer(modifier = Modifier.height(12.dp))
            Text(
                text = "详情描述",
                color = TextColor666,
                fontSize = 14.sp)
            Spacer(modifier = Modifier.height(4.dp))
            // Same controlled pattern as the name field, bound to taskRemark for the free-text
            // description.
            TextAreaBorderView(
                value = taskRemark.value,
                onValueChange = { taskRemark.value = it },
                hiText = "请输入备注信息",
                fontSize = 14.sp
            )
        }

        //选择关联订单
        item {
            Spacer(modifier = Modifier.height(12.dp))
            Text(
                text = "关联订单",
                color = TextColor666,
                fontSize = 14.sp
            )
            Spacer(modifier = Modifier.height(4.dp))
            // When nothing is chosen, the placeholder text is shown instead of an order number.
            // onSelect stores the whole entity and closes the menu. The menu item also calls
            // onDismissRequest, so the flag is set to false twice, which has no further effect.
            OrderNumberDropDown(
                expanded = expandOrderNumberPop.value,
                orderName = selectOrderNumber.value?.orderNumber ?:"请选择订单号",
                orderList = orderList,
                onSelect = {
                    selectOrderNumber.value = it
                    expandOrderNumberPop.value = false
                },
                expandPop = {
                    expandOrderNumberPop.value = true
                },
                onDismissRequest = {
                    expandOrderNumberPop.value = false
                }
            )
            Spacer(modifier = Modifier.height(10.dp))
        }
        //选择关联素材文档目录
        item {
            Spacer(modifier = Modifier.height(12.dp))
            Text(
                text = "关联素材",
                color = TextColor666,
                fontSize = 14.sp
            )
            Spacer(modifier = Modifier.height(4.dp))
            // Mirrors the order picker, but for albums. The label is the chosen album's name, and
            // the whole AlbumNumberEntity is stored so its id can be sent on confirm.
            CoudFolderIdDropDown(
                expanded = expandAlbumPop.value,
                albumName = cloudFolderId.value?.name ?:"请选择素材文件",
                albumList = albumList,
                onSelect = {
                    cloudFolderId.value = it
                    expandAlbumPop.value = false
                },
                expandPop = {
                    expandAlbumPop.value = true
                },
                onDismissRequest = {
                    expandAlbumPop.value = false
                }
            )
            Spacer(modifier = Modifier.height(10.dp))
        }
        // 发布
        item {
            Spacer(modifier = Modifier.height(4.dp))
            val btnName = "确定"
            // Nothing is validated before the callback runs. Empty name or remark strings are
            // passed as they are. For example, selecting an album with id 42 sends "42", and no
            // selection sends "". The order argument falls back to orderNumberId's value when no
            // order entity is chosen, and scheduledType is always 1.
            AppButton(
                modifier=Modifier
                    .fillMaxWidth()
                    .height(40.dp),
                onClick = {
                    onAddTaskClick(selectOrderNumber.value?.orderNumber ?: orderNumberId.value,
                        taskName.value,
                        taskRemark.value,
                        cloudFolderId.value?.id?.toString() ?: "",
                        1)
                },
                btnName = btnName,
                fontSize = 15.sp,
                fontWeight = FontWeight.Medium
                )
            Spacer(modifier = Modifier.height(10.dp))
        }
    }
}


/**
 * 订单号下拉控件
 */
@Composable
fun OrderNumberDropDown(
    expanded:Boolean,
    orderName:String,
    orderList: List<OrderNumberEntity>,
    onSelect: (OrderNumberEntity) -> Unit,
    expandPop:()->Unit,
    onDismissRequest:()->Unit
    ){
    // The Box wraps both the row and the menu, so the DropdownMenu is anchored to this row and
    // pops up beneath it.
    Box(modifier = Modifier) {
        Row(
            modifier = Modifier
                .clip(RoundedCornerShape(8.dp))
                .debounceClickable(
                    key = "home_back"
                ) {
                    // Tapping only requests expansion when there is something to show. With an
                    // empty orderList the tap does nothing and expanded stays false.
                    if(orderList.isNotEmpty())expandPop()
                    true
                }
                .padding(vertical = 5.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                color = TextColor333,
                text = orderName.ifEmpty { "请选择" },
                fontSize = 16.sp,
                fontWeight = FontWeight.Medium
            )
            Icon(Icons.Default.KeyboardArrowDown, contentDescription = null, tint = TextColor333)
        }
        // The menu is only composed when both conditions hold. Even if the parent's flag is
        // somehow true, an empty list never produces an empty popup.
        if(orderList.isNotEmpty() && expanded){
            DropdownMenu(
                expanded = expanded,
                modifier = Modifier
                    .width(180.dp)
                    .heightIn(max = 150.dp)
                    .background(Color.White, RoundedCornerShape(8.dp)),
                onDismissRequest = onDismissRequest
            ){
                for (item in orderList) {
                    DropdownMenuItem(
                        text = {
                            Text(
                                text = item.orderNumber,
                                color =  if(item.orderNumber==orderName) Primary else TextColor333,
                                fontSize = 14.sp)
                        },
                        onClick = {
                            onSelect(item)
                            onDismissRequest()
                        })
                }
            }
        }
    }
}

/**
 * 素材文档目录下拉控件
 */
@Composable
fun CoudFolderIdDropDown(
    expanded:Boolean,
    albumName:String,
    albumList: List<AlbumNumberEntity>,
    onSelect: (AlbumNumberEntity) -> Unit,
    expandPop:()->Unit,
    onDismissRequest:()->Unit
){
    // Same structure as OrderNumberDropDown, but driven by album entities and their names.
    Box(modifier = Modifier) {
        Row(
            modifier = Modifier
                .clip(RoundedCornerShape(8.dp))
                .debounceClickable(
                    key = "home_back"
                ) {
                    // As with orders, an empty albumList makes the row inert instead of opening an
                    // empty menu.
                    if(albumList.isNotEmpty())expandPop()
                    true
                }
                .padding(vertical = 5.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                color = TextColor333,
                text = albumName.ifEmpty { "请选择" },
                fontSize = 16.sp,
                fontWeight = FontWeight.Medium
            )
            Icon(Icons.Default.KeyboardArrowDown, contentDescription = null, tint = TextColor333)
        }
        if(albumList.isNotEmpty() && expanded){
            DropdownMenu(
                expanded = expanded,
                modifier = Modifier
                    .width(180.dp)
                    .heightIn(max = 150.dp)
                    .background(Color.White, RoundedCornerShape(8.dp)),
                onDismissRequest = onDismissRequest
            ){
                for (item in albumList) {
                    DropdownMenuItem(
                        text = {
                            Text(
                                text = item.name,
                                color =  if(item.name==albumName) Primary else TextColor333,
                                fontSize = 14.sp,
                            )
                        },
                        onClick = {
                            onSelect(item)
                            onDismissRequest()
                        })
                }
            }
        }
    }
}

/**
 * Renders only the form body, with its default empty lists. The preview therefore needs no view
 * model, and both pickers show their placeholders and cannot open.
 */
@Preview
@Composable
fun AddTaskModalScreenPreview() {
    AddTaskContent(
        onAddTaskClick = { orderNumberId,taskName, taskRemark,cloudFolderId,scheduledType->
        }
    )
}
