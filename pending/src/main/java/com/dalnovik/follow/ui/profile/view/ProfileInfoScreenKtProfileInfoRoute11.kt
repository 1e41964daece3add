package com.dalnovik.follow.ui.profile.view

import com.dalnovik.follow.ui.profile.viewmodel.ProfileInfoViewModel

import kotlinx.coroutines.CoroutineScope

// Coroutine body started by ProfileInfoRoute: loads the profile info.
class `ProfileInfoScreenKt$ProfileInfoRoute$1$1`(
	@JvmField val `$viewModel`: ProfileInfoViewModel
) : suspend (CoroutineScope) -> Unit {
	/**
	 * The scope argument is unused. Each run of this coroutine calls getProfileInfo once.
	 */
	override suspend fun invoke(scope: CoroutineScope) {
		`$viewModel`.getProfileInfo()
	}
}
