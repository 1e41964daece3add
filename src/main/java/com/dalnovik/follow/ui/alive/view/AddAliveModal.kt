/*
 * Builds a bottom-sheet form with a text field for a title and a 16:9 cover slot, and hands both
 * values to a confirm callback. AddAliveModal places AddAliveContent inside BottomModal and reads
 * the cover URL and loading flag from AddAliveModalViewModel as Compose state. A tap on the empty
 * cover slot calls model.onAddPhoto with the hosting Activity. The view model then updates
 * coverUrl and isLoading, and the content recomposes. The title stays local to the content until
 * the confirm button reports it together with the current coverUrl.
 */
package com.dalnovik.follow.ui.alive.view

import android.app.Activity
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.dalnovik.follow.R
import com.dalnovik.follow.component.button.AppButton
import com.dalnovik.follow.component.loading.LottieLoading
import com.dalnovik.follow.component.modal.BottomModal
import com.dalnovik.follow.ext.debounceClickable
import com.dalnovik.follow.ext.dashedBorder
import com.dalnovik.follow.theme.BorderLight
import com.dalnovik.follow.theme.Primary
import com.dalnovik.follow.theme.TextColor333
import com.dalnovik.follow.ui.alive.viewmodel.AddAliveModalViewModel
import com.dalnovik.follow.ui.common.view.TextInputBorderView
import com.dalnovik.follow.utils.DebounceClickHandler
import org.koin.compose.viewmodel.koinViewModel

@Composable
fun AddAliveContent(
    coverUrl: String = "",
    onConfirm: (title: String, coverUrl: String) -> Unit = { _, _ -> },
    onPhotoClick: () -> Unit = {},
    isLoading: Boolean = false,
) {
    // The debounce handler is remembered so its state survives recomposition. debounceClickable
    // uses it with the key "AddPhoto" to suppress repeated taps on the cover placeholder.
    val debounceClickHandler = remember { DebounceClickHandler() }
    // The typed title lives only in this composable's state, not in the view model. Callers see it
    // only when confirm is pressed.
    val title = remember { mutableStateOf("") }

    HorizontalDivider(thickness = 0.5.dp, color = BorderLight)

    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Spacer(modifier = Modifier.height(12.dp))
        Text(
            text = "直播标题",
            color = TextColor333,
            fontSize = 16.sp,
            fontWeight = FontWeight.Medium,
        )
        Spacer(modifier = Modifier.height(8.dp))
        TextInputBorderView(
            title.value,
            { title.value = it },
            placeholder = "请输入直播标题",
            keyboardType = KeyboardType.Text,
            fontSize = 14.sp,
        )

        Spacer(modifier = Modifier.height(12.dp))
        Text(
            text = "封面图片",
            color = TextColor333,
            fontSize = 16.sp,
            fontWeight = FontWeight.Medium,
        )
        Spacer(modifier = Modifier.height(8.dp))

        // A non-empty coverUrl replaces the dashed placeholder with the image. Because the
        // placeholder holds the click handler, the image itself offers no tap to pick another
        // photo.
        if (coverUrl.isNotEmpty()) {
            // These painters are shown while the image loads (placeholder) and when loading fails
            // (error).
            val loadingImg = painterResource(R.mipmap.img_square_loading_big)
            val errorImg = painterResource(R.mipmap.img_square_error_big)
            // Crop scales the image until it fills the 16:9 box and trims the overflow. For
            // example, a 1000x1000 image on a 360dp-wide slot becomes 360x360 and is cut to
            // 360x202.5.
            AsyncImage(
                model = coverUrl,
                contentDescription = null,
                placeholder = loadingImg,
                error = errorImg,
                contentScale = ContentScale.Crop,
                modifier = Modifier
                    .fillMaxWidth()
                    .aspectRatio(16f / 9f)
                    .clip(RoundedCornerShape(8.dp))
            )
        } else {
            // The Box centers the placeholder and the optional loading card in the same 16:9 area,
            // so the card is drawn over the placeholder.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .aspectRatio(16f / 9f),
                contentAlignment = Alignment.Center
            ) {
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .aspectRatio(16f / 9f)
                        .dashedBorder(
                            Color(0xFFEEEEEE),
                            2.dp,
                            8.dp,
                            dashLength = 6.dp,
                            gapLength = 6.dp
                        )
                        .debounceClickable("AddPhoto", debounceClickHandler, { onPhotoClick() }),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // A 16dp corner radius on a 32dp square makes this badge a circle.
                    Box(
                        modifier = Modifier
                            .size(32.dp)
                            .background(Primary, RoundedCornerShape(16.dp)),
                        contentAlignment = Alignment.Center
                    ) {
                        Icon(
                            imageVector = Icons.Default.Add,
                            contentDescription = "Add",
                            modifier = Modifier.size(18.dp),
                            tint = Color.White
                        )
                    }
                    Spacer(modifier = Modifier.height(12.dp))
                    Text(
                        text = "点击上传图片",
                        color = Color(0xFFB6BECA),
                        fontSize = 14.sp
                    )
                }

                // The loading card is drawn after the placeholder, so it sits on top of it. It
                // exists only in the empty-cover branch, so once coverUrl becomes non-empty the
                // card disappears along with the placeholder.
                if (isLoading) {
                    Box(
                        modifier = Modifier
                            .size(100.dp)
                            .clip(RoundedCornerShape(15.dp))
                            .background(Color.White),
                        contentAlignment = Alignment.Center
                    ) {
                        LottieLoading()
                    }
                }
            }
        }

        // The button passes whatever title is typed, including an empty string, along with the
        // current coverUrl. It does no checks of its own.
        AppButton(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 32.dp, bottom = 16.dp)
                .height(48.dp),
            text = "确认",
            onClick = { onConfirm(title.value, coverUrl) },
            cornerRadius = 12.dp,
            fontSize = 16.sp,
            fontWeight = FontWeight.Medium
        )
    }
}

@Composable
@Preview(showBackground = true, backgroundColor = 0xFFFFFF)
fun AddAliveContentPreview() {
    // With all defaults, the preview shows the empty-cover state with no loading card.
    AddAliveContent()
}

/**
 * 功能：添加直播弹窗
 *
 * 实现思路：
 * 1. 使用 BottomModal 展示
 * 2. Header 使用 BottomModal 自带
 * 3. Content 使用 AddAliveContent
 *
 * @param visible 是否显示
 * @param onConfirm 确认回调 (title, coverUrl)
 * @param onDismiss 关闭回调
 */
@Composable
fun AddAliveModal(
    model: AddAliveModalViewModel = koinViewModel(),
    visible: Boolean,
    onDismiss: () -> Unit,
    onConfirm: (title: String, coverUrl: String) -> Unit = { _, _ -> },
) {
    // skipPartiallyExpanded = true makes the sheet open straight to full height instead of
    // stopping halfway.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    // The view's context must be an Activity, because the cast throws otherwise. onAddPhoto
    // receives this Activity.
    val context = LocalView.current.context as Activity
    
    // collectAsState recomposes the sheet whenever the view model emits a new cover URL or loading
    // flag. Both values feed directly into AddAliveContent.
    val coverUrl by model.coverUrl.collectAsState()
    val isLoading by model.isLoading.collectAsState()
    // The model outlives the sheet, so a closed sheet drops its cover and the next one starts empty.
    LaunchedEffect(visible) { if (!visible) model.clearCover() }

    BottomModal(
        visible = visible,
        title = "新增直播",
        onDismiss = onDismiss,
        sheetState = sheetState,
        confirmAutoDismiss = true,
        containerColor = Color.White,
    ) {
        // onConfirm is forwarded unchanged, so the caller receives the local title and the
        // view-model coverUrl. Photo picking is routed through the view model with the Activity
        // captured above.
        AddAliveContent(
            coverUrl = coverUrl,
            onConfirm = onConfirm,
            onPhotoClick = { model.onAddPhoto(context) },
            isLoading = isLoading
        )
    }
}
