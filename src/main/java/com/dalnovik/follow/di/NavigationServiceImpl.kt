package com.dalnovik.follow.di

/** Navigation service over a route registry, as navigationModule binds it. */
class NavigationServiceImpl(private val routerRegistry: RouterRegistry)

/** The routes the navigation service knows. */
class RouterRegistry
