package com.dalnovik.follow.di

import org.koin.dsl.module

/**
 * Each module passes a different number to AppModuleDeclaration: 10 here, 11 below.
 */
val voiceModule = module(moduleDeclaration = AppModuleDeclaration(10))
val utilModule = module(moduleDeclaration = AppModuleDeclaration(11))
