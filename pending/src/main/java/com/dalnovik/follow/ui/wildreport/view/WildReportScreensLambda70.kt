/*
 * Sends a Context, a submit view model, an activity-result launcher and a state into one of two
 * composable helpers, chosen by classId. Branch 0 expects a ColumnScope as the first argument, and
 * any other id expects a LazyItemScope. Both branches pass on the runtime Int unchanged as value.
 */
package com.dalnovik.follow.ui.wildreport.view

import android.content.Context
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import com.dalnovik.follow.ui.wildreport.viewmodel.WildReportSubmitViewModel

/**
 * Only classId 0 selects the column branch; every other value, including negatives, takes the
 * lazy-item branch.
 */
class WildReportScreensLambda70(
    private val context: Context,
    private val model: WildReportSubmitViewModel,
    private val launcher: ManagedActivityResultLauncher<*, *>,
    private val state: State<*>,
    private val classId: Int
) : (Any?, Any?, Any?) -> Any? {

    override fun invoke(value: Any?, composerValue: Any?, changedValue: Any?): Any? {
        when (classId) {
            0 -> {
                val columnScope = value as ColumnScope
                val composer = composerValue as Composer
                // A value that is not an Int throws ClassCastException here, before any helper is
                // called.
                val intValue = changedValue as Int
                return lambda_g2VTkoTehX43mRf1OwZJAHlYuj4(
                    context = context,
                    model = model,
                    launcher = launcher,
                    state = state,
                    columnScope = columnScope,
                    composer = composer,
                    value = intValue
                )
            }
            else -> {
                // If the caller supplies a ColumnScope here, the cast throws ClassCastException
                // before the helper runs.
                val lazyItemScope = value as LazyItemScope
                val composer = composerValue as Composer
                val intValue = changedValue as Int
                return lambda_3OEzSzK5gf9dSjpAYUFXN70UwUA(
                    context = context,
                    model = model,
                    launcher = launcher,
                    state = state,
                    lazyItemScope = lazyItemScope,
                    composer = composer,
                    value = intValue
                )
            }
        }
    }
}
