/*
 * Holds composable lambdas, each created once when the file loads, that draw fixed pieces of UI.
 * The first three take a LazyItemScope argument they ignore, so they can serve as lazy list items.
 * The last three take no arguments and draw an icon or a short label. Each integer key is passed
 * to composableLambdaInstance as that lambda's fixed identity.
 */
package com.dalnovik.follow.ui.maintab.view

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dalnovik.follow.theme.TextColor333

/**
 * Bold 16sp heading in TextColor333, padded 8dp above and 12dp below.
 */
internal val lambda1279979310 = composableLambdaInstance(
    1279979310,
    false
) @Composable { _: LazyItemScope ->
    Text(
        "常用应用",
        modifier = Modifier.padding(top = 8.dp, bottom = 12.dp),
        color = TextColor333,
        fontSize = 16.sp,
        fontWeight = FontWeight.Bold
    )
}

/**
 * Adds an empty 24dp vertical gap as a list item of its own.
 */
internal val lambda2089773670 = composableLambdaInstance(
    2089773670,
    false
) @Composable { _: LazyItemScope ->
    Spacer(Modifier.height(24.dp))
}

/**
 * Same heading style, but with only 12dp bottom padding and no top padding.
 */
internal val lambda_389706137 = composableLambdaInstance(
    -389706137,
    false
) @Composable { _: LazyItemScope ->
    Text(
        "更多功能",
        modifier = Modifier.padding(bottom = 12.dp),
        color = TextColor333,
        fontSize = 16.sp,
        fontWeight = FontWeight.Bold
    )
}

/**
 * Overflow icon whose contentDescription is read by accessibility services rather than shown on
 * screen.
 */
internal val lambda_175795914 = composableLambdaInstance(
    -175795914,
    false
) @Composable {
    Icon(Icons.Default.MoreVert, contentDescription = "本地 UI 预览")
}

/**
 * Plain label text in the default style, unlike the bold headings.
 */
internal val lambda5820206 = composableLambdaInstance(
    5820206,
    false
) @Composable {
    Text("机巢预览")
}

internal val lambda1118580439 = composableLambdaInstance(
    1118580439,
    false
) @Composable {
    Text("空镜预览")
}
