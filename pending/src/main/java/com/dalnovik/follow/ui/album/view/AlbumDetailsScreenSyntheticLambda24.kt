/*
 * Fills a lazy grid with an album's contents in a fixed order: cards for unfinished uploads, then
 * one item per album file, then an add tile, then an optional footer. Pending uploads are filtered
 * from the uploadTaskMap state by module, album id, status and the file type that matches the
 * current tab. Click callbacks, the debounce handler and the view model are not used here and are
 * only handed on to the item content.
 */
package com.dalnovik.follow.ui.album.view

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.internal.composableLambdaInstance
import com.dalnovik.follow.network.NetworkLoggerSyntheticLambda0
import com.dalnovik.follow.network.enums.UploadStatus
import com.dalnovik.follow.network.model.entity.AlbumFileEntity
import com.dalnovik.follow.network.model.entity.UploadTaskEntity
import com.dalnovik.follow.ui.album.viewmodel.AlbumDetailsViewModel
import com.dalnovik.follow.ui.home.view.HomeTabScreenSyntheticLambda29
import com.dalnovik.follow.ui.home.view.HomeTabScreenSyntheticLambda39
import com.dalnovik.follow.ui.home.view.HomeTabScreenSyntheticLambda56
import com.dalnovik.follow.utils.DebounceClickHandler

class AlbumDetailsScreenSyntheticLambda24(
    val albumFiles: List<AlbumFileEntity>,
    val showFooter: Boolean,
    val uploadTaskMap: State<Map<String, UploadTaskEntity>>,
    val viewModel: AlbumDetailsViewModel,
    val fileTab: Int,
    val onFileClick: (AlbumFileEntity) -> Unit,
    val onFileLongClick: (AlbumFileEntity) -> Unit,
    val debounceClickHandler: DebounceClickHandler,
    val onAddClick: () -> Unit,
    val addItemType: Int,
) :
    Function1<Any?, Any?> {
    @Suppress("UNCHECKED_CAST")
    public override fun invoke(p1: Any?): Any? {
        // p1 must be the LazyGridScope that the grid passes to its content block, because every
        // item below is added through it.
        val scope = p1 as LazyGridScope
        // Unfinished uploads of this album whose file type matches the selected tab
        val pendingTasks = ArrayList<UploadTaskEntity>()
        for (task in uploadTaskMap.value.values) {
            // Because && binds tighter than ||, the last test reads as (tab 0 and type 2) or (tab
            // 1 and type 1). For example, on tab 1 an unfinished video task of type 2 is skipped,
            // and any fileTab other than 0 or 1 keeps no tasks.
            if (task.moduleType == "album" && task.folderId == viewModel.albumId &&
                task.status != UploadStatus.COMPLETED &&
                (fileTab == 0 && task.fileType == 2 || fileTab == 1 && task.fileType == 1)
            ) {
                pendingTasks.add(task)
            }
        }
        // Pending tasks are emitted first, in the map's iteration order, so uploads in progress
        // sit before the files already in the album.
        for (task in pendingTasks) {
            scope.item(
                content = composableLambdaInstance(
                    1950321225,
                    true,
                    HomeTabScreenSyntheticLambda29(task, 2),
                ) as @Composable LazyGridItemScope.() -> Unit,
            )
        }
        for (file in albumFiles) {
            scope.item(
                content = composableLambdaInstance(
                    -1035924968,
                    true,
                    HomeTabScreenSyntheticLambda39(file, onFileClick, onFileLongClick, 1),
                ) as @Composable LazyGridItemScope.() -> Unit,
            )
        }
        // The add tile is emitted on every pass, so an album with no files and no pending uploads
        // still shows this one item.
        scope.item(
            content = composableLambdaInstance(
                -732327303,
                true,
                HomeTabScreenSyntheticLambda56(debounceClickHandler, uploadTaskMap, viewModel, onAddClick, addItemType),
            ) as @Composable LazyGridItemScope.() -> Unit,
        )
        // The footer is the only item given a custom span, and it is added last only when
        // showFooter is true.
        if (showFooter) {
            scope.item(
                span = NetworkLoggerSyntheticLambda0(19) as LazyGridItemSpanScope.() -> GridItemSpan,
                content = AlbumDetailsScreenSingletons.footerItem,
            )
        }
        return Unit
    }
}
