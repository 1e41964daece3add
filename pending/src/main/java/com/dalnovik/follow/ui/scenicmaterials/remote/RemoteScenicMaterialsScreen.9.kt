package com.dalnovik.follow.ui.scenicmaterials.remote

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

val ScenicBlue = Color(0xFF066BFF)
val ScenicSecondary = Color(0xFF8490A5)

@Composable
private fun LoadMoreItem(
    state: State<RemoteScenicMaterialsState>,
    scope: CoroutineScope,
    model: RemoteScenicMaterialsViewModel,
) {
    val s = state.value
    // Taps do nothing while canLoadMore is false. Each tap launches loadMore in the caller's
    // scope.
    TextButton(
        onClick = { scope.launch { model.loadMore() } },
        enabled = s.canLoadMore,
        colors = ButtonDefaults.textButtonColors(
            contentColor = ScenicBlue,
            disabledContentColor = ScenicSecondary,
        ),
        modifier = Modifier
            .fillMaxWidth()
            // 加载更多：直接提高点击高度到 48dp
            .heightIn(min = 48.dp)
            .semantics {
                // Reads state.value again instead of using s, so the accessibility description
                // reflects the state at the time semantics are computed.
                val current = state.value
                // Loading is checked before the error, so a retry in progress announces loading
                // even while moreError is still set.
                contentDescription = when {
                    current.loadingMore -> "正在加载更多场次"
                    current.moreError != null -> "加载更多失败，点击重试"
                    else -> "加载更多场次，当前 ${current.groups.size} / ${current.total}"
                }
            }
            .testTag("scenic.remote.loadMore"),
    ) {
        Text(
            when {
                s.loadingMore -> "正在加载更多场次…"
                s.moreError != null -> "加载失败，点击重试"
                else -> "加载更多场次（${s.groups.size} / ${s.total}）"
            },
            fontSize = 13.sp,
        )
    }
}

@Composable
private fun ScenicOpenButton(
    context: Context,
    state: MutableState<Boolean>,
) {
    TextButton(
        onClick = {
            val intent = Intent(
                Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.packageName, null),
            )
            try {
                // Any exception from starting the settings screen is dropped, and the flag below
                // is still cleared, so it resets whether or not the screen opened.
                context.startActivity(intent)
            } catch (_: Exception) {}
            state.value = false
        },
        content = {
            Text("打开", fontWeight = FontWeight.Medium, fontSize = 15.sp)
        },
    )
}

@Composable
private fun ScenicQueueButton(state: MutableState<Boolean>) {
    TextButton(
        onClick = { state.value = false },
        content = {
            Text("快捷二排", fontSize = 15.sp, lineHeight = 16.sp)
        },
    )
}

@Composable
fun ScenicAction(
    title: String,
    onClick: () -> Unit,
    modifier: Modifier,
    enabled: Boolean = true,
    selected: Boolean = false,
    loading: Boolean = false,
) {
    Button(
        onClick = onClick,
        enabled = enabled,
        modifier = modifier.heightIn(min = 46.dp),
        shape = RoundedCornerShape(10.dp),
        contentPadding = PaddingValues(horizontal = 8.dp, vertical = 10.dp),
        // 选中态用浅灰底；加载中被禁用时仍保持主色
        colors = ButtonDefaults.buttonColors(
            containerColor = if (selected) Color(0xFFF2F4F7) else ScenicBlue,
            contentColor = if (selected) ScenicSecondary else Color.White,
            disabledContainerColor = if (loading) ScenicBlue else Color(0xFFCDDFFF),
            disabledContentColor = Color.White,
        ),
    ) {
        // The spinner and the 5dp gap only take space while loading, so the title shifts right
        // during loading.
        if (loading) {
            CircularProgressIndicator(
                modifier = Modifier.size(18.dp),
                color = Color.White,
                strokeWidth = 2.dp,
            )
            Spacer(Modifier.width(5.dp))
        }
        // Held to one line so a long title never makes the button taller than its content allows.
        Text(
            text = title,
            fontSize = 15.sp,
            fontWeight = if (selected) FontWeight.Medium else FontWeight.SemiBold,
            maxLines = 1,
        )
    }
}
