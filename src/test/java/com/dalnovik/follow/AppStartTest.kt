package com.dalnovik.follow

import androidx.test.core.app.ApplicationProvider
import com.dalnovik.follow.ui.login.viewmodel.LoginViewModel
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner

/** The start: the manifest's App starts Koin with the app's modules, so the login job's view model resolves. */
@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    @Test
    fun appStartsKoinWithTheAppModules() {
        ApplicationProvider.getApplicationContext<App>()
        assertNotNull(GlobalContext.get().get<LoginViewModel>())
    }
}
