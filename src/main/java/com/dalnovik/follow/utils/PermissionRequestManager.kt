/*
 * Runs Android runtime permission requests from Compose through an explanation dialog. Each
 * request function returns a request lambda and a shared MutableState. When called, the lambda
 * runs onGranted at once if access is already granted; otherwise it fills the state with the
 * description, a launch action and a denial action, and sets showDialog.
 * PermissionRequestDialogHandler reads that state and shows the dialog. Confirming hides the
 * dialog and starts the system prompt, whose result runs the callbacks and resets the state.
 * Callers must render the handler with the returned state, or no dialog ever appears.
 */
package com.dalnovik.follow.utils

import android.Manifest
import android.content.pm.PackageManager
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.core.content.ContextCompat
import com.dalnovik.follow.ui.common.dialog.PermissionRequestDialog

/** 权限管理工具类 */
/**
 * 权限请求管理类
 * 统一管理权限请求的通用逻辑
 */
object PermissionRequestManager {
    /**
     * 权限请求状态数据类. The Array field makes equals and hashCode compare permissions by
     * reference, not by contents.
     */
    data class PermissionRequestState(
        val permission: String? = null,
        val permissions: Array<String>? = null,
        val description: String? = null,
        val launchRequest: (() -> Unit)? = null,
        val onGranted: (() -> Unit)? = null,
        val onDenied: (() -> Unit)? = null,
        val showDialog: Boolean = false,
    )
}

/**
 * 权限请求对话框管理组件
 * @param permissionState 权限请求状态
 */
@Composable
fun PermissionRequestDialogHandler(
    permissionState: MutableState<PermissionRequestManager.PermissionRequestState>
) {
    // Reading value here makes this composable recompose whenever a request function replaces the
    // state.
    val state = permissionState.value

    if (state.showDialog) {
        // The copy keeps launchRequest and the other fields but hides the dialog before the system
        // prompt opens; the launcher result later resets the whole state to defaults.
        val onConfirmCallback =
            remember(permissionState, state) {
                {
                    permissionState.value = state.copy(showDialog = false)
                    state.launchRequest?.invoke()
                }
            }
        // This does not clear showDialog itself; the onDenied that the request functions store
        // resets the state before running the caller's callback.
        val onDismissCallback =
            remember(state) {
                { state.onDenied?.invoke() }
            }

        PermissionRequestDialog(
            description = state.description,
            onConfirm = onConfirmCallback,
            onDismiss = onDismissCallback,
        )
    }
}
/**
 * Evaluated once, when the top-level property is first initialized; it appends setup guidance to
 * the helper's description for the permission.
 */
val queueTtsPhoneStatePermissionDescription: String =
    PermissionHelper.getPermissionDescription(Manifest.permission.READ_PHONE_STATE) +
        "\n请在下一步系统弹窗中选择「允许」；若曾拒绝，可到系统设置 → 应用 → 本应用 → 权限中开启。"

/** 进入时请求 READ_PHONE_STATE，用于 TTS 队列通话状态。 */
@Composable
fun QueueTtsPhoneStatePermissionOnEnter() {
    // Remembering both lambdas keeps them the same instances across recompositions, so they do not
    // change the remember keys inside rememberPermissionRequest.
    val onGranted = remember { { QueueTTSPhoneStateHolder.startOrRefreshListener() } }
    val onDenied = remember {
        { FollowToast.showError("已拒绝通话状态权限，通话中 TTS 将按正常状态播报") }
    }
    val (checkPhoneState, state) =
        rememberPermissionRequest(
            permission = Manifest.permission.READ_PHONE_STATE,
            permissionDescription = queueTtsPhoneStatePermissionDescription,
            onGranted = onGranted,
            onDenied = onDenied,
        )
    // The Unit key runs the check once each time this enters composition, not on every
    // recomposition.
    LaunchedEffect(Unit) {
        checkPhoneState()
    }
    PermissionRequestDialogHandler(state)
}

/**
 * 单个权限请求组合式函数
 * @param permission 权限字符串
 * @param permissionDescription 权限描述
 * @param onGranted 权限授予回调
 * @param onDenied 权限拒绝回调
 * @return Pair<请求权限函数, 权限状态>
 */
@Composable
fun rememberPermissionRequest(
    permission: String,
    permissionDescription: String =
        PermissionHelper.getPermissionDescription(permission),
    onGranted: () -> Unit = remember { { } },
    onDenied: () -> Unit = remember { { } },
): Pair<() -> Unit, MutableState<PermissionRequestManager.PermissionRequestState>> {
    // Captured for checkSelfPermission; a context change rebuilds the request lambda through the
    // remember keys below.
    val context = LocalContext.current
    val permissionState = rememberPermissionRequestState()

    // Whatever the outcome, the result handler resets the state to defaults, so showDialog is
    // false after any system prompt.
    val launcher =
        rememberLauncherForActivityResult(
            contract = ActivityResultContracts.RequestPermission(),
            onResult = { granted ->
                if (granted) {
                    onGranted()
                } else {
                    onDenied()
                }
                permissionState.value = PermissionRequestManager.PermissionRequestState()
            },
        )

    // Every input is a key, so passing a fresh lambda each recomposition rebuilds this request;
    // the remembered defaults avoid that.
    val request =
        remember(context, permission, onGranted, permissionState, permissionDescription, launcher, onDenied) {
            {
                // An already granted permission skips both the dialog and the system prompt.
                if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED) {
                    onGranted()
                } else {
                    // The dialog only opens after this assignment; launchRequest captures the
                    // launcher so the confirm button can start the system prompt.
                    permissionState.value =
                        PermissionRequestManager.PermissionRequestState(
                            permission = permission,
                            description = permissionDescription,
                            launchRequest = { launcher.launch(permission) },
                            onDenied = {
                                permissionState.value = PermissionRequestManager.PermissionRequestState()
                                onDenied()
                            },
                            showDialog = true,
                        )
                }
            }
        }

    return request to permissionState
}

/**
 * 多个权限请求组合式函数
 * @param permissions 权限字符串列表
 * @param description 权限描述
 * @param onGranted 权限授予回调
 * @param onDenied 权限拒绝回调
 * @param requireAll 是否需要全部权限才算授予
 * @return Pair<请求权限函数, 权限状态>
 */
@Composable
fun rememberMultiplePermissionsRequest(
    permissions: Array<String>,
    description: String =
        if (permissions.isEmpty()) {
            "该功能需要相关权限才能正常使用。"
        } else {
            // The default text describes only the first permission; an empty array gets the
            // generic sentence instead.
            PermissionHelper.getPermissionDescription(permissions[0])
        },
    onGranted: () -> Unit = remember { { } },
    onDenied: () -> Unit = remember { { } },
    requireAll: Boolean = true,
): Pair<() -> Unit, MutableState<PermissionRequestManager.PermissionRequestState>> {
    val context = LocalContext.current
    val permissionState = rememberPermissionRequestState()

    val launcher =
        rememberLauncherForActivityResult(
            contract = ActivityResultContracts.RequestMultiplePermissions(),
            onResult = { permissionResults ->
                val allGranted =
                    if (requireAll) {
                        // With requireAll true, every result must be true; otherwise one is
                        // enough. For example, {CAMERA=true, RECORD_AUDIO=false} counts as denied
                        // with requireAll true and as granted with false.
                        permissionResults.values.all { it }
                    } else {
                        permissionResults.values.any { it }
                    }

                if (allGranted) {
                    onGranted()
                } else {
                    onDenied()
                }

                permissionState.value = PermissionRequestManager.PermissionRequestState()
            },
        )

    // Arrays are compared by reference here, so a new array built on each recomposition also
    // rebuilds this lambda.
    val request =
        remember(requireAll, context, permissions, onGranted, permissionState, description, launcher, onDenied) {
            {
                val allGranted =
                    if (requireAll) {
                        // With an empty array, all() is true, so onGranted runs at once; with
                        // requireAll false, any() is false, so the dialog opens for an empty
                        // request.
                        permissions.all { permission ->
                            ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED
                        }
                    } else {
                        permissions.any { permission ->
                            ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED
                        }
                    }

                if (allGranted) {
                    onGranted()
                } else {
                    permissionState.value =
                        PermissionRequestManager.PermissionRequestState(
                            permissions = permissions,
                            description = description,
                            launchRequest = { launcher.launch(permissions) },
                            onDenied = {
                                permissionState.value = PermissionRequestManager.PermissionRequestState()
                                onDenied()
                            },
                            showDialog = true,
                        )
                }
            }
        }

    return request to permissionState
}

@Composable
fun rememberPermissionRequestState(): MutableState<PermissionRequestManager.PermissionRequestState> {
    // One state per call site survives recomposition; it starts with showDialog false and every
    // field null.
    return remember { mutableStateOf(PermissionRequestManager.PermissionRequestState()) }
}
