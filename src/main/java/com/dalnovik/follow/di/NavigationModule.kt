/*
 * Registers a NavigationServiceImpl singleton over the Koin-resolved router registry, looked up
 * only by that concrete type.
 */
package com.dalnovik.follow.di

import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * 说明：导航协调模块。
基于路由注册表提供导航服务，供页面与平台侧统一使用。
 */
val navigationModule: Module = module {

    single<NavigationServiceImpl> {
        NavigationServiceImpl(
            routerRegistry = get(),
        )
    }
}
