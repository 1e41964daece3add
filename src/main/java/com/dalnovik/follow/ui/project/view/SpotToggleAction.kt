/*
 * Builds a no-argument click action that forwards a value taken from a spot to a one-argument
 * callback. The selector decides what is sent: 0 and 1 send spot.id, while 2, 3 and any other
 * value send the whole spot.
 */
package com.dalnovik.follow.ui.project.view

import com.dalnovik.follow.network.model.response.ScenicSpotItem

/**
 * The cast below succeeds for any Function1. If the argument does not match what the callback's
 * lambda expects, for example a spot passed to a (Long) -> Unit, the ClassCastException comes only
 * when the action is invoked.
 */
private fun SpotToggleAction(
    onToggleSelection: Function1<*, Unit>,
    spot: ScenicSpotItem,
    classId: Int
): () -> Unit {
    // The same action serves callbacks that take either the spot id or the spot itself
    @Suppress("UNCHECKED_CAST")
    val toggle = onToggleSelection as (Any?) -> Unit
    // For example, classId 0 as used by SpotItemContent yields an action that calls
    // toggle(spot.id).
    when (classId) {
        0 -> {
            // The spot is captured when the action is created, so a row showing a different spot
            // needs a new action.
            return object : Function0<Unit> {
                override fun invoke(): Unit {
                    toggle(spot.id)
                }
            }
        }
        1 -> {
            return object : Function0<Unit> {
                override fun invoke(): Unit {
                    toggle(spot.id)
                }
            }
        }
        2 -> {
            return object : Function0<Unit> {
                override fun invoke(): Unit {
                    toggle(spot)
                }
            }
        }
        3 -> {
            return object : Function0<Unit> {
                override fun invoke(): Unit {
                    toggle(spot)
                }
            }
        }
        else -> {
            return object : Function0<Unit> {
                override fun invoke(): Unit {
                    toggle(spot)
                }
            }
        }
    }
}
