/*
 * Loads all stores from the repository and hands the result to handleResultWithData. Variant 25 of
 * MsgScreenLambda5 gets both the model and the chosen scenic, so the success path has access to
 * it.
 */
package com.dalnovik.follow.ui.pmproject.viewmodel

import com.dalnovik.follow.network.model.response.ScenicInfo
import com.dalnovik.follow.network.result.asResult
import com.dalnovik.follow.ui.msg.view.MsgScreenLambda5
import com.dalnovik.follow.ui.punchpoint.view.AddPunchPointScreenLambda62

class PmProjectAddViewModelShowStoreSelectDialog1(private val model: PmProjectAddViewModel, private val scenic: ScenicInfo) {


    suspend fun invokeSuspend() {
        model.handleResultWithData(
            model.repository.storeAll().asResult(),
            onSuccess = MsgScreenLambda5(25, model, scenic),
            onError = AddPunchPointScreenLambda62(8)
        )
    }


}
