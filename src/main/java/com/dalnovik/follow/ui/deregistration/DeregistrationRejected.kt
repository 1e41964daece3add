/*
 * Exception carrying a numeric rejection code alongside its message.
 */
package com.dalnovik.follow.ui.deregistration

class DeregistrationRejected(
  val code: Int,
  message: String,
) : Exception(message)
