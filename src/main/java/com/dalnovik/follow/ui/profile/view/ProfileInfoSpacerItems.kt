/*
 * Holds composable lambdas typed as LazyItemScope extensions, so each can serve as the content of
 * a lazy list item. Each one emits a single Spacer of fixed height: 15dp for the first and
 * seventh, and 16dp for the rest.
 */
package com.dalnovik.follow.ui.profile.view

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

// Vertical spacer items of the profile info list, in the order they appear.
val firstSpacerItem: @Composable LazyItemScope.() -> Unit = {
    Spacer(modifier = Modifier.height(15.dp))
}

/**
 * Each lambda sets its own height, so editing one gap leaves the others unchanged.
 */
val secondSpacerItem: @Composable LazyItemScope.() -> Unit = {
    Spacer(modifier = Modifier.height(16.dp))
}

val thirdSpacerItem: @Composable LazyItemScope.() -> Unit = {
    Spacer(modifier = Modifier.height(16.dp))
}

val fourthSpacerItem: @Composable LazyItemScope.() -> Unit = {
    Spacer(modifier = Modifier.height(16.dp))
}

val fifthSpacerItem: @Composable LazyItemScope.() -> Unit = {
    Spacer(modifier = Modifier.height(16.dp))
}

val sixthSpacerItem: @Composable LazyItemScope.() -> Unit = {
    Spacer(modifier = Modifier.height(16.dp))
}

/**
 * Matches firstSpacerItem at 15dp rather than the 16dp of the middle items.
 */
val seventhSpacerItem: @Composable LazyItemScope.() -> Unit = {
    Spacer(modifier = Modifier.height(15.dp))
}
