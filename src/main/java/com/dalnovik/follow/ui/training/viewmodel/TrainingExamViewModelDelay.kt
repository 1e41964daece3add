/*
 * Suspends the calling coroutine for value milliseconds without blocking its thread.
 */
package com.dalnovik.follow.ui.training.viewmodel

import kotlinx.coroutines.delay

private suspend fun delayBeforeSave(value: Long) {
  delay(value)
}
