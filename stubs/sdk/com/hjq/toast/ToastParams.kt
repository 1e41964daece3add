// Stand-in for hjq Toaster's ToastParams (com.hjq.toast, not served by any registry): the fields
// the app sets before Toaster.show(params).
package com.hjq.toast

class ToastParams {
    @JvmField var text: CharSequence? = null
    /** 0 = short, 1 = long, as android.widget.Toast. */
    @JvmField var duration: Int = 0
}
