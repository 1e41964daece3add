/*
 * Holds the fixed pieces of UI for a scenic-materials list screen as top-level composable lambdas:
 * a title, a back icon, reload and reset-filter button labels, empty and end-of-list messages, and
 * a storage-permission dialog. Each value is built once when its class loads and then reused by
 * every caller, so recomposition never creates new lambda objects. None of them takes input or
 * reads state beyond ScenicBlue and ScenicSecondary, so each renders the same content every time.
 * RowScope lambdas fill button content slots, LazyItemScope ones fill lazy-list items, and the
 * plain ones fill title, icon or dialog slots.
 */
@file:JvmName("ComposableSingletons\$RemoteScenicMaterialsScreenKt")

package com.dalnovik.follow.ui.scenicmaterials.remote

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * The leading number is the key the runtime uses to identify this lambda's group, and every field
 * here has its own key.
 */
@JvmField
val `lambda$793865910` = composableLambdaInstance(
    793865910,
    false,
    @Composable {
        Text(
            text = "景区空境库",
            fontSize = 18.sp,
            fontWeight = FontWeight.SemiBold,
        )
    },
)

@JvmField
val `lambda$1633148117` = composableLambdaInstance(
    1633148117,
    false,
    @Composable {
        // AutoMirrored flips the arrow in right-to-left layouts, and the "back" description gives
        // screen readers a label.
        Icon(
            imageVector = Icons.AutoMirrored.Filled.ArrowBack,
            contentDescription = "返回",
        )
    },
)

/**
 * Shows the same text as the lambda at 127 but has its own key, so the two reload buttons stay
 * separate groups.
 */
@JvmField
val `lambda$-1703391360` = composableLambdaInstance(
    -1703391360,
    false,
    @Composable { _: RowScope ->
        Text(
            text = "重新加载",
            color = ScenicBlue,
        )
    },
)

@JvmField
val `lambda$54629317` = composableLambdaInstance(
    54629317,
    false,
    @Composable { _: LazyItemScope ->
        Text(
            text = "本场次暂无可查看片段",
            modifier = Modifier.padding(vertical = 16.dp),
            color = ScenicSecondary,
            fontSize = 13.sp,
        )
    },
)

@JvmField
val `lambda$1793401449` = composableLambdaInstance(
    1793401449,
    false,
    @Composable { _: LazyItemScope ->
        Spacer(Modifier.height(20.dp))
    },
)

/**
 * heightIn keeps this footer at least 48dp tall with the text centered, and the row can still grow
 * if the text wraps.
 */
@JvmField
val `lambda$1577500133` = composableLambdaInstance(
    1577500133,
    false,
    @Composable { _: LazyItemScope ->
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(min = 48.dp),
            contentAlignment = Alignment.Center,
        ) {
            Text(
                text = "已显示全部素材",
                color = ScenicSecondary,
                fontSize = 12.sp,
            )
        }
    },
)

/**
 * The dialog body explains that storage permission is needed on this Android version to save
 * videos. It also says that selections and completed records are kept, and that the user must
 * retry by hand after granting.
 */
@JvmField
val `lambda$1694028339` = composableLambdaInstance(
    1694028339,
    false,
    @Composable {
        Text("当前 Android 版本需要存储权限才能保存视频。选择与已完成记录已保留，授权后请手动重试。")
    },
)

@JvmField
val `lambda$1137646648` = composableLambdaInstance(
    1137646648,
    false,
    @Composable { _: RowScope ->
        Text(
            text = "重置筛选",
            color = ScenicBlue,
        )
    },
)

@JvmField
val `lambda$1564909551` = composableLambdaInstance(
    1564909551,
    false,
    @Composable { _: RowScope ->
        Text(
            text = "重新加载",
            color = ScenicBlue,
        )
    },
)

/**
 * The confirm label, "go to settings", pairs with the cancel label below and the title at 157.
 */
@JvmField
val `lambda$1782912955` = composableLambdaInstance(
    1782912955,
    false,
    @Composable { _: RowScope ->
        Text(text = "去设置")
    },
)

@JvmField
val `lambda$1726047609` = composableLambdaInstance(
    1726047609,
    false,
    @Composable { _: RowScope ->
        Text(text = "取消")
    },
)

@JvmField
val `lambda$-425022636` = composableLambdaInstance(
    -425022636,
    false,
    @Composable {
        Text("需要保存相册权限")
    },
)
