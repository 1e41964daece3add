/*
 * Holds four fixed composable lambdas, each created once under its own key with tracking off, so
 * the same instance is reused rather than rebuilt on every composition. Two are lazy-list item
 * messages for the loading and empty states of an order's shooting records; the other two draw a
 * white close-preview icon and a white retry-preview label.
 */
package com.dalnovik.follow.ui.dronedock.remote.media

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.CloudDownload
import androidx.compose.material.icons.filled.PermMedia
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.graphics.Color

internal object ComposableSingletonsRemoteDroneMaterialsScreen {
    val lambda1: ComposableLambda = composableLambdaInstance(
        key = -1497555672,
        tracked = false,
        block = @Composable fun LazyItemScope.() {
            // Loading-state message; only this one passes the trailing true flag.
            MaterialMessage("正在加载订单素材", "正在读取当前订单拍摄记录", Icons.Default.CloudDownload, true)
        }
    )

    val lambda2: ComposableLambda = composableLambdaInstance(
        key = 604272873,
        tracked = false,
        block = @Composable fun LazyItemScope.() {
            // Empty-state message for when the current scope has no shooting tasks; it leaves the
            // final flag at its default.
            MaterialMessage("暂无拍摄记录", "当前范围暂无拍摄任务", Icons.Default.PermMedia)
        }
    )

    val lambda3: ComposableLambda = composableLambdaInstance(
        key = 682568146,
        tracked = false,
        block = @Composable fun() {
            Icon(imageVector = Icons.Default.Close, contentDescription = "关闭预览", tint = Color.White)
        }
    )

    val lambda4: ComposableLambda = composableLambdaInstance(
        key = 1968459977,
        tracked = false,
        block = @Composable fun RowScope.() {
            // Declared on RowScope, so it fits only a slot that expects row content.
            Text("重试预览", color = Color.White)
        }
    )
}
