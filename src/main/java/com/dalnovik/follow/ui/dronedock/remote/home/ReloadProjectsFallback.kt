/*
 * Also calls loadProjects directly and adds no condition or error handling of its own.
 */
package com.dalnovik.follow.ui.dronedock.remote.home

suspend fun reloadProjectsFallback(vm: RemoteDronePaymentViewModel) {
                            vm.loadProjects()
                        }
