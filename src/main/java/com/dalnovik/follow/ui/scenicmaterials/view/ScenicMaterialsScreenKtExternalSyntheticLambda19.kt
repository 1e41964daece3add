/*
 * Both classId branches run the same assignment, so state ends up holding either null or a
 * non-empty id.
 */
package com.dalnovik.follow.ui.scenicmaterials.view

import androidx.compose.runtime.MutableState
import com.dalnovik.follow.ui.scenicmaterials.data.ScenicMaterialRoute

// Stores the route's id, or null when the id is empty.
class ScenicMaterialsScreenKtExternalSyntheticLambda19(
    val route: ScenicMaterialRoute,
    val state: MutableState<String?>,
    val classId: Int,
) : Function0<Unit> {

    override fun invoke() {
        when (classId) {
            0 -> {
                val id = route.id
                // Only a length of zero maps to null; an id of one space has length 1 and is
                // stored as it is.
                state.value = if (id.length == 0) null else id
            }
            else -> {
                val id = route.id
                state.value = if (id.length == 0) null else id
            }
        }
    }
}
