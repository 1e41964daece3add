/*
 * Groups single-argument callbacks under one Function1 class, with classId choosing the body at
 * construction. Two ids forward their argument to view-model lambdas, five configure a
 * NavArgumentBuilder, and id 25 computes a grid item span; all other ids return Unit without
 * casting p1.
 */
package com.dalnovik.follow.ui.task.view

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope
import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType
import com.dalnovik.follow.ui.scenicselection.scenicapplication.viewmodel.ImageUploadState
import com.dalnovik.follow.ui.scenicselection.scenicapplication.viewmodel.ScenicApplicationViewModel
import com.dalnovik.follow.ui.scenicselection.viewmodel.ScenicSelectionViewModel
import com.dalnovik.follow.ui.scenicselection.viewmodel.`ScenicSelectionViewModel$loadScenicSpotsFromLocal$ScenicWithDistance`

/** Single-argument callbacks, selected by [classId]; most of them do nothing. */
class TaskListLambda37(val classId: Int) : Function1<Any?,Any?> {
  override fun invoke(p1: Any?): Any? {
    return when (classId) {
      0 -> {
        Unit
      }
      1 -> {
        // Returns whatever the ScenicApplicationViewModel lambda returns, and requires p1 to be an
        // ImageUploadState.
        ScenicApplicationViewModel.`$r8$lambda$UkFRTv_QhN2Oke9xVKz_DQQURI4`(p1 as ImageUploadState)
      }
      2 -> {
        Unit
      }
      3 -> {
        ScenicSelectionViewModel.`$r8$lambda$guo_gHwKcf6B6sq3QGYaHJfv4B4`(p1 as `ScenicSelectionViewModel$loadScenicSpotsFromLocal$ScenicWithDistance`)
      }
      4 -> {
        Unit
      }
      5 -> {
        Unit
      }
      6 -> {
        Unit
      }
      7 -> {
        val builder = p1 as NavArgumentBuilder
        // Ids 7 and 8 set only the string type and no default value.
        builder.type = NavType.StringType
        Unit
      }
      8 -> {
        val builder = p1 as NavArgumentBuilder
        builder.type = NavType.StringType
        Unit
      }
      9 -> {
        Unit
      }
      10 -> {
        Unit
      }
      11 -> {
        Unit
      }
      12 -> {
        val builder = p1 as NavArgumentBuilder
        builder.type = NavType.StringType
        // Ids 12 to 14 also give a default, so a route may leave this argument out; changing the
        // default changes what the destination then receives.
        builder.defaultValue = ""
        Unit
      }
      13 -> {
        val builder = p1 as NavArgumentBuilder
        builder.type = NavType.StringType
        builder.defaultValue = ""
        Unit
      }
      14 -> {
        val builder = p1 as NavArgumentBuilder
        builder.type = NavType.StringType
        builder.defaultValue = ""
        Unit
      }
      15 -> {
        Unit
      }
      16 -> {
        Unit
      }
      17 -> {
        Unit
      }
      18 -> {
        Unit
      }
      19 -> {
        Unit
      }
      20 -> {
        Unit
      }
      21 -> {
        Unit
      }
      22 -> {
        Unit
      }
      23 -> {
        Unit
      }
      24 -> {
        Unit
      }
      25 -> {
        // Grid item spanning the rest of the current line
        val scope = p1 as LazyGridItemSpanScope
        // maxCurrentLineSpan is the number of columns still free on the line: in a 3-column grid
        // after one single-span item it is 2, so this item takes the last two columns.
        GridItemSpan(scope.maxCurrentLineSpan)
      }
      26 -> {
        Unit
      }
      27 -> {
        Unit
      }
      28 -> {
        Unit
      }
      else -> {
        // Ids beyond 28 or below 0 return Unit as well, so an unknown id silently does nothing.
        Unit
      }
    }
  }
}
