package com.dalnovik.follow.ui.pmproject.view

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController
import androidx.navigation.compose.currentBackStackEntryAsState
import coil.compose.AsyncImage
import com.dalnovik.follow.component.appbar.AppTitleBar
import com.dalnovik.follow.theme.Primary
import com.dalnovik.follow.ui.pmproject.viewmodel.PmProjectDetailViewModel
import com.dalnovik.follow.ui.project.view.ProjectDetailNavAction
import org.koin.compose.viewmodel.koinViewModel

/**
 * 项目详情（店长）: the project's cover, name, prices, counts and description, with edit and delete.
 * Reloads when the edit screen hands back "refresh"; going back hands the detail to the manager list.
 */
@Composable
fun PmProjectDetailRoute(
    navController: NavHostController,
    viewModel: PmProjectDetailViewModel = koinViewModel()
) {
    val projectDetail = viewModel.projectDetail.collectAsState()
    val isLoading = viewModel.isLoading.collectAsState()
    val showDeleteDialog = viewModel.showDeleteDialog.collectAsState()
    val isRefreshing = remember { mutableStateOf(false) }
    val backStackEntry = navController.currentBackStackEntryAsState().value
    LaunchedEffect(backStackEntry) { pmProjectDetailRefreshOnReturn(backStackEntry, viewModel, isRefreshing) }
    LaunchedEffect(projectDetail.value, isLoading.value) { pmProjectDetailStopRefreshing(isRefreshing, projectDetail, isLoading) }
    val onBack = remember { ProjectDetailNavAction(navController, projectDetail, 1) }
    BackHandler(onBack = onBack)

    Scaffold(topBar = { AppTitleBar(title = "项目详情", onBackClick = onBack) }) { padding ->
        val project = projectDetail.value
        if (project == null) {
            Box(Modifier.fillMaxSize().padding(padding), contentAlignment = Alignment.Center) {
                if (isLoading.value) CircularProgressIndicator(color = Primary)
            }
            return@Scaffold
        }
        Column(Modifier.fillMaxSize().padding(padding)) {
            Column(
                Modifier.weight(1f).verticalScroll(rememberScrollState()).padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                if (project.coverProject.isNotEmpty()) {
                    AsyncImage(project.coverProject, project.name, Modifier.fillMaxWidth().height(180.dp), contentScale = ContentScale.Crop)
                }
                Text(project.name)
                Text("类型: ${project.typeName ?: ""}")
                Text("价格: ${project.price}元")
                project.salePrice?.let { Text("优惠价: ${it}元") }
                Text("折扣: ${viewModel.calculateDiscount()}")
                project.priceDeposit?.let { Text("定金: ${it}元") }
                Text("底片 ${project.materialNum} · 精修 ${project.photoNum} · 视频 ${project.videoNum}")
                project.statusName?.let { Text("状态: $it") }
                Text(project.description)
            }
            Row(Modifier.fillMaxWidth().padding(16.dp), horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                OutlinedButton(onClick = viewModel::showDeleteConfirmDialog, modifier = Modifier.weight(1f)) {
                    Text(text = "删除", color = Primary, fontSize = 16.sp)
                }
                Button(
                    onClick = viewModel::editProject, modifier = Modifier.weight(1f),
                    colors = ButtonDefaults.buttonColors(containerColor = Primary)
                ) { Text(text = "编辑", color = Color.White, fontSize = 16.sp) }
            }
        }
    }

    if (showDeleteDialog.value) {
        AlertDialog(
            onDismissRequest = viewModel::hideDeleteConfirmDialog,
            title = { Text("删除项目") },
            text = { Text("确定要删除该项目吗？") },
            confirmButton = {
                Button(onClick = viewModel::deleteProject, colors = ButtonDefaults.buttonColors(containerColor = Primary)) {
                    Text(text = "确认", color = Color.White, fontSize = 16.sp, fontWeight = FontWeight.Medium)
                }
            },
            dismissButton = {
                Button(onClick = viewModel::hideDeleteConfirmDialog, colors = ButtonDefaults.buttonColors(containerColor = Color.White)) {
                    Text(text = "取消", color = Color(4294901760L), fontSize = 16.sp, fontWeight = FontWeight.Medium)
                }
            }
        )
    }
}
