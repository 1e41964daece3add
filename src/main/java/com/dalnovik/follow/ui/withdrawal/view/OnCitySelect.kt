/*
 * Bound function reference whose invoke casts its argument to AreasResponse.City and its bound
 * receiver to WithdrawalSettingsViewModel, then calls onCitySelect and returns Unit. Either cast
 * throws ClassCastException on any other type.
 */
package com.dalnovik.follow.ui.withdrawal.view

import com.dalnovik.follow.network.model.response.AreasResponse
import com.dalnovik.follow.ui.withdrawal.viewmodel.WithdrawalSettingsViewModel
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.FunctionReferenceImpl

class OnCitySelect(
    arity: Int,
    boundReceiver: Any?,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int
) : FunctionReferenceImpl(arity, boundReceiver, owner, name, signature, flags), Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        val city = p1 as AreasResponse.City
        (receiver as WithdrawalSettingsViewModel).onCitySelect(city)
        return Unit
    }
}
