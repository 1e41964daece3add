package com.dalnovik.follow.di

import com.tencent.mmkv.MMKV

/** Key-value storage, as datastoreModule binds it. */
interface AppStorage

/** [AppStorage] on an MMKV instance and its cipher. */
class MMKVKeyValueDataSourceImpl(private val mmkv: MMKV, private val cipher: MMKVCipher) : AppStorage

/** Cipher for values kept in MMKV. */
class MMKVCipher(private val mmkv: MMKV)
