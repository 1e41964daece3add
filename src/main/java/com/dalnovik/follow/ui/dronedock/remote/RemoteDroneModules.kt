package com.dalnovik.follow.ui.dronedock.remote

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

// Label shown inside the back button.
val returnButtonContent: @Composable RowScope.() -> Unit =
    @Composable { -> Text("返回") }
