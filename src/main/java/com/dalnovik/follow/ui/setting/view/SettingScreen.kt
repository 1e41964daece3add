/*
 * Builds the settings page in Jetpack Compose. SettingRoute gets a SettingViewModel from Koin and
 * reads its state. It passes plain values and callbacks to SettingScreen, which holds no state of
 * its own and lays out a white rounded card of menu rows above a footer. Every tap goes back out
 * through a callback into the view model. SettingRoute also starts a version check once and places
 * VersionUpdateDialog over the page, driven by the dialog-related flows. SettingArrowRow draws the
 * shared title-and-arrow row, and the preview renders SettingScreen with its defaults.
 */
package com.dalnovik.follow.ui.setting.view

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dalnovik.follow.R
import com.dalnovik.follow.component.appbar.AppTitleBar
import com.dalnovik.follow.ext.debounceClickable
import com.dalnovik.follow.theme.BorderLight
import com.dalnovik.follow.theme.TextColor333
import com.dalnovik.follow.theme.TextColor999
import com.dalnovik.follow.ui.setting.dialog.VersionUpdateDialog
import com.dalnovik.follow.ui.setting.viewmodel.SettingViewModel
import org.koin.compose.viewmodel.koinViewModel

/**
 * 设置页
 */
@Composable
fun SettingRoute(
    model: SettingViewModel = koinViewModel()
) {
    // collectAsState is called here without an initial value, which the library allows only for
    // StateFlow. Each value is read on every composition and triggers recomposition when the flow
    // emits. version and hasNew feed the page, and the other four feed only the dialog.
    val version by model.appVersion.collectAsState()
    val hasNew by model.hasNewVersion.collectAsState()
    val showUpdateDialog by model.showUpdateDialog.collectAsState()
    val latestVersion by model.latestVersion.collectAsState()
    val downloadProgress by model.downloadProgress.collectAsState()
    // downloadProgress reaches the dialog through toInt(), so the dialog always receives an Int
    // whatever type the view model exposes.
    val isDownloading by model.isDownloading.collectAsState()

    // canDeregister and needsPopupPermissionGuide() are read as plain values during each
    // composition rather than collected from a flow. The LaunchedEffect below is keyed on Unit, so
    // the version check runs once each time SettingRoute enters composition, not on every
    // recomposition.
    SettingScreen(
        onBack = model::navigateBack,
        canDeregister = model.canDeregister,
        onDeregister = { model.openDeregistration() },
        version = version, // 当前版本号
        downloadUrl = "https://api.downloads.example/h5/app/download", // 下载链接
        hasNewVersion = hasNew, // 是否有新版本
        onClickAgreement = model::onClickToAgreement,
        onCopy = model::copyTextToClipboard,
        onVoiceKeepAlive = { model.openVoiceCallKeepAliveSettings() },
        needsPopupGuide = model.needsPopupPermissionGuide(),
        onPopupPermission = { model.openVoiceCallPopupPermissionSettings() },
        onOverlayPermission = { model.openOverlayPermissionSettings() }
    )

    // 检查更新
    LaunchedEffect(Unit) { model.checkVersionForSettings() }

    // 版本更新弹窗
    VersionUpdateDialog(
        version = latestVersion,
        show = showUpdateDialog,
        downloadProgress = downloadProgress.toInt(),
        isDownloading = isDownloading,
        onConfirm = { model.startDownload() },
        onCancel = { model.dismissUpdateDialog() }
    )
}

/**
 * Every parameter has a default, which lets the preview call this with no arguments. The page
 * depends only on these inputs, and all behaviour is delegated to the callbacks.
 */
@Composable
fun SettingScreen(
    onBack: () -> Unit = {},
    canDeregister: Boolean = false, // 是否有注销权限
    onDeregister: () -> Unit = {}, // 注销处理
    version: String = "1.0.0", // 当前版本号
    downloadUrl: String = "", // 下载链接
    hasNewVersion: Boolean = false, // 是否有新版本，默认false
    onClickAgreement: (Int) -> Unit = {}, // 关于我们/协议类菜单点击
    onCopy: (String) -> Unit = {}, // 复制链接
    onVoiceKeepAlive: () -> Unit = {}, // 通话阻止后台：一键跳转应用详情
    needsPopupGuide: Boolean = false, // OS16+未开启通知权限时提示弹窗交互权限
    onPopupPermission: () -> Unit = {}, // 跳转弹窗交互权限
    onOverlayPermission: () -> Unit = {}, // 跳转悬浮框权限
) {
    // innerPadding from Scaffold keeps the content clear of AppTitleBar. The second padding(16.dp)
    // adds on top of it rather than replacing it.
    Scaffold(
        topBar = {
            AppTitleBar(
                title = "设置",
                onBack = onBack,
            )
        }
    ) { innerPadding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(innerPadding)
                .padding(16.dp),
            verticalArrangement = Arrangement.SpaceBetween,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Because the parent Column uses SpaceBetween, this card sits at the top and the
            // footer at the bottom, with free space between them. clip comes before background so
            // the white fill follows the 12.dp corners. padding comes after background so the
            // white reaches the card edge while the rows are inset by 16.dp.
            Column(
                modifier = Modifier
                    .clip(RoundedCornerShape(12.dp))
                    .background(Color.White)
                    .padding(horizontal = 16.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
                content = {
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(52.dp)
                            .debounceClickable("about") { onClickAgreement(1) },
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // A tap on this row calls onClickAgreement(1). The user agreement row
                        // passes 3 and the privacy row passes 2, so the handler tells the three
                        // rows apart only by this number.
                        Text(text = "关于我们", color = Color(0xFF4B5563), fontSize = 14.sp)
                        Icon(
                            imageVector = Icons.AutoMirrored.Filled.KeyboardArrowRight,
                            contentDescription = "arrow",
                            tint = TextColor999
                        )
                    }
                    HorizontalDivider(thickness = 0.5.dp, color = BorderLight)

                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(52.dp)
                            .debounceClickable("about") {},
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // This row uses Arrangement.Start with a weight(1f) Spacer instead of
                        // SpaceBetween. The Spacer takes all leftover width, pushing the version
                        // text and the optional badge together to the right end.
                        Text(text = "系统版本", color = Color(0xFF4B5563), fontSize = 14.sp)
                        Spacer(modifier = Modifier.weight(1f))
                        // version is shown exactly as given. The "1.0.0" default appears only when
                        // a caller omits it, as the preview does.
                        Text(text = version, color = TextColor333, fontSize = 14.sp)
                        // 有新版本时显示升级标记
                        if (hasNewVersion) {
                            // The badge follows the version text only while hasNewVersion is true.
                            // SettingRoute binds that flag to the hasNewVersion flow, so the badge
                            // appears or disappears without any click.
                            Image(
                                painter = painterResource(R.drawable.ic_setting_menu_upgrade),
                                contentDescription = "更新"
                            )
                        }
                    }
                    HorizontalDivider(thickness = 0.5.dp, color = BorderLight)

                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(52.dp)
                            .debounceClickable("nickName") { onCopy(downloadUrl) },
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // This row does not open the link. A tap hands downloadUrl to onCopy,
                        // which SettingRoute binds to copyTextToClipboard with a fixed string.
                        Text(text = "App下载", color = Color(0xFF4B5563), fontSize = 14.sp)
                        // Blue text marks the action label. It has no click handler of its own, so
                        // the whole row's click handles the tap.
                        Text(text = "复制链接", color = Color(0xFF0073FF), fontSize = 14.sp)
                    }
                    HorizontalDivider(thickness = 0.5.dp, color = BorderLight)

                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(52.dp)
                            .debounceClickable("about") { onClickAgreement(3) },
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // A tap passes 3 to onClickAgreement.
                        Text(text = "用户协议", color = Color(0xFF4B5563), fontSize = 14.sp)
                        Icon(
                            imageVector = Icons.AutoMirrored.Filled.KeyboardArrowRight,
                            contentDescription = "arrow",
                            tint = TextColor999
                        )
                    }
                    HorizontalDivider(thickness = 0.5.dp, color = BorderLight)

                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(52.dp)
                            .debounceClickable("about") { onClickAgreement(2) },
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // A tap passes 2 to onClickAgreement.
                        Text(text = "隐私政策", color = Color(0xFF4B5563), fontSize = 14.sp)
                        Icon(
                            imageVector = Icons.AutoMirrored.Filled.KeyboardArrowRight,
                            contentDescription = "arrow",
                            tint = TextColor999
                        )
                    }
                    HorizontalDivider(thickness = 0.5.dp, color = BorderLight)
                    SettingArrowRow("通话阻止后台", onVoiceKeepAlive)
                    if (needsPopupGuide) {
                        // This divider sits inside the if, so exactly one divider separates each
                        // pair of visible rows. With the popup row hidden, the keep-alive row is
                        // followed directly by the divider before the overlay row, and no divider
                        // is doubled.
                        HorizontalDivider(thickness = 0.5.dp, color = BorderLight)
                        // Shown only when needsPopupGuide is true, which SettingRoute takes from
                        // model.needsPopupPermissionGuide().
                        SettingArrowRow("弹窗交互权限", onPopupPermission)
                    }
                    HorizontalDivider(thickness = 0.5.dp, color = BorderLight)
                    SettingArrowRow("悬浮框权限", onOverlayPermission)

                    if (canDeregister) {
                        // This row is composed only when canDeregister is true. Otherwise the card
                        // ends at the overlay permission row.
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(52.dp)
                                .debounceClickable("deregister", onClick = onDeregister),
                            horizontalArrangement = Arrangement.SpaceBetween,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // No divider precedes this row, so it follows the overlay row
                            // directly. Its red text sets it apart from the grey menu titles.
                            Text(text = "注销当前门店身份", color = Color(0xFFD84D4D), fontSize = 14.sp)
                            // contentDescription is null here, so accessibility services skip this
                            // arrow. The other rows label their arrow "arrow".
                            Icon(
                                imageVector = Icons.AutoMirrored.Filled.KeyboardArrowRight,
                                contentDescription = null,
                                tint = TextColor999
                            )
                        }
                    }
                }
            )

            // 底部版权信息
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally,
                content = {
                    Text(
                        text = "Copyright © 2025 All Rights Reserved\n苏ICP备2025157647号",
                        color = Color(0xFFB6BECA),
                        fontSize = 14.sp,
                        textAlign = TextAlign.Center
                    )
                    Spacer(modifier = Modifier.height(16.dp))
                }
            )
        }
    }
}

/** A menu row of the settings card: [title] and an arrow; a tap calls [onClick]. */
@Composable
private fun SettingArrowRow(title: String, onClick: () -> Unit) {
    // title doubles as the key passed to debounceClickable, so the three rows built by this helper
    // each get a different key. Height, colours and arrow match the hand-written rows, so the card
    // looks uniform.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(52.dp)
            .debounceClickable(title, onClick = onClick),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(text = title, color = Color(0xFF4B5563), fontSize = 14.sp)
        Icon(
            imageVector = Icons.AutoMirrored.Filled.KeyboardArrowRight,
            contentDescription = "arrow",
            tint = TextColor999
        )
    }
}

//region ---------- Preview ----------
@Preview
@Composable
private fun SettingScreenPreview() {
    // With all defaults, the preview shows no deregister row, no popup permission row and no
    // upgrade badge, with version "1.0.0". Every tap does nothing.
    SettingScreen()
}
//endregion
