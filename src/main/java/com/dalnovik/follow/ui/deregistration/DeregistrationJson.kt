/*
 * Shared strict JSON codec that ignores unknown keys and writes nulls explicitly.
 */
package com.dalnovik.follow.ui.deregistration

import kotlinx.serialization.json.Json

object DeregistrationJson {
  val codec = Json {
    ignoreUnknownKeys = true
    isLenient = false
    explicitNulls = true
  }
}
