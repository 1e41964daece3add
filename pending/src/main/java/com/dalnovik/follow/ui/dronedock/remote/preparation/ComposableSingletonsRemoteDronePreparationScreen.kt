/*
 * Holds fixed composable lambdas kept as top-level values: a confirmation button label and three
 * lazy-list item bodies for the preparation heading, the no-shooting-point state and an error
 * notice.
 */
@file:JvmName("ComposableSingletons\$RemoteDronePreparationScreenKt")

package com.dalnovik.follow.ui.dronedock.remote.preparation

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

import com.dalnovik.follow.ui.dronedock.remote.home.RemoteDroneEmpty
import com.dalnovik.follow.ui.dronedock.remote.home.RemoteDroneError

// Content of the confirmation TextButton.
val `lambda$1104592924`: @Composable RowScope.() -> Unit = {
    Text("我知道了")
}

/**
 * Lazy-list item body that renders the preparation heading.
 */
val `_lambda$_1086093303`: @Composable LazyItemScope.() -> Unit = {
    RemotePreparationHeading()
}

// Shown when no shooting points are available.
val `_lambda$_376106674`: @Composable LazyItemScope.() -> Unit = {
    RemoteDroneEmpty(
        "暂无可用拍摄点",
        "当前套餐暂无已购拍摄点，请刷新重试",
    )
}

/**
 * Lazy-list item body warning the user to check the original order and task result before creating
 * or summoning again.
 */
val `_lambda$_395189334`: @Composable LazyItemScope.() -> Unit = {
    RemoteDroneError("请先核对原订单和任务结果，切勿重复创建或召唤。")
}
