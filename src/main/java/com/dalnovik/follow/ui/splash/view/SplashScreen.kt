package com.dalnovik.follow.ui.splash.view

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.dalnovik.follow.R
import com.dalnovik.follow.ui.splash.viewmodel.SplashViewModel
import org.koin.compose.viewmodel.koinViewModel

/** 启动页：显示应用名，由 [SplashViewModel.initSplash] 在两秒后换到登录页。 */
@Composable
fun SplashRoute(viewModel: SplashViewModel = koinViewModel()) {
    LaunchedEffect(Unit) { viewModel.initSplash() }
    Box(Modifier.fillMaxSize().background(MaterialTheme.colorScheme.background), contentAlignment = Alignment.Center) {
        Text(stringResource(R.string.app_name), style = MaterialTheme.typography.headlineMedium)
    }
}
