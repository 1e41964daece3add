/*
 * Handles two kinds of result for the submit view model, chosen by classId: a map of permission
 * grants, or a single video string that is passed to addVideos as a one-element list.
 */
package com.dalnovik.follow.ui.wildreport.view

import com.hjq.toast.Toaster
import com.dalnovik.follow.ui.wildreport.viewmodel.WildReportSubmitViewModel

class WildReportScreensLambda58(
    private val model: WildReportSubmitViewModel,
    private val classId: Int
) : (Any?) -> Any? {

    override fun invoke(value: Any?): Any? {
        when (classId) {
            0 -> {
                val it = value as Map<*, *>
                val iterable = it.values
                val any =
                    if (iterable is Collection<*> && iterable.isEmpty()) false else iterable.any { granted -> granted as Boolean }
                if (any) {
                    model.refreshLocation()
                    return Unit
                }
                Toaster.show("需要定位权限才能提交举报")
                return Unit
            }
            else -> {
                val uri = value as String
                model.addVideos(listOf(uri))
                return Unit
            }
        }
    }
}
