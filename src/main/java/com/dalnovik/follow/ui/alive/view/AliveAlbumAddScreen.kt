/*
 * Builds the album-upload screen: a required title field, an upload button inside a dashed box, a
 * scrolling list of chosen files with delete icons, and a pinned confirm button.
 * AliveAlbumAddRoute gets the viewmodel from Koin, turns its album list and dialog flag into
 * Compose state, and passes viewmodel methods down as callbacks. AliveAlbumAddScreen holds only
 * the typed title, which leaves the screen only when confirm is pressed. Each file row reports its
 * list index through onDeletePhoto. The route draws the delete confirmation dialog over the screen
 * while the viewmodel flag is true.
 */
package com.dalnovik.follow.ui.alive.view

import android.app.Activity
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.Icon
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.dalnovik.follow.R
import com.dalnovik.follow.component.appbar.AppTitleBar
import com.dalnovik.follow.component.button.AppButton
import com.dalnovik.follow.component.dialog.WeDialog
import com.dalnovik.follow.ext.dashedBorder
import com.dalnovik.follow.network.model.entity.AliveAlbumFileEntity
import com.dalnovik.follow.theme.Primary
import com.dalnovik.follow.theme.TextColor333
import com.dalnovik.follow.ui.alive.viewmodel.AliveAlbumAddViewModel
import com.dalnovik.follow.ui.common.view.TextInputBorderView
import org.koin.androidx.compose.koinViewModel

/**
 * Connects the stateless screen to AliveAlbumAddViewModel. Every event goes to the viewmodel, and
 * every value shown comes back from its flows.
 */
@Composable
fun AliveAlbumAddRoute(model: AliveAlbumAddViewModel = koinViewModel()) {
    // The view's context must be an Activity, because the cast throws otherwise. It is captured so
    // the upload callback can give onAddPhoto an Activity.
    val activity = LocalView.current.context as Activity
    // collectAsState recomposes this route on each emission, so a changed album list reaches the
    // screen's list parameter at once.
    val albumList by model.albumList.collectAsState()
    val isDeleteConfirmDialogShow by model.isDeleteConfirmDialogShow.collectAsState()
    AliveAlbumAddScreen(
        onBackClick = model::navigateBack,
        onUploadClick = { model.onAddPhoto(activity) },
        list = albumList,
        onDeletePhoto = model::onDeletePhoto,
        onConfirmClick = model::onConfirmClick
    )
    // The dialog is emitted after the screen, so it draws on top. Cancel and outside dismissal
    // both call hideDeleteConfirmDialog, and only the confirm button calls confirmDelete.
    if (isDeleteConfirmDialogShow) {
        WeDialog(
            title = "确认删除",
            msg = "是否确认删除该相册？删除后将无法恢复。",
            confirmClick = { model.confirmDelete() },
            cancelClick = { model.hideDeleteConfirmDialog() },
            onDismissRequest = { model.hideDeleteConfirmDialog() }
        )
    }
}

/**
 * Every parameter has a default, so the screen can be built with no arguments, as the preview
 * does. The list is only read here, and deletion and upload are reported through the callbacks.
 */
@Composable
fun AliveAlbumAddScreen(
    onBackClick: () -> Unit = {},
    onUploadClick: () -> Unit = {},
    list: List<AliveAlbumFileEntity> = emptyList(),
    onDeletePhoto: (Int) -> Unit = {},
    onConfirmClick: (String) -> Unit = {}
) {
    // The title uses remember, not rememberSaveable, so it survives recomposition but is lost when
    // the activity is recreated. The viewmodel never sees it before confirm.
    val albumTitle = remember { mutableStateOf("") }
    Scaffold(
        topBar = {
            AppTitleBar(title = "上传素材", onBackClick = onBackClick, showDivider = false)
        },
        content = { paddingValues ->
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(paddingValues),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // weight(1f) gives the list all height left after the bottom button, so the button
                // stays pinned while the list scrolls. Modifier order matters here: the first 16dp
                // padding is a margin outside the white rounded background, and the second is
                // inside it, so content sits 32dp in from the screen edges.
                LazyColumn(
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(1f)
                        .padding(16.dp)
                        .background(Color.White, RoundedCornerShape(12.dp))
                        .padding(16.dp),
                    content = {
                        item {
                            // The whole form header is a single lazy item, so the title field and
                            // upload box scroll away together with the file rows.
                            Row(verticalAlignment = Alignment.CenterVertically) {
                                Text(
                                    text = "直播标题",
                                    color = TextColor333,
                                    fontSize = 14.sp,
                                    fontWeight = FontWeight.Medium
                                )
                                Spacer(modifier = Modifier.width(4.dp))
                                // The red asterisk marks the title as required. The only check on
                                // it is the input length limit below.
                                Text(
                                    text = "*",
                                    color = Color(0xFFFF0000),
                                    fontSize = 14.sp,
                                    fontWeight = FontWeight.Medium
                                )
                            }
                            Spacer(Modifier.height(8.dp))
                            // maxLength caps the title at 20 characters. ImeAction.Done only sets
                            // the keyboard action and does not submit the form.
                            TextInputBorderView(
                                text = albumTitle.value,
                                onValueChange = { albumTitle.value = it },
                                hint = "请输入作品名称",
                                imeAction = ImeAction.Done,
                                fontSize = 14.sp,
                                maxLength = 20
                            )
                            Spacer(Modifier.height(16.dp))
                            Row(verticalAlignment = Alignment.CenterVertically) {
                                Text(
                                    text = "封面图片",
                                    color = TextColor333,
                                    fontSize = 14.sp,
                                    fontWeight = FontWeight.Medium
                                )
                                Spacer(modifier = Modifier.width(4.dp))
                                // A second red asterisk marks the cover image as required.
                                Text(
                                    text = "*",
                                    color = Color(0xFFFF0000),
                                    fontSize = 14.sp,
                                    fontWeight = FontWeight.Medium
                                )
                                Spacer(modifier = Modifier.width(4.dp))
                                Text(
                                    text = "（单次最多可上传 20 张图片）",
                                    color = TextColor333,
                                    fontSize = 14.sp
                                )
                            }
                            Spacer(Modifier.height(8.dp))
                            // Upload area with a dashed outline
                            Column(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .height(120.dp)
                                    .dashedBorder(
                                        color = Color(0xFFEEEEEE),
                                        strokeWidth = 2.dp,
                                        cornerRadius = 8.dp,
                                        gapLength = 6.dp,
                                        dashLength = 6.dp
                                    ),
                                verticalArrangement = Arrangement.Center,
                                horizontalAlignment = Alignment.CenterHorizontally
                            ) {
                                // Only this 32dp box is clickable, not the whole dashed area. A
                                // corner radius of 16dp on a 32dp square makes it a full circle.
                                Box(
                                    modifier = Modifier
                                        .size(32.dp)
                                        .background(Primary, RoundedCornerShape(16.dp))
                                        .clickable { onUploadClick() },
                                    contentAlignment = Alignment.Center
                                ) {
                                    Icon(
                                        imageVector = Icons.Default.Add,
                                        contentDescription = "Add",
                                        modifier = Modifier.size(18.dp),
                                        tint = Color.White
                                    )
                                }
                                Spacer(Modifier.height(12.dp))
                                Text(
                                    text = "点击上传图片",
                                    color = Color(0xFF4B5563),
                                    fontSize = 14.sp
                                )
                                Spacer(Modifier.height(8.dp))
                                Text(
                                    text = "支持 jpg、png、mp4 格式",
                                    color = Color(0xFFB6BECA),
                                    fontSize = 12.sp
                                )
                            }
                            // Rows after this header come from itemsIndexed with no key, so each
                            // row is identified by its position. The index passed to a row is its
                            // current position in list, and it shifts after earlier items are
                            // removed.
                            Spacer(Modifier.height(4.dp))
                        }
                        itemsIndexed(list) { index, file ->
                            AlbumFileItem(file, index, onDeletePhoto)
                        }
                    }
                )
                // This box sits outside the LazyColumn, so its white strip and button stay visible
                // at any scroll position.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(Color.White)
                        .padding(16.dp),
                    contentAlignment = androidx.compose.ui.Alignment.TopStart
                ) {
                    // The current title is passed as it stands, including an empty string. This
                    // screen runs no check before calling onConfirmClick.
                    AppButton(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(48.dp),
                        text = "确认",
                        fontSize = 16.sp,
                        cornerRadius = 12.dp,
                        fontWeight = FontWeight.Medium,
                        onClick = { onConfirmClick(albumTitle.value) }
                    )
                }
            }
        }
    )
}

/**
 * Draws one chosen file as a 16:9 cropped image with a delete icon in its top-right corner. The
 * icon sends back the index it was given.
 */
@Composable
fun AlbumFileItem(
    file: AliveAlbumFileEntity,
    index: Int = 0,
    onDeletePhoto: (Int) -> Unit = {}
) {
    // fillMaxWidth followed by aspectRatio sets height from width. For example, a 320dp wide row
    // is 180dp tall, plus the 12dp top padding that separates rows.
    Box(
        modifier = Modifier
            .padding(top = 12.dp)
            .fillMaxWidth()
            .aspectRatio(16f / 9f),
        contentAlignment = Alignment.Center
    ) {
        // Coil loads file.url asynchronously. The loading image shows until the load finishes, and
        // the error image replaces it if the load fails. Crop fills the 16:9 frame and trims any
        // overflow, and the clip rounds the corners.
        AsyncImage(
            model = file.url,
            contentDescription = null,
            modifier = Modifier
                .fillMaxWidth()
                .aspectRatio(16f / 9f)
                .clip(RoundedCornerShape(8.dp)),
            placeholder = painterResource(R.mipmap.img_square_loading_big),
            error = painterResource(R.mipmap.img_square_error_big),
            contentScale = ContentScale.Crop
        )
        // Alignment.TopEnd puts the icon over the image's corner. clip comes before clickable, so
        // the touch ripple is circular instead of square.
        Icon(
            painter = painterResource(R.drawable.ic_close_round),
            contentDescription = "delete_file",
            modifier = Modifier
                .size(20.dp)
                .align(Alignment.TopEnd)
                .clip(CircleShape)
                .clickable { onDeletePhoto(index) },
            tint = Color.Gray
        )
    }
}

/**
 * The preview renders the empty form only: no file rows, with no-op callbacks.
 */
@Composable
@Preview
fun AliveAlbumAddScreenPreview() {
    AliveAlbumAddScreen()
}
