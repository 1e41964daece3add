/*
 * Makes the same generateCode call with no guard of its own, so each invocation runs it again.
 */
package com.dalnovik.follow.ui.dronedock.remote.home

suspend fun generateCodeOnce(vm: RemoteDronePaymentViewModel) {
                            vm.generateCode()
                        }
