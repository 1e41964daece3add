package com.dalnovik.follow.component.loading

/**
 * Who holds the global loading overlay: the manual flag set by showLoading/hideLoading, and one
 * token per acquire(). The overlay shows while either holds it.
 */
class LoadingOwnership(private val onChange: (Boolean) -> Unit) {
    var active = false
    val owners = mutableSetOf<Any>()

    @Synchronized
    fun publish() = onChange(active || owners.isNotEmpty())

    @Synchronized
    fun release(token: Any) {
        if (owners.remove(token)) publish()
    }
}
