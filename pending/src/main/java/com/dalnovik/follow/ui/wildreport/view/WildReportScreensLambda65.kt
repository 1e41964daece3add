/*
 * Wraps a size and a column-content lambda and sends them to one of four helpers from three
 * packages, chosen by classId, along with the caller's ColumnScope, composer and Int. All three
 * casts run before the branch, so every classId needs a ColumnScope as the first argument.
 */
package com.dalnovik.follow.ui.wildreport.view

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composer
import com.dalnovik.follow.ui.payment.view.lambda_79mjptdZL_H7dRWjvq58Y3PS1is
import com.dalnovik.follow.ui.payment.view.lambda_iG8y64OFgXbFf5GBN5t2TmI45Xk
import com.dalnovik.follow.ui.scenicmaterials.remote.lambda_71oTsQd8if2JCYmKFWNMcDm1fT4

class WildReportScreensLambda65(
    private val size: Float,
    private val content: Function3<ColumnScope, Composer, Int, Unit>,
    private val classId: Int
) : (Any?, Any?, Any?) -> Any? {

    override fun invoke(value: Any?, composerValue: Any?, changedValue: Any?): Any? {
        val columnScope = value as ColumnScope
        val composer = composerValue as Composer
        // Every branch passes this on as descriptor. Here the runtime value is passed, not a
        // captured one.
        val intValue = changedValue as Int
        when (classId) {
            0 -> return lambda_HUORGYUZhNOsQFNYIo9KkZ0tCJo(
                size = size,
                content = content,
                columnScope = columnScope,
                composer = composer,
                descriptor = intValue
            )
            1 -> return lambda_iG8y64OFgXbFf5GBN5t2TmI45Xk(
                size = size,
                content = content,
                columnScope = columnScope,
                composer = composer,
                descriptor = intValue
            )
            2 -> return lambda_79mjptdZL_H7dRWjvq58Y3PS1is(
                size = size,
                content = content,
                columnScope = columnScope,
                composer = composer,
                descriptor = intValue
            )
            else -> return lambda_71oTsQd8if2JCYmKFWNMcDm1fT4(
                size = size,
                content = content,
                columnScope = columnScope,
                composer = composer,
                descriptor = intValue
            )
        }
    }
}
