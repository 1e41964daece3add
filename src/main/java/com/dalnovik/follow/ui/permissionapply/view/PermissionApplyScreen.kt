/*
 * Builds the role application form and its dialogs, all driven by one ui state flow from
 * PermissionApplyViewModel. The route collects that state and renders the held permissions, the
 * role and scenic fields and the chips of chosen scenics. Every tap is forwarded to a model
 * method, and the show flags the model sets decide which of the role picker, scenic picker, delete
 * confirmation or scenic list dialog is drawn after the scaffold. PermissionRoleRows and
 * ScenicListDialog are internal and also used by the status screen in the same package, and
 * PickerDialog is the frame of each list dialog here.
 */
package com.dalnovik.follow.ui.permissionapply.view

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AssistChip
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import com.dalnovik.follow.component.appbar.AppTitleBar
import com.dalnovik.follow.component.button.AppButton
import com.dalnovik.follow.component.checkbox.CustomCheckbox
import com.dalnovik.follow.component.dialog.WeDialog
import com.dalnovik.follow.network.model.response.RolePermissionResponse
import com.dalnovik.follow.network.model.response.ScenicInfo
import com.dalnovik.follow.theme.BorderLight
import com.dalnovik.follow.theme.Primary
import com.dalnovik.follow.theme.TextColor333
import com.dalnovik.follow.theme.TextColor666
import com.dalnovik.follow.theme.TextColor999
import com.dalnovik.follow.ui.permissionapply.viewmodel.PermissionApplyViewModel
import org.koin.androidx.compose.koinViewModel

/**
 * Apply for a role on scenics (route `permission_apply?pendingDataJson=`): the permissions already
 * held, a role and its scenics to pick (scenics the role already has are checked and locked), and
 * submit. pendingDataJson, when given, refills the form from an application being edited.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun PermissionApplyRoute(pendingDataJson: String, model: PermissionApplyViewModel = koinViewModel()) {
    // Keyed on the argument, so the refill runs when the route first appears and again only if a
    // different pendingDataJson arrives, not on each recomposition.
    LaunchedEffect(pendingDataJson) { initPendingData(pendingDataJson, model) }
    // Each new value from the flow recomposes the screen and any open dialog.
    val state by model.uiState.collectAsState()
    Scaffold(
        topBar = { AppTitleBar(title = "申请权限", onBackClick = model::navigateBackWithFlag) },
        bottomBar = {
            Column(Modifier.fillMaxWidth().padding(16.dp), horizontalAlignment = Alignment.CenterHorizontally) {
                // Disabled while isSubmitting is true, so the form cannot be sent again before the
                // current submit ends.
                AppButton(Modifier.fillMaxWidth().height(48.dp), text = "提交申请", enabled = !state.isSubmitting, onClick = model::submit)
                Text("没有找到景区？立即申请入驻", Modifier.clickable(onClick = model::onApplyNow).padding(12.dp), Primary, fontSize = 14.sp)
            }
        },
    ) { padding ->
        Column(
            Modifier.fillMaxSize().padding(padding).verticalScroll(rememberScrollState()).padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            // Draws nothing for an empty list, and a tapped row hands its role name and scenics to
            // the model to open the list dialog.
            PermissionRoleRows(state.rolePermissionList, model::showScenicListDialog)
            Text("申请角色", color = TextColor333, fontSize = 15.sp)
            Row(Modifier.fillMaxWidth().border(1.dp, BorderLight, RoundedCornerShape(6.dp)), verticalAlignment = Alignment.CenterVertically) {
                // An empty selectedRoleName means no role is chosen, so the placeholder shows in
                // the lighter color. Tapping the text opens the role picker in both cases.
                Text(
                    state.selectedRoleName.ifEmpty { "请选择角色" },
                    Modifier.weight(1f).clickable(onClick = model::showRolePicker).padding(14.dp),
                    if (state.selectedRoleName.isEmpty()) TextColor999 else TextColor333,
                )
                // The clear mark appears only once a role name is set, so clearing is never
                // offered with nothing selected.
                if (state.selectedRoleName.isNotEmpty()) {
                    Text("×", Modifier.clickable(onClick = model::clearRoleSelection).padding(14.dp), TextColor999)
                }
            }
            Text("申请景区", color = TextColor333, fontSize = 15.sp)
            // Shows only a count, so three selected ids read '已选择 3 个景区'. The names are listed as
            // chips below.
            Text(
                if (state.selectedScenicIds.isEmpty()) "请选择景区" else "已选择 ${state.selectedScenicIds.size} 个景区",
                Modifier.fillMaxWidth().border(1.dp, BorderLight, RoundedCornerShape(6.dp)).clickable(onClick = model::showScenicPicker).padding(14.dp),
                if (state.selectedScenicIds.isEmpty()) TextColor999 else TextColor333,
            )
            FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // Each chip pairs a name with the id at the same index in selectedScenicIds, so
                // the two lists must keep the same length and order. Tapping a chip asks for
                // delete confirmation instead of removing the scenic at once.
                state.selectedScenicNames.forEachIndexed { index, name ->
                    AssistChip({ model.showDeleteScenicConfirmDialog(state.selectedScenicIds[index], name) }, { Text("$name ×") })
                }
            }
        }
    }
    // The dialogs below sit outside the Scaffold and appear only from state flags. Closing one
    // goes through a model method, which has to clear that flag.
    if (state.showRolePicker) {
        PickerDialog("选择角色", model::hideRolePicker) {
            // isSelected only colors the current choice. A tap passes both id and name to
            // selectRole.
            items(state.availableRoleList) { role ->
                Column(Modifier.fillMaxWidth().clickable { model.selectRole(role.id, role.name) }.padding(vertical = 10.dp)) {
                    Text(role.name, color = if (role.isSelected) Primary else TextColor333)
                    if (role.description.isNotEmpty()) Text(role.description, color = TextColor999, fontSize = 12.sp)
                }
            }
        }
    }
    if (state.showScenicPicker) {
        PickerDialog("选择景区", model::hideScenicPicker) {
            // While loading, the spinner is an extra first row, and rows already in
            // availableScenicList still show beneath it.
            if (state.isLoadingScenicList) item { CircularProgressIndicator(Modifier.padding(16.dp)) }
            items(state.availableScenicList) { option ->
                // A scenic the role already holds is checked and locked.
                val onClick = { model.toggleScenicSelection(option.id, option.name) }
                // The row and the checkbox share one handler, so tapping either calls
                // toggleScenicSelection with the same id and name.
                Row(Modifier.fillMaxWidth().clickable(onClick = onClick).padding(vertical = 10.dp), verticalAlignment = Alignment.CenterVertically) {
                    CustomCheckbox(option.isSelected, { onClick() }, enabled = !option.isDisabled)
                    Text(option.name, Modifier.padding(start = 8.dp), if (option.isDisabled) TextColor999 else TextColor333)
                }
            }
        }
    }
    if (state.showDeleteConfirmDialog) {
        // One dialog serves both deletions. The type "role" picks the role title and
        // confirmDeleteRole, and any other value picks the scenic title and confirmDeleteScenic.
        val role = state.deleteDialogType == "role"
        WeDialog(
            title = if (role) "删除角色" else "删除景区",
            content = "确定删除「${state.deleteDialogName}」吗？",
            onConfirm = { if (role) model.confirmDeleteRole() else model.confirmDeleteScenic() },
            onDismiss = model::cancelDeleteConfirm,
        )
    }
    // Reuses the PickerDialog frame with the role name as its title and a read-only list of scenic
    // names.
    if (state.showScenicListDialog) ScenicListDialog(state.dialogRoleName, state.dialogScenicList, model::hideScenicListDialog)
}

/** The permissions held, a role and its scenic count each; a tap lists the scenics. */
@Composable
internal fun PermissionRoleRows(permissions: List<RolePermissionResponse>, onClick: (String, List<ScenicInfo>) -> Unit) {
    // An empty list returns before the heading, so neither the '已有权限' title nor any row is drawn.
    if (permissions.isEmpty()) return
    Text("已有权限", color = TextColor333, fontSize = 15.sp)
    permissions.forEach { permission ->
        Row(
            Modifier.fillMaxWidth().background(Color(0xFFF2F4F8), RoundedCornerShape(8.dp))
                .clickable { onClick(permission.role.name, permission.scenic) }.padding(14.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
        ) {
            Text(permission.role.name, color = TextColor333)
            // Only the count is shown, so a role with 4 scenics reads '4 个景区 >'. The names appear
            // in the dialog the tap opens.
            Text("${permission.scenic.size} 个景区 >", color = TextColor999, fontSize = 13.sp)
        }
    }
}

/** The scenic names of one role. */
@Composable
internal fun ScenicListDialog(roleName: String, names: List<String>, onDismiss: () -> Unit) {
    PickerDialog(roleName, onDismiss) {
        items(names) { name ->
            Text(
                name,
                Modifier.fillMaxWidth().padding(vertical = 6.dp).background(Color(0xFFF2F4F8), RoundedCornerShape(8.dp)).padding(12.dp),
                TextColor666,
                fontSize = 14.sp,
            )
        }
    }
}

/**
 * Frame for each list dialog in this file: a title, a lazy list capped at 400 dp so long lists
 * scroll inside the dialog, and a confirm text.
 */
@Composable
private fun PickerDialog(title: String, onDismiss: () -> Unit, content: LazyListScope.() -> Unit) {
    Dialog(onDismissRequest = onDismiss) {
        Column(Modifier.fillMaxWidth().background(Color.White, RoundedCornerShape(12.dp)).padding(16.dp)) {
            Text(title, color = TextColor333, fontSize = 17.sp)
            LazyColumn(Modifier.heightIn(max = 400.dp), content = content)
            // The confirm text only calls onDismiss. Picks reach the model as rows are tapped, not
            // when this is pressed.
            Text("确定", Modifier.align(Alignment.End).clickable(onClick = onDismiss).padding(8.dp), Primary)
        }
    }
}
