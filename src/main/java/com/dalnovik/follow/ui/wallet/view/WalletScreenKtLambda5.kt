/*
 * Runs the captured action. For classId 3 a null action does nothing; for any other classId it
 * throws NullPointerException.
 */
package com.dalnovik.follow.ui.wallet.view

class WalletScreenKtLambda5(
    private val action: Function0<Unit>?,
    private val classId: Int
) : Function0<Unit> {
    override fun invoke() {
        when (classId) {
            3 -> action?.invoke()
            else -> action!!.invoke()
        }
    }
}
