/*
 * Calls loadReceipts with its default argument and suspends until it returns.
 */
package com.dalnovik.follow.ui.dronedock.remote.home

suspend fun reloadReceipts(vm: RemoteDronePaymentViewModel) {
                            vm.loadReceipts()
                        }
