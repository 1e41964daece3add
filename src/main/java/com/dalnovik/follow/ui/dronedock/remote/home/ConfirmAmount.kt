/*
 * Forwards to the view model's confirmAmountEdit and suspends the caller until that call returns.
 */
package com.dalnovik.follow.ui.dronedock.remote.home

suspend fun confirmAmount(vm: RemoteDronePaymentViewModel) {
                            vm.confirmAmountEdit()
                        }
