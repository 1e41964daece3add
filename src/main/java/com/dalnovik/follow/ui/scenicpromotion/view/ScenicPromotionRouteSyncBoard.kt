/*
 * Copies the current board into the cache state only when it is non-null. A null board therefore
 * leaves the last successful value in place.
 */
package com.dalnovik.follow.ui.scenicpromotion.view

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

import com.dalnovik.follow.ui.scenicpromotion.data.ScenicPromotionBoard

/**
 * 同步最近一次成功详情
 */
suspend fun syncLastSuccessfulBoard(
    board: State<ScenicPromotionBoard?>,
    lastSuccessfulBoard: MutableState<ScenicPromotionBoard?>,
) {
    // 只在拿到详情数据后刷新缓存
    val successfulBoard = board.value ?: return
    // Example: if board is null the function returns early, and if it holds a board that board
    // replaces the cached one.
    lastSuccessfulBoard.value = successfulBoard
}
