/*
 * Shows a toast whose text depends on the success flag.
 */
package com.dalnovik.follow.ui.punchpoint.view

import com.hjq.toast.Toaster

/** 二维码保存结果 Toast 提示 */
internal fun showQrSaveResult(success: Boolean) {
    Toaster.show(if (success) "二维码已保存" else "保存二维码失败")
}
