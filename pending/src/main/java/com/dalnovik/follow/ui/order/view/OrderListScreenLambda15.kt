/*
 * Adapts a (Composer, Int) callback to one of nine restart functions chosen by classId. It
 * forwards the two stored Ints, first and second, together with the Composer and the incoming Int,
 * and returns the chosen function's result directly.
 */
package com.dalnovik.follow.ui.order.view

import androidx.compose.runtime.Composer
import com.dalnovik.follow.ui.album.view.restartAlbumDetailsContent
import com.dalnovik.follow.ui.album.view.restartAlbumDetailsHeader
import com.dalnovik.follow.ui.punchpoint.view.restartPunchPointListItem

// Recomposition callback; classId selects which composable group is restarted.
class OrderListScreenLambda15(
    private val first: Int,
    private val second: Int,
    private val classId: Int
) : Function2<Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?): Any? {
        // Both casts run before the dispatch, so arguments of the wrong type throw for every
        // classId.
        val p1 = p1 as Composer
        val p2 = p2 as Int
        when (classId) {
            0 -> {
                return restartOrderListScreen(first, second, p1, p2)
            }

            1 -> {
                return restartAlbumDetailsHeader(first, second, p1, p2)
            }

            2 -> {
                return restartAlbumDetailsContent(first, second, p1, p2)
            }

            3 -> {
                return restartOrderTopBar(first, second, p1, p2)
            }

            4 -> {
                return restartOrderFilterBar(first, second, p1, p2)
            }

            5 -> {
                return restartOrderItem(first, second, p1, p2)
            }

            6 -> {
                return restartOrderEmptyView(first, second, p1, p2)
            }

            7 -> {
                return restartOrderLoadingView(first, second, p1, p2)
            }

            else -> {
                // Any classId outside 0 to 7 lands here. restartPunchPointListItem takes its
                // arguments in a different order (first, then the Composer, then second) and does
                // not receive p2.
                return restartPunchPointListItem(first, p1, second)
            }
        }
    }
}
