/*
 * Dispatches a three-argument composable call to one of five content functions chosen by classId,
 * always passing the stored index first. The album and cooperation order tab indicators take a
 * List, the deregistration and scenic queue button contents take a RowScope, and the travel album
 * list item takes a LazyItemScope. The second argument must be the Composer and the third the Int
 * of changed flags that Compose threads through each composable call.
 */
package com.dalnovik.follow.ui.album.view

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import com.dalnovik.follow.ui.cooperationorder.view.cooperationOrderTabIndicator
import com.dalnovik.follow.ui.deregistration.deregistrationButtonContent
import com.dalnovik.follow.ui.scenicqueue.view.scenicQueueButtonContent
import com.dalnovik.follow.ui.travelalbum.view.travelAlbumListItem

class AlbumDetailsScreenSyntheticLambda21(val index: Int, val classId: Int) :
    Function3<Any?, Any?, Any?, Any?> {
    /**
     * p3 is cast to Int in every branch, so a null third argument throws before any content
     * function runs.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        when (this.classId) {
            0 -> {
                return albumTabIndicator(
                    index,
                    p1 as List<*>,
                    p2 as Composer,
                    p3 as Int,
                )
            }

            1 -> {
                return cooperationOrderTabIndicator(
                    index,
                    p1 as List<*>,
                    p2 as Composer,
                    p3 as Int,
                )
            }

            2 -> {
                return deregistrationButtonContent(
                    index,
                    p1 as RowScope,
                    p2 as Composer,
                    p3 as Int,
                )
            }

            3 -> {
                return scenicQueueButtonContent(
                    index,
                    p1 as RowScope,
                    p2 as Composer,
                    p3 as Int,
                )
            }

            else -> {
                // Any classId other than 0 to 3 reaches this branch, so an unexpected id shows up
                // as a ClassCastException on p1 rather than being ignored.
                return travelAlbumListItem(
                    index,
                    p1 as LazyItemScope,
                    p2 as Composer,
                    p3 as Int,
                )
            }
        }
    }
}
