/*
 * Delegates to the view model's generateCode and suspends until it completes.
 */
package com.dalnovik.follow.ui.dronedock.remote.home

suspend fun generateCode(vm: RemoteDronePaymentViewModel) {
                            vm.generateCode()
                        }
