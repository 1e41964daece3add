/*
 * Shows one shooting spot's details for a deposit order from the view model's data flow. While
 * data is null, only a loading or empty message appears. Once data has loaded, it lists the spot
 * name and tag, each rating, the evaluation if there is one, and two rows of images that scroll
 * sideways.
 */
package com.dalnovik.follow.ui.depositorder.view

import androidx.compose.foundation.background
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.dalnovik.follow.theme.TextColor666
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.dalnovik.follow.component.appbar.AppTitleBar
import com.dalnovik.follow.ui.depositorder.viewmodel.ShootingInfoViewModel
import org.koin.compose.viewmodel.koinViewModel

/**
 * One spot's shooting info for a deposit order: ratings, the customer's evaluation, the raw shots
 * and the finished ones. The view model reads the ids from the route's arguments.
 */
@Composable
fun ShootingInfoRoute(
    onBack: () -> Unit,
    orderNumber: String,
    scenicSpotId: Int,
    photogUid: Int,
    model: ShootingInfoViewModel = koinViewModel(),
) {
    val data by model.data.collectAsState()
    val isLoading by model.isLoading.collectAsState()
    Column(Modifier.fillMaxSize().background(Color(0xFFF5F5F5))) {
        AppTitleBar(title = "拍摄信息", onBackClick = onBack)
        // A local copy, so the null check smart-casts the delegated value.
        val state = data
        if (state == null) {
            Text(if (isLoading) "加载中…" else "暂无数据", Modifier.padding(24.dp), color = Color.Gray)
            return@Column
        }
        Column(Modifier.verticalScroll(rememberScrollState()).padding(12.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            Text("${state.pointName}  ${state.pointTag}", fontSize = 16.sp)
            state.ratings.forEach { Text("${it.label}：${it.score}", fontSize = 14.sp) }
            // A blank evaluation shows no line at all, while each rating draws its own line.
            if (state.evaluation.isNotBlank()) Text("评价：${state.evaluation}", fontSize = 14.sp)
            MediaRow("拍摄原片", state.negativeList)
            MediaRow("跟片成片", state.finalList)
        }
    }
}

/**
 * Draws the title even when urls is empty, leaving an empty row beneath it.
 */
@Composable
private fun MediaRow(title: String, urls: List<String>) {
    Text(title, fontSize = 14.sp, color = TextColor666)
    Row(Modifier.fillMaxWidth().horizontalScroll(rememberScrollState()), horizontalArrangement = Arrangement.spacedBy(6.dp)) {
        // Each URL becomes a 96 dp square AsyncImage, cropped to fill it. The grey rounded
        // background fills the tile wherever no image is painted. Many images scroll sideways
        // rather than wrap.
        urls.forEach { url ->
            AsyncImage(model = url, contentDescription = title, contentScale = ContentScale.Crop,
                modifier = Modifier.size(96.dp).background(Color(0xFFE5E7EB), RoundedCornerShape(6.dp)))
        }
    }
}
