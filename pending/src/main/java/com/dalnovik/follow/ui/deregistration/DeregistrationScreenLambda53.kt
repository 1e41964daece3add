/*
 * Packs the arguments of two unrelated composables into one class so either can be called again
 * later with a Composer. Each public constructor fixes kind and stores its arguments in shared
 * slots, and invoke casts the slots back to the types that constructor stored. The first argument
 * is used as the Composer and the second is ignored. changed and defaults are passed on as
 * captured.
 */
package com.dalnovik.follow.ui.deregistration

import android.app.Activity
import androidx.compose.runtime.Composer
import com.dalnovik.follow.ui.realnameauth.view.realNameAuthAuditStatusLambda
import com.dalnovik.follow.ui.realnameauth.viewmodel.RealNameAuthUiState
import com.dalnovik.follow.ui.realnameauth.viewmodel.RealNameAuthViewModel

/** Recomposition restart for either the deregistration route ([kind] 0) or the real-name audit status ([kind] 1). */
class DeregistrationScreenLambda53 private constructor(
    val kind: Int,
    val titleOrUiState: Any?,
    val primaryFlag: Boolean,
    val onPrimary: Function0<Unit>,
    val onSecondary: Function0<Unit>,
    val contentOrViewModel: Any?,
    val secondaryFlag: Boolean,
    val bodyOrActivity: Any?,
    val changed: Int,
    val defaults: Int,
) : Function2<Any?, Any?, Any?> {

    /**
     * Sets kind 1 and stores the ui state in the title slot, the view model in the content slot
     * and the activity in the body slot, so the else branch of invoke can cast them back.
     */
    constructor(
        state: RealNameAuthUiState,
        viewModel: RealNameAuthViewModel,
        activity: Activity,
        primaryFlag: Boolean,
        secondaryFlag: Boolean,
        onPrimary: Function0<Unit>,
        onSecondary: Function0<Unit>,
        changed: Int,
        defaults: Int,
    ) : this(1, state, primaryFlag, onPrimary, onSecondary, viewModel, secondaryFlag, activity, changed, defaults)

    /**
     * Sets kind 0 and stores the title, content and body in the slots named for them.
     */
    constructor(
        title: String,
        primaryFlag: Boolean,
        onPrimary: Function0<Unit>,
        onSecondary: Function0<Unit>,
        content: Function3<Any?, Any?, Any?, Unit>,
        secondaryFlag: Boolean,
        body: Function3<Any?, Any?, Any?, Unit>,
        changed: Int,
        defaults: Int,
    ) : this(0, title, primaryFlag, onPrimary, onSecondary, content, secondaryFlag, body, changed, defaults)

    /**
     * The unchecked casts of the function slots depend on the constructor having set kind. A slot
     * holding the wrong type fails only when invoke runs, not when the instance is built.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?): Any? {
        return when (kind) {
            0 -> {
                val composer = p1 as Composer
                deregistrationRoute(
                    titleOrUiState as String,
                    primaryFlag,
                    onPrimary,
                    onSecondary,
                    contentOrViewModel as Function3<Any?, Any?, Any?, Unit>,
                    secondaryFlag,
                    bodyOrActivity as Function3<Any?, Any?, Any?, Unit>,
                    composer,
                    changed,
                    defaults,
                )
            }
            else -> {
                val composer = p1 as Composer
                realNameAuthAuditStatusLambda(
                    titleOrUiState as RealNameAuthUiState,
                    contentOrViewModel as RealNameAuthViewModel,
                    bodyOrActivity as Activity,
                    primaryFlag,
                    secondaryFlag,
                    onPrimary,
                    onSecondary,
                    composer,
                    changed,
                    defaults,
                )
            }
        }
    }
}
