package com.dalnovik.follow.ui.task.view

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import com.dalnovik.follow.component.appbar.AppTitleBar
import com.dalnovik.follow.component.button.AppButton
import com.dalnovik.follow.network.model.entity.CloudFileEntity
import com.dalnovik.follow.ui.cloud.view.CloudFileControlDialogs
import com.dalnovik.follow.ui.cloud.viewmodel.CloudStorageListViewModel
import com.dalnovik.follow.utils.DebounceClickHandler
import com.google.gson.Gson
import org.koin.compose.viewmodel.koinViewModel

/**
 * The cloud drive picker the task pages open: folders open in place, one file is picked, and the
 * confirm button hands it back to the opening page as "selectedFilesJson". Files the opening page
 * already imported ("importedFileIds") are marked and can't be picked again.
 */
@Composable
fun CloudStorageListForTaskRoute(
    model: CloudStorageListViewModel = koinViewModel(),
    controller: NavHostController? = null
) {
    val importedFileIds = remember { mutableStateOf(emptySet<Long>()) }
    val hasLoaded = remember { mutableStateOf(false) }
    val picked = remember { mutableStateOf<CloudFileEntity?>(null) }
    val debounceHandler = remember { DebounceClickHandler() }
    LaunchedEffect(controller) {
        restoreImportedFileIds(controller, importedFileIds)
        loadFileListOnce(model, hasLoaded)
    }
    val searchText by model.searchText.collectAsState()
    val fileList by model.fileList.collectAsState()
    val canLoadMore by model.canLoadMore.collectAsState()
    val pathList by model.pathList.collectAsState()
    val gridState = rememberLazyGridState()
    LaunchedEffect(gridState, fileList, canLoadMore) { observeLoadMore(gridState, fileList, canLoadMore, model::loadMore) }
    Column(Modifier.fillMaxSize()) {
        AppTitleBar(title = "相册云盘", onBackClick = { controller?.popBackStack() })
        Column(Modifier.weight(1f).padding(horizontal = 16.dp)) {
            CloudBreadcrumb(pathList, model::goCloudHome, model::onPathClick, debounceHandler)
            // The search action reloads the list from page 1 with the typed name.
            OutlinedTextField(searchText, model::onSearchTextChange, Modifier.fillMaxWidth(), singleLine = true,
                placeholder = { Text("搜索") }, keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
                keyboardActions = KeyboardActions(onSearch = { model.refreshAlbumList() }))
            LazyVerticalGrid(GridCells.Fixed(1), Modifier.weight(1f), gridState) {
                items(fileList, key = { it.id }) { item ->
                    CloudFileItemHorizontalForTask(
                        item = item,
                        isMarked = item.id.toLong() in importedFileIds.value,
                        isSelected = picked.value?.id == item.id,
                        onDetailsClick = model::onDetailsClick,
                        onItemClick = {
                            // Type 99 is a folder; files already imported stay as they are.
                            if (it.type == 99) model.onFileClick(it)
                            else if (it.id.toLong() !in importedFileIds.value) picked.value = it
                        }
                    )
                }
            }
        }
        AppButton(modifier = Modifier.fillMaxWidth().padding(16.dp).height(48.dp), text = "确定", onClick = {
            controller?.previousBackStackEntry?.savedStateHandle?.set("selectedFilesJson", Gson().toJson(listOfNotNull(picked.value)))
            controller?.popBackStack()
        })
    }
    // The sheets the details button opens (actions, delete, move, rename).
    CloudFileControlDialogs(model, pathList, fileList)
}
