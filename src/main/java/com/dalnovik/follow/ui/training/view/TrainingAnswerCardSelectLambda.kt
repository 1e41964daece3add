/*
 * Passes the captured index to onSelect. All three classId branches make the same call, so classId
 * changes nothing.
 */
package com.dalnovik.follow.ui.training.view

class TrainingAnswerCardSelectLambda(
    val onSelect: Function1<Int, Any?>,
    val index: Int,
    val classId: Int
) : Function0<Unit> {
    override fun invoke() {
        when (classId) {
            0 -> onSelect.invoke(index)
            1 -> onSelect.invoke(index)
            else -> onSelect.invoke(index)
        }
    }
}
