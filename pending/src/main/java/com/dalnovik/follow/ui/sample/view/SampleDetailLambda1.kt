/*
 * Composable lambda that renders one sample detail section from response, with classId choosing
 * the section and index passed through to it.
 */
package com.dalnovik.follow.ui.sample.view

import androidx.compose.runtime.Composer
import com.dalnovik.follow.network.model.response.SampleDetailResponse

class SampleDetailLambda1(
    private val response: SampleDetailResponse,
    private val index: Int,
    private val classId: Int
) : Function2<Composer, Int, Unit> {
    /**
     * Values 0 to 5 each pick one section; any other classId, such as 6 or -1, renders the footer,
     * and flags is unused.
     */
    override fun invoke(composer: Composer, flags: Int): Unit = when (classId) {
        0 -> SampleDetailBasicInfo(response, composer, index)
        1 -> SampleDetailMediaCarousel(response, composer, index)
        2 -> SampleDetailSpecs(response, composer, index)
        3 -> SampleDetailPrice(response, composer, index)
        4 -> SampleDetailRemark(response, composer, index)
        5 -> SampleDetailStatus(response, composer, index)
        else -> SampleDetailFooter(response, composer, index)
    }
}
