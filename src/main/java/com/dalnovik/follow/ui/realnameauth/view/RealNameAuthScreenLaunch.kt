package com.dalnovik.follow.ui.realnameauth.view

import kotlinx.coroutines.CoroutineScope

// Effect block started by RealNameAuthScreen; it does no work.
val realNameAuthScreenLaunch: suspend CoroutineScope.() -> Unit = {}
