package com.dalnovik.follow.ui.deregistration

/** How a login reached DeregistrationCoordinator.finishLogin; an account switch does its own navigation. */
enum class DeregistrationLoginSource { PASSWORD, SMS, ACCOUNT_SELECTION, ACCOUNT_SWITCH }
