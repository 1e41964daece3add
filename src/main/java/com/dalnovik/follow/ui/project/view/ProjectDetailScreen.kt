/*
 * Shows one project's detail: name, type, prices, discount and description, with edit and delete
 * actions in the title bar. Detail, loading state and the delete-dialog flag are collected from
 * ProjectDetailViewModel. Two effects take the current back-stack entry and a remembered
 * refreshing flag shared between them. While no detail is loaded, only a centred progress
 * indicator can appear. Deletion is confirmed in an AlertDialog whose buttons call back into the
 * view model.
 */
package com.dalnovik.follow.ui.project.view

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import androidx.navigation.compose.currentBackStackEntryAsState
import com.dalnovik.follow.component.appbar.AppTitleBar
import com.dalnovik.follow.theme.Primary
import com.dalnovik.follow.ui.project.viewmodel.ProjectDetailViewModel
import org.koin.compose.viewmodel.koinViewModel

/**
 * 项目详情: the project's name, type, prices and description, with edit and delete. Reloads when
 * the edit screen hands back "refresh".
 */
@Composable
fun ProjectDetailRoute(
    onBack: () -> Unit = {},
    navController: NavHostController,
    viewModel: ProjectDetailViewModel = koinViewModel()
) {
    val projectDetail = viewModel.projectDetail.collectAsState()
    val isLoading = viewModel.isLoading.collectAsState()
    val showDeleteDialog = viewModel.showDeleteDialog.collectAsState()
    // Remembered here and handed to both effects, so they share one flag across recompositions.
    val isRefreshing = remember { mutableStateOf(false) }
    // Read as state, so the screen recomposes whenever the current back-stack entry changes, and
    // the effect receives the new entry.
    val backStackEntry = navController.currentBackStackEntryAsState().value
    RefreshOnReturnEffect(backStackEntry, viewModel, isRefreshing)
    ResetRefreshingEffect(isRefreshing, projectDetail, isLoading)

    Scaffold(
        topBar = {
            AppTitleBar(title = "项目详情", onBackClick = onBack, rightView = {
                Row {
                    TextButton(onClick = viewModel::editProject) { Text("编辑") }
                    TextButton(onClick = viewModel::showDeleteConfirmDialog) { Text("删除") }
                }
            })
        }
    ) { padding ->
        val project = projectDetail.value
        // With no detail, the indicator shows only while isLoading is true; if loading ends and
        // the detail is still null, the box stays empty.
        if (project == null) {
            Box(Modifier.fillMaxSize().padding(padding), contentAlignment = Alignment.Center) {
                if (isLoading.value) CircularProgressIndicator(color = Primary)
            }
        } else {
            Column(
                modifier = Modifier.fillMaxSize().padding(padding).padding(16.dp)
                    .verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                Text(project.name)
                Text("类型: ${project.typeName ?: ""}")
                Text("价格: ${project.price}元")
                // The original price and deposit lines appear only when those values are non-null.
                project.otPrice?.let { Text("原价: ${it}元") }
                // The discount text is recalculated by the view model on each recomposition of
                // this column.
                Text("折扣: ${viewModel.calculateDiscount()}")
                project.priceDeposit?.let { Text("定金: ${it}元") }
                Text(project.description)
            }
        }
    }

    // Confirming calls deleteProject directly, and this code does not hide the dialog on that
    // path.
    if (showDeleteDialog.value) {
        AlertDialog(
            onDismissRequest = viewModel::hideDeleteConfirmDialog,
            title = { Text("删除项目") },
            text = { Text("确定要删除该项目吗？") },
            confirmButton = { TextButton(onClick = viewModel::deleteProject) { Text("删除") } },
            dismissButton = { TextButton(onClick = viewModel::hideDeleteConfirmDialog) { Text("取消") } }
        )
    }
}
