/*
 * Provides the loading and error slot lambdas for Coil's SubcomposeAsyncImage, which shows them
 * while the image is loading or after the request fails.
 */
package com.dalnovik.follow.ui.travelalbum.view

import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImagePainter
import coil.compose.SubcomposeAsyncImageScope
import com.dalnovik.follow.theme.Primary
import com.dalnovik.follow.theme.TextColor666

/**
 * Ignores the Loading state argument and always shows a 28dp Primary spinner with a 2dp stroke.
 */
internal val loadingIndicatorLambda: @Composable SubcomposeAsyncImageScope.(AsyncImagePainter.State.Loading) -> Unit =
    {
        CircularProgressIndicator(
            modifier = Modifier.size(28.dp),
            color = Primary,
            strokeWidth = 2.dp
        )
    }

/**
 * Ignores the Error details; shows fixed grey 13sp text wherever the image would be.
 */
internal val errorTextLambda: @Composable SubcomposeAsyncImageScope.(AsyncImagePainter.State.Error) -> Unit =
    {
        Text(
            text = "二维码加载失败",
            color = TextColor666,
            fontSize = 13.sp
        )
    }
