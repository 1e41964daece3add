package com.dalnovik.follow.di

import com.dalnovik.follow.network.networkModule
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * 说明：Koin 聚合模块
 * 用于统一组装应用依赖注入模块列表。
 */
val appKoinModules: List<Module> = listOf(
    module(moduleDeclaration = AppModuleDeclaration(0)),
    module(moduleDeclaration = AppModuleDeclaration(6)),
    networkModule,
    androidDatabaseModule,
    databaseModule,
    coroutineModule,
    datastoreModule,
    repositoryModule,
    uploadModule,
    otgModule,
    scenicQueueSocketModule,
    voiceCallModule,
    voiceModule,
    utilModule,
    wechatShareModule,
    navigationModule,
    viewModelModule
)
