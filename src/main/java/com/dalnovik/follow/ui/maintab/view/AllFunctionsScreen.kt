/*
 * Shows two square-tile grids of PermissionEntity items: a "common" grid whose tiles can be
 * removed and a "more" grid whose tiles can be added. Both lists are collected from
 * AllFunctionsViewModel state flows. Tapping a tile's corner icon calls the view model, and the
 * next flow emission recomposes both grids. The title bar's back action calls saveCommonFunctions,
 * so the chosen common set is persisted through the view model.
 */
package com.dalnovik.follow.ui.maintab.view

import android.annotation.SuppressLint
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController
import com.dalnovik.follow.R
import com.dalnovik.follow.component.appbar.AppTitleBar
import com.dalnovik.follow.network.model.entity.PermissionEntity
import com.dalnovik.follow.theme.Primary
import com.dalnovik.follow.theme.TextColor333
import com.dalnovik.follow.ui.maintab.viewmodel.AllFunctionsViewModel
import org.koin.androidx.compose.koinViewModel

@SuppressLint("UnrememberedGetBackStackEntry")
@Composable
fun AllFunctionsScreen(navController: NavHostController) {
    // Keying remember on navController looks up the entry once per controller. getBackStackEntry
    // throws IllegalArgumentException if "main_tab" is not on the back stack, so this screen must
    // be reached from inside that graph.
    val parentEntry = remember(navController) { navController.getBackStackEntry("main_tab") }
    // Scoping the view model to the "main_tab" entry instead of this destination shares one
    // instance with other screens using that owner. Its lists also outlive this screen while
    // "main_tab" stays on the stack.
    val viewModel = koinViewModel<AllFunctionsViewModel>(viewModelStoreOwner = parentEntry)
    // collectAsState recomposes the screen on each new list emitted by the view model.
    val commonFunctions by viewModel.commonFunctions.collectAsState()
    val moreFunctions by viewModel.moreFunctions.collectAsState()

    Scaffold(
        topBar = {
            AppTitleBar(
                title = "全部功能",
                onBack = { viewModel.saveCommonFunctions() },
                actions = {
                    // 模块预览菜单当前未启用
                    if (false) {
                        ModulePreviewMenu { route -> navController.navigate(route) }
                    }
                }
            )
        }
    ) { padding ->
        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding)
                .background(Color(0xFFF5F5F5)),
            contentPadding = PaddingValues(16.dp),
            verticalArrangement = Arrangement.spacedBy(0.dp)
        ) {
            // Each grid is a single lazy item, so every tile in a grid is composed at once rather
            // than on scroll.
            item {
                // Only removal is enabled here; showAdd keeps its false default, so these tiles
                // show the remove icon.
                GridLayout(
                    list = commonFunctions,
                    columns = 3,
                    horizontalSpacing = 12.dp,
                    verticalSpacing = 12.dp,
                    showRemove = true,
                    onRemove = { viewModel.removeFromCommon(it) }
                )
            }
            item {
                GridLayout(
                    list = moreFunctions,
                    columns = 3,
                    horizontalSpacing = 12.dp,
                    verticalSpacing = 12.dp,
                    showAdd = true,
                    onAdd = { viewModel.addToCommon(it) }
                )
            }
        }
    }
}

/**
 * Splits the list into rows of `columns` items with equal-width square cells. With 7 items and 3
 * columns, chunked gives rows of 3, 3 and 1, and the last row gets 2 filler spacers. An empty list
 * draws no rows. A columns value of zero or less makes chunked throw.
 */
@Composable
private fun GridLayout(
    list: List<PermissionEntity>,
    columns: Int,
    horizontalSpacing: Dp,
    verticalSpacing: Dp,
    showRemove: Boolean = false,
    showAdd: Boolean = false,
    onRemove: (PermissionEntity) -> Unit = {},
    onAdd: (PermissionEntity) -> Unit = {}
) {
    // 使用等宽布局的列布局
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(verticalSpacing),
        horizontalAlignment = Alignment.Start
    ) {
        list.chunked(columns).forEach { rowItems ->
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(horizontalSpacing),
                verticalAlignment = Alignment.Top
            ) {
                // weight(1f) gives every cell an equal share of the row width after spacing, and
                // aspectRatio(1f) makes its height match that width.
                rowItems.forEach { item ->
                    Box(
                        modifier = Modifier
                            .weight(1f)
                            .aspectRatio(1f)
                    ) {
                        FunctionCard(
                            permission = item,
                            showRemove = showRemove,
                            showAdd = showAdd,
                            onRemove = { onRemove(item) },
                            onAdd = { onAdd(item) }
                        )
                    }
                }
                // 补全空位
                repeat(columns - rowItems.size) {
                    // The spacers take the weight that missing cells would have had. Without them,
                    // a short last row would stretch its tiles wider than those in full rows.
                    Spacer(Modifier.weight(1f))
                }
            }
        }
    }
}

/**
 * Draws one tile with the icon above the title, plus an optional corner action. If both flags are
 * true, only the remove icon is shown because showRemove is checked first.
 */
@Composable
fun FunctionCard(
    permission: PermissionEntity,
    showRemove: Boolean = false,
    showAdd: Boolean = false,
    onRemove: () -> Unit = {},
    onAdd: () -> Unit = {}
) {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .aspectRatio(1f)
            .clip(RoundedCornerShape(10.dp))
            .background(Color.White)
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(12.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Center
        ) {
            // permission.icon must be a drawable resource id for painterResource.
            // contentDescription is null because the title text below already labels the tile.
            Icon(
                painter = painterResource(permission.icon),
                contentDescription = null,
                modifier = Modifier.size(32.dp),
                tint = Primary
            )
            Spacer(modifier = Modifier.height(8.dp))
            Text(
                text = permission.title,
                fontSize = 12.sp,
                color = TextColor333
            )
        }
        //右上角添加/移除按钮
        if (showRemove) {
            // clickable comes after size, so the tap target is only the 20dp icon, and the 2dp
            // padding sits outside it.
            Icon(
                painter = painterResource(R.drawable.ic_fun_remove),
                contentDescription = "移除",
                modifier = Modifier
                    .padding(2.dp)
                    .align(Alignment.TopEnd)
                    .size(20.dp)
                    .clickable { onRemove() },
                tint = Color.Red
            )
        } else if (showAdd) {
            // Here align comes before padding, so the icon is inset 4dp from the top-end corner,
            // and the tap target is again just the 20dp icon.
            Icon(
                painter = painterResource(R.drawable.ic_fun_add),
                contentDescription = "添加",
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .padding(4.dp)
                    .size(20.dp)
                    .clickable { onAdd() },
                tint = Primary
            )
        }
    }
}

/**
 * A small overflow menu that passes the route string of the chosen entry to onSelect.
 */
@Composable
private fun ModulePreviewMenu(onSelect: (String) -> Unit) {
    // Open state is local to this composable and remembered across recompositions.
    var expanded by remember { mutableStateOf(false) }
    Box {
        IconButton(onClick = { expanded = true }) {
            Icon(Icons.Default.MoreVert, contentDescription = "更多")
        }
        // Tapping outside the menu or pressing back dismisses it through onDismissRequest.
        DropdownMenu(expanded = expanded, onDismissRequest = { expanded = false }) {
            // Each item reports its route first and then closes the menu, so the menu is not left
            // open after a selection.
            DropdownMenuItem(text = { Text("授权管理") }, onClick = {
                onSelect("auth")
                expanded = false
            })
            DropdownMenuItem(text = { Text("技能提示词") }, onClick = {
                onSelect("skill")
                expanded = false
            })
        }
    }
}
