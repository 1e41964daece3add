// TEMPORARY (lead's start branch only, never to land): stands for the two entries of pending
// RemoteDroneModules.kt until their screens compile.
package com.dalnovik.follow.ui.dronedock.remote

import androidx.compose.runtime.Composable

@Composable
fun RemoteDroneDockEntry(onBack: () -> Unit, onExit: () -> Unit = {}) {}

@Composable
fun RemoteScenicMaterialsEntry(onBack: () -> Unit) {}
