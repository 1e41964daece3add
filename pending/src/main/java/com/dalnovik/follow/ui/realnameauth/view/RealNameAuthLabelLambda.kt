/*
 * Turns a two-argument Compose lambda into a label row: kind 0 draws the real-name row, others the
 * audit-status row.
 */
package com.dalnovik.follow.ui.realnameauth.view

import androidx.compose.runtime.Composer

class RealNameAuthLabelLambda(
  private val label: String,
  private val code: Int,
  private val size: Int,
  private val kind: Int,
  private val hint: String,
) : (Any?, Any?) -> Any? {
  override fun invoke(p1: Any?, p2: Any?): Any? {
    // p1 must be a Composer or the cast throws.
    val arg = p1 as Composer
    return when (kind) {
      0 -> {
        realNameAuthLabelRow(code, label, hint, arg, size)
      }

      else -> {
        auditStatusLabelRow(code, label, hint, arg, size)
      }
    }
  }
}
