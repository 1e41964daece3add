/*
 * Holds one shared composable lambda that draws a small centered handle bar for a sheet. A
 * full-width box, padded 5dp above and 12dp below, centers a 56 by 4 dp bar. The bar is created
 * once and reused on every composition.
 */
@file:JvmName("ComposableSingletons\$RemoteScenicMaterialsSheetsKt")

package com.dalnovik.follow.ui.scenicmaterials.remote

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

@JvmField
val `lambda$1998504234` = composableLambdaInstance(
    1998504234,
    false,
    @Composable {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 5.dp, bottom = 12.dp),
            contentAlignment = Alignment.Center,
        ) {
            // Color(Long) reads the value as packed ARGB. The 3dp corners on a bar only 4dp tall
            // make both ends look round.
            Box(
                Modifier
                    .size(56.dp, 4.dp)
                    .background(Color(4291283406L), RoundedCornerShape(3.dp)),
            )
        }
    },
)
