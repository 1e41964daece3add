package com.dalnovik.follow.ui.setting.navigation

import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.compose.composable
import androidx.navigation.navArgument
import com.dalnovik.follow.ui.setting.view.AgreementRoute

/** 协议页：openers pass agreement_url and agreement_name as query values, which AgreementViewModel reads. */
@Suppress("UNUSED_PARAMETER")
fun NavGraphBuilder.agreementGraph(navController: NavHostController) {
    composable(
        route = "agreement?agreement_url={agreement_url}&agreement_name={agreement_name}",
        arguments = listOf(
            navArgument("agreement_url") { type = NavType.StringType; defaultValue = "" },
            navArgument("agreement_name") { type = NavType.StringType; defaultValue = "" },
        ),
    ) { AgreementRoute() }
}
