/*
 * Draws a row from two scenic infos. classId 0 calls addSpotRow, 1 calls editSpotRow, and any
 * other value calls uploadSampleRow from the sample view package, with the composer and i passed
 * straight through.
 */
package com.dalnovik.follow.ui.project.view

import androidx.compose.runtime.Composer
import com.dalnovik.follow.network.model.response.ScenicInfo
import com.dalnovik.follow.ui.sample.view.uploadSampleRow

@Suppress("FunctionName")
class ProjectAddScreenLambda13(
    private val info: ScenicInfo,
    private val otherInfo: ScenicInfo,
    private val classId: Int
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, i: Int) {
        when(classId){
            0-> addSpotRow(info, otherInfo, composer, i)
            1->editSpotRow(info, otherInfo, composer, i)
            else ->uploadSampleRow(info, otherInfo, composer, i)
        }
    }
}
