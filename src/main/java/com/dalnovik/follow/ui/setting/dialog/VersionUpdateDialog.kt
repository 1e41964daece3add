/*
 * Shows an update prompt for a fetched version whenever the visibility flag is on and a version
 * response is present. The dialog body lists the release description. While a download runs, the
 * confirm button becomes a spinner and a progress bar with a percentage label appears. Each
 * setting has several parameter names because each alias defaults to the one before it, so callers
 * may pass whichever name they use.
 */
package com.dalnovik.follow.ui.setting.dialog

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dalnovik.follow.network.model.response.VersionResponse

/**
 * Each alias chain resolves to its last name. For example, passing only response=r gives
 * latestVersion=r. If a caller passes both response and latestVersion, latestVersion wins because
 * the body reads only the last alias.
 */
@Composable
fun VersionUpdateDialog(
    response: VersionResponse? = null,
    show: Boolean = false,
    progress: Int = 0,
    downloading: Boolean = false,
    onStartDownload: () -> Unit = {},
    onDismiss: () -> Unit = {},
    // The names the screens pass for the same settings.
    version: VersionResponse? = response,
    versionInfo: VersionResponse? = version,
    latestVersion: VersionResponse? = versionInfo,
    showDialog: Boolean = show,
    visible: Boolean = showDialog,
    downloadProgress: Int = progress,
    isDownloading: Boolean = downloading,
    onConfirm: () -> Unit = onStartDownload,
    onCancel: () -> Unit = onDismiss,
) {
    // These locals shadow the first-named parameters with the resolved aliases, so the rest of the
    // body reads the short names.
    val response = latestVersion
    val show = visible
    val progress = downloadProgress
    val downloading = isDownloading
    val onStartDownload = onConfirm
    val onDismiss = onCancel
    // Both conditions must hold. With visible=true but a null response, nothing is drawn.
    if (show && response != null) {
        // Only is_force_update == 1 counts as forced. Any other value lets a tap outside or a back
        // press dismiss the dialog.
        AlertDialog(
            // A forced update cannot be dismissed from outside the dialog
            onDismissRequest = { if (response.is_force_update != 1) onDismiss() },
            confirmButton = {
                if (downloading) {
                    // The spinner takes the confirm button's place, so a download cannot be
                    // started a second time while one is running.
                    CircularProgressIndicator(
                        modifier = Modifier.size(24.dp),
                        color =  MaterialTheme.colorScheme.primary,
                        strokeWidth = 2.dp
                    )
                } else {
                    TextButton(onClick = onStartDownload) { Text("立即更新") }
                }
            },
            dismissButton = if (response.is_force_update != 1) {
                {
                    TextButton(onClick = onDismiss) { Text("稍后更新") }
                }
            } else null,
            title = { Text("发现新版本 ${response.version}") },
            text = {
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    Text("更新内容：")
                    Text(response.description)
                    if (downloading) {
                        Spacer(Modifier.height(16.dp))
                        Box(
                            Modifier
                                .fillMaxWidth()
                                .height(4.dp)
                                .background(Color.LightGray)
                        ) {
                            // The fill is the progress percentage over 100. For example, progress
                            // 45 fills 0.45 of the grey track.
                            Box(
                                Modifier
                                    .fillMaxHeight()
                                    .fillMaxWidth(progress / 100f)
                                    .background(MaterialTheme.colorScheme.primary)
                            )
                        }
                        // The percentage label is right-aligned within the column.
                        Text(
                            "已下载 $progress%",
                            fontSize = 12.sp,
                            modifier = Modifier.align(Alignment.End)
                        )
                    }
                }
            }
        )
    }
}
