package com.dalnovik.follow.utils

import com.hjq.toast.Toaster

/** App 提示。 */
object FollowToast {
    fun show(message: CharSequence?) = Toaster.show(message)

    fun showError(message: CharSequence?) = Toaster.show(message)
}
