/*
 * Lets a city chosen in the UI be passed to WithdrawalSettingsViewModel.onCitySelect through a
 * one-argument function reference.
 */
package com.dalnovik.follow.ui.withdrawal.view

import com.dalnovik.follow.network.model.response.AreasResponse
import com.dalnovik.follow.ui.withdrawal.viewmodel.WithdrawalSettingsViewModel
import kotlin.jvm.internal.FunctionReferenceImpl

private class CitySelectReference(
    arity: Int,
    receiver: Any?,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int,
) : FunctionReferenceImpl(arity, receiver, owner, name, signature, flags),
    Function1<AreasResponse.City, Unit> {

    /**
     * Casts the receiver to WithdrawalSettingsViewModel, so this throws ClassCastException if the
     * reference was built with any other receiver.
     */
    override fun invoke(p1: AreasResponse.City) {
        (receiver as WithdrawalSettingsViewModel).onCitySelect(p1)
    }
}
