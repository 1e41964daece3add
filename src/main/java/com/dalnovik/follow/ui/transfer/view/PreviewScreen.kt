/*
 * Shows the last picked file full screen on black: as a video player when its URI ends in mp4 or
 * avi, and as a fitted image otherwise. The preview state lives in PreviewViewModel. It is set up
 * once per view model and read as a flow, and it ends either cleared by cancel or confirmed into
 * the upload queue before the navigation pops.
 */
package com.dalnovik.follow.ui.transfer.view

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController
import coil.compose.AsyncImage
import com.dalnovik.follow.component.appbar.AppTitleBar
import com.dalnovik.follow.component.button.AppButton
import com.dalnovik.follow.ui.material.view.VideoPreview
import com.dalnovik.follow.ui.transfer.viewmodel.PreviewViewModel
import com.hjq.toast.Toaster
import kotlinx.coroutines.launch
import org.koin.compose.viewmodel.koinViewModel

/**
 * The file picked on another page (`uris`), shown before it joins the upload queue of the target
 * (`targetId`, `moduleType`). "确定上传" queues it and goes back to the target's detail page when
 * that page is on the back stack (else one page back); "取消", the title's back and system back
 * drop it.
 */
@Composable
fun PreviewScreen(navController: NavHostController, viewModel: PreviewViewModel = koinViewModel()) {
    // Keyed on the view model, so recomposition does not rerun setup; only a new view model
    // instance would.
    LaunchedEffect(viewModel) { viewModel.setupPreview() }
    val files by viewModel.previewFiles.collectAsState()
    val scope = rememberCoroutineScope()
    // One lambda serves the Cancel button, the title's back arrow and the system back key, so all
    // three clear the preview the same way; clearPreview receives the controller itself.
    val cancel = { viewModel.clearPreview(navController) }
    BackHandler(onBack = cancel)

    Scaffold(
        topBar = { AppTitleBar(title = "预览", color = Color.Transparent, isWhite = true, onBack = cancel) },
        containerColor = Color.Black
    ) { innerPadding ->
        Column(Modifier.fillMaxSize().padding(innerPadding)) {
            Box(Modifier.fillMaxWidth().weight(1f), contentAlignment = Alignment.Center) {
                // Only the last URI is shown, even when the list holds more.
                val uri = files.lastOrNull()
                when {
                    uri == null -> Text("无预览文件", color = Color.White)
                    // The same kinds the queue uploads as video.
                    uri.toString().substringAfterLast('.').lowercase() in setOf("mp4", "avi") -> VideoPreview(uri, Modifier.fillMaxSize())
                    else -> AsyncImage(model = uri, contentDescription = null, modifier = Modifier.fillMaxSize(), contentScale = ContentScale.Fit)
                }
            }
            Row(Modifier.fillMaxWidth().height(100.dp), horizontalArrangement = Arrangement.SpaceAround) {
                val buttonModifier = Modifier.padding(bottom = 20.dp).height(42.dp).width(75.dp)
                AppButton(modifier = buttonModifier, text = "取消", fontSize = 13.sp, onClick = cancel)
                // With no files there is nothing to queue, so the confirm button is left out and
                // only Cancel remains.
                if (files.isNotEmpty()) {
                    AppButton(modifier = buttonModifier, text = "确定上传", fontSize = 13.sp, onClick = {
                        scope.launch {
                            // Queuing runs first; the route lookup, the pops and the toast follow
                            // in the same coroutine.
                            viewModel.confirmPreviewFiles()
                            val back = viewModel.getBackRoute()
                            // popBackStack(route, false) returns false when that route is not on
                            // the stack. In that case, or when there is no route, a single pop
                            // goes back one page; for example, if back is "detail/5" and that
                            // route is absent, one plain pop runs.
                            if (back.isEmpty() || !navController.popBackStack(back, inclusive = false)) navController.popBackStack()
                            Toaster.show("已添加到上传队列")
                        }
                    })
                }
            }
        }
    }
}
