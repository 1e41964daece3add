/*
 * Shows the outcome of one role application and the permissions already held, all read from the
 * state flow of PermissionApplyStatusViewModel. The application card and the edit button appear
 * only while pendingData is non-null. The held permission rows and their scenic dialog come from
 * the functions shared with the application form.
 */
package com.dalnovik.follow.ui.permissionapply.view

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AssistChip
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dalnovik.follow.component.appbar.AppTitleBar
import com.dalnovik.follow.component.button.AppButton
import com.dalnovik.follow.theme.ColorDanger
import com.dalnovik.follow.theme.Primary
import com.dalnovik.follow.theme.TextColor333
import com.dalnovik.follow.theme.TextColor999
import com.dalnovik.follow.ui.permissionapply.viewmodel.PermissionApplyStatusViewModel
import org.koin.androidx.compose.koinViewModel

/**
 * The state of a role application (route `permission_apply_status?applyCode=`): its status, role,
 * scenics and audit note, the permissions already held, and the edit and apply-now actions.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun PermissionApplyStatusRoute(model: PermissionApplyStatusViewModel = koinViewModel()) {
    val state by model.uiState.collectAsState()
    // Read once into a local, so the bottom bar and the body test the same snapshot and can
    // smart-cast it without reading the state again.
    val pending = state.pendingData
    Scaffold(
        topBar = { AppTitleBar(title = "申请状态", onBackClick = model::navigateBack) },
        bottomBar = {
            Column(Modifier.fillMaxWidth().padding(16.dp), horizontalAlignment = Alignment.CenterHorizontally) {
                // Editing is offered only when there is an application to refill the form from.
                // The apply-now link stays in both cases.
                if (pending != null) AppButton(Modifier.fillMaxWidth().height(48.dp), text = "修改申请", onClick = model::navigateToEdit)
                Text("没有找到景区？立即申请入驻", Modifier.clickable(onClick = model::onApplyNow).padding(12.dp), Primary, fontSize = 14.sp)
            }
        },
    ) { padding ->
        Column(
            Modifier.fillMaxSize().padding(padding).verticalScroll(rememberScrollState()).padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            // The spinner is drawn above whatever content is already there instead of replacing
            // it.
            if (state.isLoading) CircularProgressIndicator(Modifier.align(Alignment.CenterHorizontally))
            pending?.let {
                Column(
                    Modifier.fillMaxWidth().background(Color(0xFFF2F4F8), RoundedCornerShape(8.dp)).padding(14.dp),
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                ) {
                    // Status 3 is drawn in the danger color and every other status in the primary
                    // color. The text itself comes from statusLabel.
                    Text(it.statusLabel, color = if (it.status == 3) ColorDanger else Primary, fontSize = 17.sp)
                    Text("申请角色：${it.roleName}", color = TextColor333)
                    // These chips are for display only, since their click handler is empty.
                    FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) { it.scenicList.forEach { s -> AssistChip({}, { Text(s.name) }) } }
                    Text("提交时间：${it.createdAt}", color = TextColor999, fontSize = 13.sp)
                    // The audit note line is left out entirely when the note is empty.
                    if (it.auditNote.isNotEmpty()) Text("审核意见：${it.auditNote}", color = TextColor333, fontSize = 14.sp)
                }
            }
            // Draws nothing when no permissions are held, and a tap opens that role's scenic list
            // through the model.
            PermissionRoleRows(state.rolePermissionList, model::showScenicListDialog)
        }
    }
    // Shown purely from the state flag, and closed through hideScenicListDialog.
    if (state.showScenicListDialog) ScenicListDialog(state.dialogRoleName, state.dialogScenicList, model::hideScenicListDialog)
}
