/*
 * Makes the same loadProjects call as reloadProjects and adds no extra logic.
 */
package com.dalnovik.follow.ui.dronedock.remote.home

suspend fun reloadProjectsAgain(vm: RemoteDronePaymentViewModel) {
                            vm.loadProjects()
                        }
