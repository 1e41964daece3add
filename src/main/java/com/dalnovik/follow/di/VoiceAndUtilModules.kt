package com.dalnovik.follow.di

import org.koin.dsl.module

/**
 * Each module passes a different number to OtgModuleLambda: 10 here, 11 below.
 */
val voiceModule = module(moduleDeclaration = OtgModuleLambda(10))
val utilModule = module(moduleDeclaration = OtgModuleLambda(11))
