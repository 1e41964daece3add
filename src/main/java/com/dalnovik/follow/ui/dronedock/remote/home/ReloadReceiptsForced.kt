/*
 * Calls loadReceipts with true, unlike reloadReceipts, which relies on the default argument.
 */
package com.dalnovik.follow.ui.dronedock.remote.home

suspend fun reloadReceiptsForced(vm: RemoteDronePaymentViewModel) {
                            vm.loadReceipts(true)
                        }
