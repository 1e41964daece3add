/*
 * Uses the row's own width as the exit offset, sliding it exactly one width.
 */
package com.dalnovik.follow.ui.pmproject.view

internal val PmManagerScreenSlideOffset = { it: Int -> it }
