/*
 * Loads receipts through the view model and suspends until the load returns.
 */
package com.dalnovik.follow.ui.dronedock.remote.home

suspend fun openReceipts(vm: RemoteDronePaymentViewModel) {
                            vm.loadReceipts()
                        }
