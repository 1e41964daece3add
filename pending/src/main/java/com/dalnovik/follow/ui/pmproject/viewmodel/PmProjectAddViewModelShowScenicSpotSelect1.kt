/*
 * Requests every scenic spot belonging to the given scenic from the repository. The wrapped result
 * goes to handleResultWithData, with success variant 4 and error variant 7.
 */
package com.dalnovik.follow.ui.pmproject.viewmodel

import com.dalnovik.follow.network.model.response.ScenicInfo
import com.dalnovik.follow.network.result.asResult
import com.dalnovik.follow.ui.pmproject.view.PmProjectAddScreenLambda24
import com.dalnovik.follow.ui.punchpoint.view.AddPunchPointScreenLambda62

class PmProjectAddViewModelShowScenicSpotSelect1(private val model: PmProjectAddViewModel, private val scenic: ScenicInfo) {

    suspend fun invokeSuspend() {
        model.handleResultWithData(
            model.repository.scenicSpotListAll(scenic.id.toString()).asResult(),
            onSuccess = PmProjectAddScreenLambda24(model, 4),
            onError = AddPunchPointScreenLambda62(7)
        )
    }

}
