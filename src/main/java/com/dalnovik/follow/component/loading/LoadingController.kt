/*
 * Shows a blocking loading overlay: a dimmed full-screen scrim that swallows taps and back
 * presses, with a looping Lottie animation in a white rounded box. LoadingView draws the scrim
 * over its content, and LoadingDialog shows it in a dialog that cannot be dismissed.
 * GlobalLoadingHost drives LoadingView from GlobalLoadingManager.isLoading. PageLoadingEffect
 * holds a GlobalLoadingManager.acquire() handle only while the page is resumed, and closes it
 * otherwise.
 */
package com.dalnovik.follow.component.loading

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.rememberLottieComposition
import com.dalnovik.follow.R

@Preview
@Composable
fun LoadingPreview() {
    LoadingView(isLoading = true) { }
}

/**
 * show defaults to visible, so callers may pass either name; when both are given, show decides.
 */
@Composable
fun LoadingDialog(visible: Boolean = false, show: Boolean = visible) {
    if (show) {
        Dialog(
            // Prevent dialog dismiss when click background
            onDismissRequest = { },
            // Not dismissible by back press or outside click, full width
            properties = DialogProperties(false, false, false),
        ) {
            LoadingScrim()
        }
    }
}

@Composable
fun LoadingView(isLoading: Boolean = false, content: @Composable () -> Unit) {
    // content is drawn first, so the scrim added after it in the Box sits on top and covers it.
    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
        content()
        if (isLoading) LoadingScrim()
    }
}

@Composable
private fun LoadingScrim(modifier: Modifier = Modifier.fillMaxSize()) {
    // While the scrim is composed this handler consumes back presses, so the user cannot navigate
    // away mid-load.
    BackHandler(enabled = true) { /* intercept */ }

    // The source is remembered so it survives recomposition; with a null indication, the
    // tap-swallowing click below draws no ripple.
    val interactionSource = remember { MutableInteractionSource() }

    Box(
        modifier
            .testTag("global.loading")
            // Dim：
            .background(Color.Black.copy(alpha = .2f))
            // Background to intercept
            .clickable(interactionSource, null) { },
        contentAlignment = Alignment.Center
    ) {
        Box (
            modifier = Modifier.size(100.dp).clip(RoundedCornerShape(15.dp)).background(Color.White),
            contentAlignment = Alignment.Center
        ) {
            LottieLoading()
        }
    }
}

@Composable
fun GlobalLoadingHost(content: @Composable () -> Unit) {
    // isLoading.value is read during composition, and the host shows or hides the scrim from that
    // value.
    LoadingView(isLoading = GlobalLoadingManager.isLoading.value, content = content)
}

@Composable
fun LottieLoading(size: Dp = 80.dp) {
    val composition by rememberLottieComposition(LottieCompositionSpec.RawRes(R.raw.loading))
    LottieAnimation(
        composition = composition,
        modifier = Modifier.size(size),
        iterations = LottieConstants.IterateForever
    )
}

// Page lifecycle linkage（Return/Switch to background → Automatic release）
@Composable
fun PageLoadingEffect(showLoading: Boolean = false, show: Boolean = showLoading) {
    val lifecycle = LocalLifecycleOwner.current.lifecycle
    // Changing lifecycle or show disposes the old effect, closing its holder, and registers a
    // fresh observer.
    DisposableEffect(lifecycle, show) {
        var holder: AutoCloseable? = null
        // Each lifecycle event re-checks the state and keeps at most one holder. For example,
        // ON_PAUSE drops the state below RESUMED, so the holder is closed; the next ON_RESUME
        // acquires a new one.
        val observer = LifecycleEventObserver { _, _ ->
            if (show && lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
                if (holder == null) holder = GlobalLoadingManager.acquire()
            } else {
                holder?.close()
                holder = null
            }
        }
        // addObserver replays events up to the current state, so a page that is already resumed
        // acquires at once.
        lifecycle.addObserver(observer)
        onDispose {
            lifecycle.removeObserver(observer)
            // Closing here means a page that leaves composition cannot leave global loading
            // switched on.
            holder?.close()
        }
    }
}
