/*
 * Reloads projects through the view model and suspends until the load returns.
 */
package com.dalnovik.follow.ui.dronedock.remote.home

suspend fun reloadProjects(vm: RemoteDronePaymentViewModel) {
                            vm.loadProjects()
                        }
