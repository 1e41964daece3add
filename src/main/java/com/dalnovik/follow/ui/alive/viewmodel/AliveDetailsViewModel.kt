/*
 * Holds one live room's details for a screen, loaded from the repository by an id taken from the
 * navigation arguments, and exposes them and the manual push mode as state flows. Start, stop,
 * finish and push-mode changes each call the repository while a loading indicator shows, then
 * reload the details on success so both flows follow the server. The first load runs at
 * construction.
 */
package com.dalnovik.follow.ui.alive.viewmodel

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import androidx.lifecycle.SavedStateHandle
import com.hjq.toast.Toaster
import com.dalnovik.follow.base.BaseViewModel
import com.dalnovik.follow.datastore.AppState
import com.dalnovik.follow.navigation.AppNavigator
import com.dalnovik.follow.network.model.entity.AliveEntity
import com.dalnovik.follow.network.repository.NetWorkRepository
import com.dalnovik.follow.network.result.asResult
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class AliveDetailsViewModel(
    navigator: AppNavigator,
    appState: AppState,
    savedStateHandle: SavedStateHandle,
    private val repository: NetWorkRepository,
    private val context: Context
) : BaseViewModel(navigator, appState) {

    /**
     * The argument is read as a string: "12" gives 12, while a missing or non-numeric value gives
     * 0.
     */
    val aliveId: Int = savedStateHandle.get<String>("alive_id")?.toIntOrNull() ?: 0

    //视频号信息
    private val _aliveEntity: MutableStateFlow<AliveEntity?> = MutableStateFlow(null)
    val alive: StateFlow<AliveEntity?> = _aliveEntity.asStateFlow()

    // 推流方式
    private val _pushMode: MutableStateFlow<Int?> = MutableStateFlow(0)
    val pushMode: StateFlow<Int?> = _pushMode.asStateFlow()

    /**
     * Must stay below the property declarations, since initializers run in order and
     * getAlbumDetails needs aliveId and both flows set.
     */
    init {
        getAlbumDetails()
    }

    /**
     * 开播
     */
    private fun startAlive(aliveId: Int) {
        showLoading()
        // With no onComplete here, both branches hide the loader; getAlbumDetails then shows it
        // again for the reload.
        handleResultWithData(
            repository.startAlive(aliveId).asResult(),
            onSuccess = {
                hideLoading()
                getAlbumDetails()
            },
            onFail = { error, e -> hideLoading() }
        )
    }

    /**
     * 停播
     */
    private fun stopAlive(aliveId: Int) {
        showLoading()
        handleResultWithData(
            repository.stopAlive(aliveId).asResult(),
            onSuccess = {
                hideLoading()
                getAlbumDetails()
            },
            onFail = { error, e -> hideLoading() }
        )
    }

    /**
     * 修改推流方式
     */
    fun changeMode(mode: Int) {
        // Ignored until details have loaded, or when the loaded status is 4.
        if (_aliveEntity.value == null || _aliveEntity.value?.status == 4) {
            return
        }
        showLoading()
        handleResultWithData(
            repository.setPushMode(aliveId, mode).asResult(),
            onSuccess = {
                getAlbumDetails()
            },
            onComplete = {
                hideLoading()
            }
        )
    }

    /**
     * 控制直播间
     */
    fun controlAlive(aliveEntity: AliveEntity) {
        val status = aliveEntity.status
        // Statuses 1 and 3 start, 2 stops, and any other status does nothing.
        if (status == 1 || status == 3) {
            startAlive(aliveEntity.id)
        } else if (status == 2) {
            stopAlive(aliveEntity.id)
        }
    }

    /**
     * 复制地址信息
     */
    fun copyAliveAddress(aliveEntity: AliveEntity) {
        val clipboardManager = context.getSystemService(
            Context.CLIPBOARD_SERVICE
        ) as ClipboardManager

        // Copies the entity's pushUrl as plain text.
        val clipData = ClipData.newPlainText("label", aliveEntity.pushUrl)
        clipboardManager.setPrimaryClip(clipData)
        Toaster.show("已复制")
    }

    /**
     * 结束直播
     */
    fun finishAlive(aliveEntity: AliveEntity) {
        showLoading()
        handleResultWithData(
            repository.finishAlive(aliveEntity.id).asResult(),
            onSuccess = {
                hideLoading()
                getAlbumDetails()
            },
            onFail = { error, e -> hideLoading() }
        )
    }

    /**
     * 获取视频号数据
     */
    fun getAlbumDetails() {
        showLoading()
        // Both flows update from the same response, so they stay consistent.
        handleResultWithData(
            repository.aliveDetails(aliveId).asResult(),
            onSuccess = {
                _aliveEntity.value = it
                _pushMode.value = it.manualPushMode
            },
            onComplete = {
                hideLoading()
            }
        )
    }
}
