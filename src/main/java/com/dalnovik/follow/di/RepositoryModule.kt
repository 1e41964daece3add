/*
 * Registers one singleton, NetWorkRepository, whose constructor argument is resolved from the
 * container when first requested.
 */
package com.dalnovik.follow.di

import com.dalnovik.follow.network.repository.NetWorkRepository
import org.koin.core.module.Module
import org.koin.dsl.module

val repositoryModule: Module =
    module { // Network 层
        single<NetWorkRepository> { NetWorkRepository(get()) }
    }
