package com.dalnovik.follow.ui.dronedock.remote

import androidx.compose.runtime.internal.composableLambdaInstance

// Shared instance of the back button content, created once under its group key.
val returnButtonLambda = composableLambdaInstance(-211639191, false, returnButtonContent)
