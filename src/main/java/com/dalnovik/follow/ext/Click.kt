/*
 * Wraps a click callback so it runs only when the given DebounceClickHandler's canClick(key)
 * allows it. The wrapper can be used as a Compose clickable modifier or as a plain lambda.
 */
package com.dalnovik.follow.ext

import androidx.compose.foundation.clickable
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.dalnovik.follow.utils.DebounceClickHandler

@Composable
fun Modifier.debounceClickable(
    key: String = "default",
    debounceHandler: DebounceClickHandler = DebounceClickHandler(),
    onClick: () -> Unit,
): Modifier {
    // The wrapper is rebuilt only when the handler, key or onClick changes between recompositions.
    val safeClick = remember(debounceHandler, key, onClick) {
        { 
            if (debounceHandler.canClick(key)) {
                onClick()
            }
        }
    }
    return this.then(Modifier.clickable(onClick = safeClick))
}

fun (() -> Unit).debounced(debounceHandler: DebounceClickHandler, key: String): () -> Unit {
    return {
        if (debounceHandler.canClick(key)) {
            this()
        }
    }
}

/**
 * The extension above compiles to a static method with the same parameter types, so this separate
 * JVM name prevents a signature clash.
 */
@JvmName("debouncedCall")
fun debounced(onClick: () -> Unit, debounceHandler: DebounceClickHandler, key: String): () -> Unit =
    onClick.debounced(debounceHandler, key)
