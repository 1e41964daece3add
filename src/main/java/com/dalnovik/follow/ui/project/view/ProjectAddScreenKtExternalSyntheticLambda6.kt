package com.dalnovik.follow.ui.project.view

import com.dalnovik.follow.network.model.response.ScenicSpotItem

class ProjectAddScreenKtExternalSyntheticLambda6(
    val callback: Function1<Any?, Any?>,
    val spotItem: ScenicSpotItem,
    val classId: Int
) : Function0<Any?> {

    /**
     * Any classId other than 0 and 4, including unknown ones, passes the whole ScenicSpotItem to
     * callback.
     */
    override fun invoke(): Any? {
        when (classId) {
            // These ids report the spot's id, the others the whole item.
            0, 4 -> {
                val id = spotItem.id
                callback.invoke(id)
            }
            else -> callback.invoke(spotItem)
        }
        return Unit
    }
}
