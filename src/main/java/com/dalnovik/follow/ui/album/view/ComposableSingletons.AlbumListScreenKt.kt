/*
 * Holds two ready-made composable values for the album list screen: an Add icon and a loading
 * spinner for a lazy grid item. Each is a top-level value built once through
 * composableLambdaInstance, and the two share no state.
 */
package com.dalnovik.follow.ui.album.view

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.dalnovik.follow.theme.Primary

val lambda1098174059: ComposableLambda = composableLambdaInstance(
    1098174059,
    false
) @Composable {
    // The arguments are positional, first the vector image and then the description Add. No
    // modifier is given, so the icon keeps its default size.
    Icon(
        Icons.Default.Add,
        "Add",
        tint = Primary
    )
}

/**
 * The grid item scope is taken but never used. The box fills the width with 16 dp padding and
 * centers its child.
 */
val lambda1802225083: ComposableLambda = composableLambdaInstance(
    1802225083,
    false
) @Composable { _: LazyGridItemScope ->
    Box(
        modifier = Modifier.fillMaxWidth().padding(16.dp),
        contentAlignment = Alignment.Center
    ) {
        // No color is passed here, unlike the details screen spinner, so the indicator uses its
        // default color.
        CircularProgressIndicator(
            modifier = Modifier.Companion.size(24.dp)
        )
    }
}
