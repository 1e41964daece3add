package com.dalnovik.follow.ui.alive.viewmodel

import androidx.lifecycle.SavedStateHandle
import com.dalnovik.follow.base.BaseViewModel
import com.dalnovik.follow.datastore.AppState
import com.dalnovik.follow.navigation.AppNavigator
import com.dalnovik.follow.network.model.entity.AliveAlbumFileEntity
import com.dalnovik.follow.network.repository.NetWorkRepository
import com.dalnovik.follow.network.result.asResult
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class AliveAlbumPreviewViewModel(
    navigator: AppNavigator,
    appState: AppState,
    savedStateHandle: SavedStateHandle,
    private val repository: NetWorkRepository
): BaseViewModel(navigator, appState) {
    val folderId: Int = savedStateHandle.get<String>("folder_id")?.toIntOrNull() ?: 0
    var folderIndex: Int = savedStateHandle.get<Int>("folder_index") ?: 0
    private val _albumFileList = MutableStateFlow<List<AliveAlbumFileEntity>>(emptyList())
    val albumFileList: StateFlow<List<AliveAlbumFileEntity>> = _albumFileList
    var currentIndex = 0
    init {
        // Opens at the position the caller passed as folder_index; onPageChanged keeps it current
        // after that.
        currentIndex = folderIndex
        getAlbumDetails()
    }

    private fun getAlbumDetails() {
        showLoading()
        handleResultWithData(
            flow = repository.aliveAlbumFolderDetails(folderId).asResult(),
            true,
            onSuccess = {
                _albumFileList.value = it.items
            },
            onFinished = {
                hideLoading()
            }
        )
    }

    /**
     * Only clears the loading state; the list and the current index stay unchanged.
     */
    private fun onDeleteFileError(msg:String, e: Throwable?) {
        hideLoading()
    }

    fun deleteFile() {
        // Does nothing while no file is shown (list not loaded, or its last file deleted).
        val currentFile = _albumFileList.value.getOrNull(currentIndex) ?: return
        showLoading()
        // On success the folder is reloaded. currentIndex stays: the pager keeps its page, which
        // now shows the next file, and reports a page only when it moves (back, past the end).
        handleResultWithData(
            flow = repository.aliveAlbumFileDelete(folderId, currentFile.id).asResult(),
            onSuccess = {
                hideLoading()
                folderIndex = 0
                getAlbumDetails()
            },
            onError = { msg, e ->
                onDeleteFileError(msg, e)
            }
        )
    }

    fun onPageChanged(index: Int) {
        currentIndex = index
    }
}
