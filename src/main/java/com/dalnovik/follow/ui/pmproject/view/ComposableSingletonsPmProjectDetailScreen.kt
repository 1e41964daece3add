/*
 * Holds four prebuilt button labels for the project detail screen. Each is a single Text for a
 * RowScope slot, created once and published as a static field under the JVM class name set here.
 * The labels read edit, cancel, confirm and delete, all at 16 sp.
 */
@file:JvmName("ComposableSingletons\$PmProjectDetailScreenKt")

package com.dalnovik.follow.ui.pmproject.view

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

import com.dalnovik.follow.theme.Primary

@JvmField
val `lambda$1138018913`: ComposableLambda = composableLambdaInstance(
    key = 1138018913,
    tracked = false,
    block = @Composable { _: RowScope ->
        Text(
            text = "编辑",
            color = Color.White,
            fontSize = 16.sp
        )
    }
)
/**
 * The cancel label takes a fixed color literal passed as a Long rather than a theme color, and
 * uses medium weight.
 */
@JvmField
val `_lambda$_1949351556`: ComposableLambda = composableLambdaInstance(
    key = -1949351556,
    tracked = false,
    block = @Composable { _: RowScope ->
        Text(
            text = "取消",
            color = Color(4294901760L),
            fontSize = 16.sp,
            fontWeight = FontWeight.Medium
        )
    }
)
/**
 * The confirm label is white with medium weight, while edit, the other white label, keeps the
 * default weight.
 */
@JvmField
val `lambda$1002733733`: ComposableLambda = composableLambdaInstance(
    key = 1002733733,
    tracked = false,
    block = @Composable { _: RowScope ->
        Text(
            text = "确认",
            color = Color.White,
            fontSize = 16.sp,
            fontWeight = FontWeight.Medium
        )
    }
)
/**
 * The delete label uses Primary and sets no weight.
 */
@JvmField
val `_lambda$_1197330568`: ComposableLambda = composableLambdaInstance(
    key = -1197330568,
    tracked = false,
    block = @Composable { _: RowScope ->
        Text(
            text = "删除",
            color = Primary,
            fontSize = 16.sp
        )
    }
)
