/*
 * Holds ready-made composable content for the album details screen as top-level values, each built
 * once through composableLambdaInstance and then passed wherever a content slot is needed. Two of
 * the values draw the same small edit icon, one draws a loading spinner inside a lazy grid item,
 * and one draws nothing. The values share no state and need no call order.
 */
package com.dalnovik.follow.ui.album.view

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.dalnovik.follow.R
import com.dalnovik.follow.theme.Primary
import com.dalnovik.follow.theme.TextColor999

val lambda449286718: ComposableLambda = composableLambdaInstance(
    449286718,
    false
) @Composable {
    // The icon is 15 dp and tinted TextColor999, and the word Edit is what screen readers announce
    // for it.
    Icon(
        painter = painterResource(id = R.drawable.ic_edit),
        contentDescription = "Edit",
        modifier = Modifier.Companion.size(15.dp),
        tint = TextColor999
    )
}

/**
 * This lambda takes a LazyGridItemScope it never reads, which lets it serve as a lazy grid item's
 * content.
 */
val lambda1549138498: ComposableLambda = composableLambdaInstance(
    -1549138498,
    false
) @Composable { _: LazyGridItemScope ->
    Box(
        modifier = Modifier.fillMaxWidth().padding(16.dp),
        contentAlignment = Alignment.Center
    ) {
        // Because the box fills the width and is padded by 16 dp, the 24 dp spinner sits centered
        // across the whole row.
        CircularProgressIndicator(
            modifier = Modifier.Companion.size(24.dp),
            color = Primary
        )
    }
}

val lambda1821087663: ComposableLambda = composableLambdaInstance(
    -1821087663,
    false
) @Composable {
    // This has the same painter, size, tint and description as lambda449286718.
    Icon(
        painter = painterResource(id = R.drawable.ic_edit),
        contentDescription = "Edit",
        modifier = Modifier.Companion.size(15.dp),
        tint = TextColor999
    )
}

// Empty content slot.
val lambda219113602: ComposableLambda = composableLambdaInstance(
    -219113602,
    false
) @Composable {
}
