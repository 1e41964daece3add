/*
 * Bundles three captured values with a branch number so that one object can serve as a
 * four-argument callback for several call sites. Branches 0 and 2, and the default branch, read
 * the arguments as a lazy-list item call: scope, index, composer and change mask. They pass the
 * captured list and its state or callback to a composable item function. Branch 1 instead starts
 * an upload through the captured UploadManager's aliyunOSSUtil and context. Each cast succeeds
 * only if classId matches the types stored in first, second and third.
 */
package com.dalnovik.follow.ui.wildreport.view

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import com.dalnovik.follow.network.manager.UploadManager
import com.dalnovik.follow.network.model.entity.UploadTaskEntity
import com.dalnovik.follow.network.model.response.AliyunOSSResponse
import com.dalnovik.follow.ui.scenicmaterials.remote.remoteScenicMaterialsSheetItemContent
import com.dalnovik.follow.ui.travelalbum.view.createTravelAlbumModalItemContent
import com.dalnovik.follow.utils.AliyunUploadTaskRegistry

// classId picks which captured lambda body runs.
class WildReportScreensLambda187(
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val classId: Int,
) : (Any?, Any?, Any?, Any?) -> Any? {

    /**
     * Constructor for the travel-album case: it stores the list in first and the state in second,
     * and fixes classId at 3 so the call falls to the else branch, which expects exactly that
     * layout.
     */
    constructor(state: MutableState<*>, list: List<*>, function: Function1<*, *>) : this(list, state, function, 3)

    override fun invoke(p1: Any?, p2: Any?, p3: Any?, p4: Any?): Any? {
        when (classId) {
            0 -> {
                val scope = p1 as LazyItemScope
                val index = p2 as Int
                val composer = p3 as Composer
                val changed = p4 as Int
                // Branch 0 expects both second and third to be MutableState; a capture of the
                // wrong type fails here with ClassCastException, not at construction.
                val state = second as MutableState<*>
                val otherState = third as MutableState<*>
                return wildReportListItemContent(first as List<*>, state, otherState, scope, index, composer, changed)
            }
            1 -> {
                val response = p1 as AliyunOSSResponse
                val attempt = p2 as AliyunUploadTaskRegistry.Attempt
                val function = p3 as Function1<*, *>
                val function1 = p4 as Function1<*, *>
                // Branch 1 does not follow the lazy-list pattern: p1 to p4 are an OSS response, an
                // attempt record and two callbacks. The util and the context are read from the
                // manager at call time.
                val manager = first as UploadManager
                val aliyunOSSUtil = manager.aliyunOSSUtil
                val context = manager.context
                aliyunOSSUtil.uploadFile(second as UploadTaskEntity, attempt, response, third as Function2<*, *, *>, function, function1, context)
                // Returns Unit so that callers of the generic Any? signature still get a value.
                return Unit
            }
            2 -> {
                val scope = p1 as LazyItemScope
                val index = p2 as Int
                val composer = p3 as Composer
                val changed = p4 as Int
                // second is cast to a nullable Int, so a null capture is passed through.
                return remoteScenicMaterialsSheetItemContent(first as List<*>, second as Int?, third as Function1<*, *>, scope, index, composer, changed)
            }
            else -> {
                val scope = p1 as LazyItemScope
                val index = p2 as Int
                val composer = p3 as Composer
                val changed = p4 as Int
                val list = first as List<*>
                val state = second as MutableState<*>
                // Unlike branch 0, the call passes the function before the state.
                return createTravelAlbumModalItemContent(list, third as Function1<*, *>, state, scope, index, composer, changed)
            }
        }
    }
}
