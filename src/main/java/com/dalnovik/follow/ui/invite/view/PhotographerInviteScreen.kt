/*
 * Shows the invite page by collecting three flows from PhotographerInviteViewModel and loading the
 * invite info once when the page enters composition. The QR image and the invite rows appear
 * independently as their values arrive. The spinner shows only while loading with no info yet. The
 * copy and share buttons pass the current info's code or URL back to the view model. The records
 * button sits outside the info block, so it stays usable when loading fails.
 */
package com.dalnovik.follow.ui.invite.view

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.unit.dp
import com.dalnovik.follow.component.appbar.AppTitleBar
import com.dalnovik.follow.ui.invite.viewmodel.PhotographerInviteViewModel
import org.koin.compose.viewmodel.koinViewModel

/**
 * Photographer invitation: the invite QR code, code and link (each copyable), WeChat share, and
 * the way to the invite records.
 */
@Composable
fun PhotographerInviteRoute(
    onNavigateBack: () -> Unit,
    onNavigateToRecord: () -> Unit,
    model: PhotographerInviteViewModel = koinViewModel(),
) {
    val inviteInfo by model.inviteInfo.collectAsState()
    val qrCodeBitmap by model.qrCodeBitmap.collectAsState()
    val isLoading by model.isLoading.collectAsState()
    // Keyed on Unit, so the load runs when the page enters composition, not on each recomposition.
    // Coming back to the page re-enters composition and loads again.
    LaunchedEffect(Unit) { model.loadInviteInfo() }
    Scaffold(topBar = { AppTitleBar(title = "邀请摄影师", onBackClick = onNavigateBack) }) { padding ->
        Column(
            modifier = Modifier.fillMaxSize().padding(padding).padding(16.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            // The spinner shows only when nothing has loaded yet; a reload over existing info
            // keeps the content visible without a spinner.
            if (isLoading && inviteInfo == null) CircularProgressIndicator()
            // Drawn only once the bitmap is non-null, independently of whether inviteInfo has
            // arrived.
            qrCodeBitmap?.let { Image(it.asImageBitmap(), contentDescription = "邀请二维码", modifier = Modifier.size(220.dp)) }
            inviteInfo?.let { info ->
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text("邀请码：${info.inviteCode}", modifier = Modifier.weight(1f))
                    OutlinedButton(onClick = { model.copyInviteCode(info.inviteCode) }) { Text("复制") }
                }
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // maxLines only shortens what is shown; the copy and share buttons still get
                    // the full inviteUrl.
                    Text(info.inviteUrl, modifier = Modifier.weight(1f), maxLines = 2)
                    OutlinedButton(onClick = { model.copyLink(info.inviteUrl) }) { Text("复制链接") }
                }
                Button(onClick = { model.shareToWeChat(info.inviteUrl) }, modifier = Modifier.fillMaxWidth()) { Text("分享到微信") }
            }
            OutlinedButton(onClick = onNavigateToRecord, modifier = Modifier.fillMaxWidth()) { Text("邀请记录") }
        }
    }
}
