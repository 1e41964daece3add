/*
 * Forwards a refresh request and its readOnly flag to the view model.
 */
package com.dalnovik.follow.ui.deregistration

internal fun refreshDeregistrationRoute(
    vm: DeregistrationViewModel,
    readOnly: Boolean,
) {
    vm.refresh(readOnly)
}
