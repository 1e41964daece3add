package com.dalnovik.follow.di

import org.koin.dsl.module

/** 微信分享 */
val wechatShareModule = module(moduleDeclaration = AppModuleDeclaration(13))
