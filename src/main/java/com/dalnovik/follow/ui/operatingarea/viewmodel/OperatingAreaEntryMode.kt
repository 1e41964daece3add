package com.dalnovik.follow.ui.operatingarea.viewmodel

/** Set from the route's "mode": a store admin sees its store's fences, a scenic admin those of the scenic area. */
enum class OperatingAreaEntryMode {
    STORE_ADMIN,
    SCENIC_ADMIN,
}
