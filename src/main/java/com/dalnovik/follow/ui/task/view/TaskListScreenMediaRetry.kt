/*
 * Writes a media JSON string under the mediaList key of the back stack entry for targetRoute,
 * retrying while that lookup throws.
 */
package com.dalnovik.follow.ui.task.view

import androidx.navigation.NavHostController

import kotlinx.coroutines.delay

internal suspend fun taskListScreenMediaRetry(
  navController: NavHostController,
  targetRoute: String,
  mediaJson: String
) {
  var mediaListSaved = false
  delay(100)

  var retryCount = 0
  val maxRetries = 10
  while (!mediaListSaved && retryCount < maxRetries) {
    try {
      navController.getBackStackEntry(targetRoute).savedStateHandle["mediaList"] = mediaJson
      mediaListSaved = true
    } catch (e: Exception) {
      retryCount++
      if (retryCount < maxRetries) {
        // The wait grows by 50 ms per failure, from 50 up to 450. The tenth failure ends the loop
        // with no delay and leaves the value unsaved.
        delay((retryCount * 50).toLong())
      }
    }
  }
}
