/*
 * Stores the carousel page once a (page, scrolling) pair arrives with scrolling false, and clears
 * the auto-scrolling flag. It uses the sample setter for classId 0 and the material setter for any
 * other value; ObserveCarouselPage feeds it with classId 0.
 */
package com.dalnovik.follow.ui.sample.view

import androidx.compose.runtime.MutableState
import com.dalnovik.follow.ui.material.view.setMaterialMediaCarouselAutoScrolling
import kotlinx.coroutines.flow.FlowCollector

/** Records the page once scrolling has stopped and clears the auto-scrolling flag. */
class SampleDetailCarouselCollector(
    private val lastStablePage: MutableState<Int?>,
    private val isAutoScrolling: MutableState<Boolean?>, private val classId: Int
) : FlowCollector<Any> {

    override suspend fun emit(value: Any) {
        when (classId) {
            0 -> {
                val pair = value as Pair<Int, Boolean>
                val (page, scrolling) = pair

                // For example, (3, true) changes nothing, while (3, false) sets lastStablePage to
                // 3 and clears the flag.
                if (!scrolling) {
                    lastStablePage.value = page
                    setMediaCarouselAutoScrolling(isAutoScrolling, false)
                }
            }

            else -> {
                val pair = value as Pair<Int, Boolean>
                val (page, scrolling) = pair

                if (!scrolling) {
                    lastStablePage.value = page
                    setMaterialMediaCarouselAutoScrolling(isAutoScrolling, false)
                }
            }
        }
    }
}
