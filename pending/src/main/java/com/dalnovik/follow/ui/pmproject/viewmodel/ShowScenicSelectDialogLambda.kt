/*
 * Loads the scenic list for the given user on Dispatchers.IO and hands it to handleResultWithData
 * with the false flag and fewer callbacks than the save paths.
 */
package com.dalnovik.follow.ui.pmproject.viewmodel

import com.dalnovik.follow.network.result.asResult
import com.dalnovik.follow.ui.pmproject.view.PmProjectEditScreenLambda8
import com.dalnovik.follow.ui.punchpoint.view.AddPunchPointScreenLambda62
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flowOn

class ShowScenicSelectDialogLambda(
    private val model: PmProjectEditViewModel,
    private val userId: String,
) {
    operator fun invoke() {
        model.handleResultWithData(
            model.repository.storeManagerScenicList(userId).flowOn(Dispatchers.IO).asResult(),
            false,
            null,
            PmProjectEditScreenLambda8(model, 4),
            null,
            AddPunchPointScreenLambda62(10)
        )
    }
}
