/*
 * Builds the key-value stack on the default MMKV instance, which feeds both MMKVCipher and the
 * AppStorage data source that AppPreferences wraps.
 */
package com.dalnovik.follow.di

import com.tencent.mmkv.MMKV
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * 说明：Key-Value 存储模块。
负责封装 MMKV 并提供偏好读写接口。
 */
val datastoreModule: Module = module {

    single<MMKV> { MMKV.defaultMMKV() }

    single { MMKVCipher(mmkv = get()) }

    single<AppStorage> {
        MMKVKeyValueDataSourceImpl(get<MMKV>(), get<MMKVCipher>())
    }

    single<AppPreferences> { AppPreferencesImpl(dataSource = get()) }
}
