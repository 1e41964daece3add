/*
 * Defines voiceCallModule, a Koin module built by passing 12 to AppModuleDeclaration.
 */
package com.dalnovik.follow.di

import org.koin.dsl.module

val voiceCallModule = module(moduleDeclaration = AppModuleDeclaration(12))
