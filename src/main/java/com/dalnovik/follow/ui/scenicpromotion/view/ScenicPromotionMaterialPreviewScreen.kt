/*
 * Shows one scenic promotion material, found by id among the settings view model's materials, on a
 * full preview screen. The route collects the map of materials grouped by point id, flattens it,
 * and picks the first entry whose id matches the parsed id. It shows that material's image or a
 * placeholder, then its title, description, duration and upload time. If nothing matches, a
 * centered not-found message replaces the content, so a material deleted while the screen is open
 * turns into that message on the next recomposition.
 */
package com.dalnovik.follow.ui.scenicpromotion.view

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.ViewModelStoreOwner
import com.dalnovik.follow.component.appbar.AppTitleBar
import com.dalnovik.follow.ui.common.dialog.MediaPreviewDialog
import com.dalnovik.follow.ui.common.dialog.MediaPreviewItem
import com.dalnovik.follow.ui.common.view.TransparentStatusBar
import com.dalnovik.follow.ui.scenicpromotion.data.ScenicPromotionUploadKind
import com.dalnovik.follow.ui.scenicpromotion.view.components.ScenicPromotionRemoteImage
import com.dalnovik.follow.ui.scenicpromotion.viewmodel.ScenicPromotionSettingsViewModel
import org.koin.compose.viewmodel.koinViewModel

/**
 * The view model is resolved from the given owner's store, so this screen reads the same instance
 * that other screens using that owner hold.
 */
@Composable
fun ScenicPromotionMaterialPreviewRoute(
    materialId: String,
    onBack: () -> Unit,
    viewModelStoreOwner: ViewModelStoreOwner,
    model: ScenicPromotionSettingsViewModel = koinViewModel(viewModelStoreOwner = viewModelStoreOwner)
) {
    val materialsMap by model.materialsByPointId.collectAsState()
    // A non-numeric id becomes null instead of throwing.
    val id = materialId.toLongOrNull()
    // The search covers every point's list, so if the same id appears under several points, the
    // first one found wins.
    val material = materialsMap.values.flatten().firstOrNull { it.id == id }

    TransparentStatusBar()
    Scaffold(
        topBar = { AppTitleBar("素材预览", onBackClick = onBack) }
    ) { padding ->
        if (material == null) {
            Box(Modifier.fillMaxSize().padding(padding), contentAlignment = Alignment.Center) { Text("素材不存在或已删除") }
        } else {
            Column(
                modifier = Modifier.fillMaxSize().padding(padding).padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp)
            ) {
                // weight(1f) gives the media box all height left after the text rows below it.
                Box(
                    Modifier.fillMaxWidth().weight(1f).clip(RoundedCornerShape(16.dp)).background(Color(0xFFF0F4FA)),
                    contentAlignment = Alignment.Center
                ) {
                    // Any other case, including an image whose URL is blank, falls to the text
                    // placeholder.
                    if (material.kind == ScenicPromotionUploadKind.IMAGE && material.mediaUrl.isNotBlank()) {
                        ScenicPromotionRemoteImage(
                            url = material.mediaUrl,
                            contentDescription = material.title,
                            modifier = Modifier.fillMaxSize(),
                            scale = ContentScale.Fit,
                            emptyText = "图片加载失败"
                        )
                    } else {
                        Text(text = "正在打开视频…", color = Color(0xFF5272A5))
                    }
                }
                Text(text = material.title, color = Color(0xFF123F86), fontSize = 20.sp, fontWeight = FontWeight.Bold)
                // A blank description drops the row entirely rather than leaving an empty line.
                if (material.description.isNotBlank()) {
                    Text(text = material.description, color = Color(0xFF5272A5))
                }
                // Only videos show a duration.
                if (material.kind == ScenicPromotionUploadKind.VIDEO) {
                    Text(text = "时长 ${material.durationText}", color = Color(0xFF5272A5))
                }
                // createdAt is shown as it is, with no formatting here.
                Text(text = "上传时间 ${material.createdAt}", color = Color(0xFF8EA3C0), fontSize = 12.sp)
            }
        }
    }

    // Videos open directly in the preview dialog; dismissing it leaves this screen.
    if (material != null && material.kind == ScenicPromotionUploadKind.VIDEO && material.mediaUrl.isNotBlank()) {
        // A single item is passed, so the dialog holds just this video.
        MediaPreviewDialog(
            items = listOf(MediaPreviewItem(url = material.mediaUrl, mediaType = 2)),
            onDismiss = onBack
        )
    }
}
