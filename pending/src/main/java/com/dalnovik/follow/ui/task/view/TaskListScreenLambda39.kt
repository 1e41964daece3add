/*
 * Bundles many one-argument callbacks into a single Function1 whose behaviour is fixed by the
 * classId given at construction. invoke casts its argument to the type that branch expects, then
 * configures a navigation builder, tears down a training document viewport, draws, or turns a
 * value into a string key. A wrong argument type throws ClassCastException, so each instance must
 * only receive arguments matching its branch. Branches that configure or clean up return Unit, and
 * the others return the derived value.
 */
package com.dalnovik.follow.ui.task.view

import android.webkit.WebViewClient

import androidx.navigation.NavType

class TaskListScreenLambda39(private val classId: Int) : kotlin.jvm.functions.Function1<Any, Any?> {
  public override fun invoke(p1: Any): Any? {
    return when (classId) {
      0 -> {
        p1 as kotlin.Int
        kotlin.Unit
      }
      1 -> {
        p1 as kotlin.String
        kotlin.Unit
      }
      2 -> {
        // Masking with 0xff maps the signed byte to 0..255 before formatting, so byte -1 becomes
        // 255 and prints "ff"; zero padding keeps every byte at two characters, e.g. 10 gives
        // "0a".
        p1 as kotlin.Byte
        "%02x".format(p1.toInt() and 0xff)
      }
      3 -> {
        p1 as kotlin.Byte
        "%02x".format(p1.toInt() and 0xff)
      }
      4 -> {
        p1 as androidx.navigation.NavOptionsBuilder
        // Single-top launch reuses the destination when it is already on top of the back stack
        // instead of pushing a second copy.
        p1.launchSingleTop = true
        kotlin.Unit
      }
      5 -> {
        p1 as androidx.navigation.PopUpToBuilder
        // inclusive pops the popUpTo destination itself as well as the entries above it.
        p1.inclusive = true
        kotlin.Unit
      }
      6 -> {
        p1 as androidx.navigation.PopUpToBuilder
        p1.inclusive = true
        kotlin.Unit
      }
      7 -> {
        p1 as androidx.navigation.NavArgumentBuilder
        p1.type = NavType.StringType
        kotlin.Unit
      }
      8 -> {
        p1 as androidx.navigation.NavArgumentBuilder
        p1.type = NavType.StringType
        kotlin.Unit
      }
      9 -> {
        p1 as androidx.navigation.NavArgumentBuilder
        p1.type = NavType.BoolType
        // With a default of false the argument may be left out of the route.
        p1.defaultValue = false
        kotlin.Unit
      }
      10 -> {
        p1 as androidx.navigation.NavArgumentBuilder
        p1.type = NavType.StringType
        kotlin.Unit
      }
      11 -> {
        p1 as kotlin.Int
        kotlin.Unit
      }
      12 -> {
        p1 as com.dalnovik.follow.ui.training.view.TrainingDocumentViewport
        val webView = p1.webView
        // The listener is removed only while registered and while the observer is alive, because
        // calling removeOnPreDrawListener on a dead ViewTreeObserver throws IllegalStateException.
        if (p1.observing && p1.viewTreeObserver.isAlive) {
          p1.viewTreeObserver.removeOnPreDrawListener(p1.positionListener)
        }
        // Clearing the flag stops a later teardown from trying to remove the listener twice.
        p1.observing = false
        (webView.tag as? com.dalnovik.follow.ui.training.view.PreviewLifecycle)?.apply {
          // Only runs when the WebView tag holds a PreviewLifecycle; the as? cast skips it for any
          // other tag or null.
          active = false
          dispose()
        }
        // Loading is stopped, the JavaScript bridge and client are replaced so no callbacks reach
        // old objects, and the view is detached before destroy is called.
        webView.stopLoading()
        webView.removeJavascriptInterface("TrainingDocument")
        webView.webViewClient = WebViewClient()
        p1.removeView(webView)
        webView.destroy()
        kotlin.Unit
      }
      13 -> {
        p1 as androidx.compose.ui.graphics.drawscope.DrawScope
        kotlin.Unit
      }
      14 -> {
        // The prefixes keep attempt and task keys apart, e.g. id 5 gives "attempt:5" and "task:5".
        p1 as com.dalnovik.follow.ui.training.data.TrainingAttemptSummary
        "attempt:${p1.id}"
      }
      15 -> {
        p1 as com.dalnovik.follow.ui.training.data.TrainingTaskSummary
        "task:${p1.id}"
      }
      16 -> {
        p1 as com.dalnovik.follow.ui.training.data.TrainingReviewItem
        p1.id
      }
      17 -> {
        p1 as androidx.navigation.NavArgumentBuilder
        p1.type = NavType.IntType
        p1.defaultValue = 0
        kotlin.Unit
      }
      18 -> {
        p1 as androidx.navigation.NavArgumentBuilder
        p1.type = NavType.StringType
        p1.defaultValue = ""
        kotlin.Unit
      }
      19 -> {
        p1 as androidx.navigation.NavArgumentBuilder
        p1.type = NavType.BoolType
        p1.defaultValue = false
        kotlin.Unit
      }
      20 -> {
        p1 as androidx.navigation.NavArgumentBuilder
        p1.type = NavType.StringType
        p1.defaultValue = ""
        kotlin.Unit
      }
      21 -> {
        p1 as kotlin.collections.List<*>
        kotlin.Unit
      }
      22 -> {
        p1 as androidx.compose.ui.graphics.drawscope.ContentDrawScope
        // Paints a light grey rectangle over the whole bounds first, so the content drawn next
        // sits on top of it.
        p1.drawRect(color = androidx.compose.ui.graphics.Color(0xFFE0E0E0))
        p1.drawContent()
        kotlin.Unit
      }
      23 -> {
        p1 as kotlin.Int
        kotlin.Unit
      }
      24 -> {
        p1 as androidx.navigation.NavArgumentBuilder
        p1.type = NavType.IntType
        kotlin.Unit
      }
      25 -> {
        p1 as androidx.navigation.NavArgumentBuilder
        p1.type = NavType.IntType
        kotlin.Unit
      }
      26 -> {
        p1 as androidx.navigation.NavArgumentBuilder
        p1.type = NavType.StringType
        p1.defaultValue = ""
        kotlin.Unit
      }
      27 -> {
        p1 as androidx.navigation.NavArgumentBuilder
        p1.type = NavType.IntType
        p1.defaultValue = 0
        kotlin.Unit
      }
      28 -> {
        p1 as androidx.navigation.NavArgumentBuilder
        p1.type = NavType.StringType
        p1.defaultValue = ""
        kotlin.Unit
      }
      else -> {
        // Any classId outside 0..28 falls through to this string argument with an empty default.
        p1 as androidx.navigation.NavArgumentBuilder
        p1.type = NavType.StringType
        p1.defaultValue = ""
        kotlin.Unit
      }
    }
  }
}
