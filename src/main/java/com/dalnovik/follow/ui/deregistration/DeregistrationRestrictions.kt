package com.dalnovik.follow.ui.deregistration

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicLong

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Publishes a restriction event for a non-blank token and records the
 * revision number it was published under.
 */
object DeregistrationRestrictions {
  val serial = AtomicLong()
  val revisions = ConcurrentHashMap<String, Long>()
  val mutable = MutableStateFlow<DeregistrationRestriction?>(null)
  val events: StateFlow<DeregistrationRestriction?> = mutable.asStateFlow()

  fun publish(token: String?) {
    // A null or blank token returns here, so no revision is used and no event is sent.
    val key = token?.takeUnless { it.isBlank() } ?: return
    // Revisions start at 1 and rise across all tokens. Publishing a token again replaces its
    // stored revision.
    val revision = serial.incrementAndGet()
    revisions[key] = revision
    // Set after the revision is stored, so collectors can already read it.
    mutable.value = DeregistrationRestriction(key)
  }
}
