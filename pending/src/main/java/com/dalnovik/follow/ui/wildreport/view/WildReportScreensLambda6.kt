/*
 * Carries a risk-map view model, a state, a marker and a Context into one of two composable
 * helpers, chosen by classId. Both branches pass on the same four captured values plus the
 * composer and the runtime Int. They differ in the scope they expect as the first argument:
 * PaddingValues for 0 and LazyItemScope for 1.
 */
package com.dalnovik.follow.ui.wildreport.view

import android.content.Context
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import com.dalnovik.follow.ui.wildreport.model.WildReportMapMarker
import com.dalnovik.follow.ui.wildreport.viewmodel.WildReportRiskMapViewModel

/**
 * The primary constructor is private, so the two overloads below can only set classId to 0 or 1.
 */
class WildReportScreensLambda6 private constructor(
    private val model: WildReportRiskMapViewModel,
    private val state: State<*>,
    private val marker: WildReportMapMarker,
    private val context: Context,
    private val classId: Int
) : (Any?, Any?, Any?) -> Any? {

    /**
     * The overloads differ only in parameter order: putting marker first selects classId 1, the
     * LazyItemScope branch, while putting model first selects 0.
     */
    constructor(
        marker: WildReportMapMarker,
        model: WildReportRiskMapViewModel,
        context: Context,
        state: State<*>
    ) : this(model, state, marker, context, 1)

    constructor(
        model: WildReportRiskMapViewModel,
        state: State<*>,
        marker: WildReportMapMarker,
        context: Context
    ) : this(model, state, marker, context, 0)

    override fun invoke(value: Any?, composerValue: Any?, changedValue: Any?): Any? {
        when (classId) {
            0 -> {
                val values = value as PaddingValues
                val composer = composerValue as Composer
                // Unlike the captured fields, this runtime Int is passed on as marker_value. A
                // value that is not an Int throws ClassCastException before the helper runs.
                val intValue = changedValue as Int
                return lambda_1Zc7z8gvwxm3WHiSPaAclS0g1ig(
                    model = model,
                    state = state,
                    marker = marker,
                    context = context,
                    values = values,
                    composer = composer,
                    marker_value = intValue
                )
            }
            else -> {
                val item = value as LazyItemScope
                val composer = composerValue as Composer
                val intValue = changedValue as Int
                return lambda_b433nQnReRG6Euce1yPrHYe0xhk(
                    marker = marker,
                    model = model,
                    context = context,
                    state = state,
                    item = item,
                    composer = composer,
                    marker_value = intValue
                )
            }
        }
    }
}
