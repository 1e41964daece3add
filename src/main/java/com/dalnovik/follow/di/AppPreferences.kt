package com.dalnovik.follow.di

/** Preferences read and written through [AppStorage], as datastoreModule binds them. */
interface AppPreferences

class AppPreferencesImpl(private val dataSource: AppStorage) : AppPreferences
