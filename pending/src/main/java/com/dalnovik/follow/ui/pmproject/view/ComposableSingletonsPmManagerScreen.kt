/*
 * Holds three ready-made composable content blocks for the project-manager screen. Each is built
 * once when this JVM class loads and is exposed through @JvmField as a static field, so every use
 * shares the same instance. One is a white button label. The other two are list footers: a
 * centered "no more" text and a loading spinner. Both footers sit in the same full-width box with
 * 16 dp vertical padding. None of the blocks capture variables, so they need no per-call state.
 */
@file:JvmName("ComposableSingletons\$PmManagerScreenKt")

package com.dalnovik.follow.ui.pmproject.view

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.dalnovik.follow.theme.Primary
import com.dalnovik.follow.theme.TextColor666

/**
 * The RowScope receiver fits a row-scoped slot such as a Material3 button's content. The label
 * reads "add" in white at 16 sp.
 */
@JvmField
val `lambda$1093604214`: ComposableLambda = composableLambdaInstance(
    key = 1093604214,
    tracked = false,
    block = @Composable { _: RowScope ->
        Text(
            text = "添加",
            color = Color.White,
            fontSize = 16.sp
        )
    }
)
/**
 * The LazyItemScope receiver means this block is meant to be emitted as an item of a lazy list.
 */
@JvmField
val `lambda$104838913`: ComposableLambda = composableLambdaInstance(
    key = 104838913,
    tracked = false,
    block = @Composable { _: LazyItemScope ->
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 16.dp),
            contentAlignment = Alignment.Center
        ) {
            // The "no more" text uses the theme's TextColor666 at 14 sp.
            Text(
                text = "没有更多",
                color = TextColor666,
                fontSize = 14.sp
            )
        }
    }
)
/**
 * A negative key is an ordinary Int value here. It only identifies the block's composition group.
 */
@JvmField
val `_lambda$_1470522536`: ComposableLambda = composableLambdaInstance(
    key = -1470522536,
    tracked = false,
    block = @Composable { _: LazyItemScope ->
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 16.dp),
            contentAlignment = Alignment.Center
        ) {
            // No progress value is passed, so the spinner is indeterminate. It is 24 dp with a 2
            // dp stroke in Primary.
            CircularProgressIndicator(
                modifier = Modifier.size(24.dp),
                color = Primary,
                strokeWidth = 2.dp
            )
        }
    }
)
