/*
 * Holds one prebuilt "view details" label for a row-scoped slot on the project item card. This
 * file has no @file:JvmName, so its static field sits on the default class for this file name.
 */
package com.dalnovik.follow.ui.pmproject.view

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.sp

/**
 * The label is white at 14 sp, smaller than the 16 sp button labels of the other screens.
 */
@JvmField
val `lambda$590631771`: ComposableLambda = composableLambdaInstance(
    key = 590631771,
    tracked = false,
    block = @Composable { _: RowScope ->
        Text(
            text = "查看详情",
            color = Color.White,
            fontSize = 14.sp
        )
    }
)
