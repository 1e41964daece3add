/*
 * Draws a QR code as black dots on a rounded, colored background, and opens the system media
 * picker through a UI-less fragment. The two picker helpers wrap their lambdas in a
 * MediaPickerPathsCallback and delegate to launch. launch checks the activity and the count, then
 * adds a SystemMediaPickerFragment whose arguments carry the type, count and camera flag. It then
 * stores the callbacks in that fragment's MediaPickerState view model and waits for a
 * MEDIA_PICKER_RESULT fragment result. The fragment is committed first, so the view model and
 * listener attach to a live fragment.
 */
package com.dalnovik.follow.utils

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.os.Bundle
import androidx.core.graphics.createBitmap
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.viewModels
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import com.hjq.toast.Toaster

object ToastUtils {

    /**
     * 生成样式化（圆角、圆点）的二维码 Bitmap
     * @param content 二维码内容
     * @param size 二维码尺寸
     * @param backgroundColor 二维码背景色
     * @param cornerRadius 背景圆角半径
     * @return 二维码 Bitmap
     */
    fun generateStyledQrBitmap(
        content: String,
        size: Int,
        backgroundColor: Int,
        cornerRadius: Float = 40f,
    ): Bitmap {
        // 1. 使用 ZXing 生成原始的二维码比特矩阵数据
        val writer = QRCodeWriter()
        // Width and height are both size, so each matrix cell is read as one bitmap pixel in the
        // loop below.
        val bitMatrix = writer.encode(content, BarcodeFormat.QR_CODE, size, size)

        // 2. 创建画布和画笔
        val bitmap = createBitmap(size, size)
        val paint = Paint().apply {
            isAntiAlias = true // 开启抗锯齿，让圆点边缘更平滑
        }
        val canvas = Canvas(bitmap)

        // 3. 绘制带圆角的彩色背景
        val rectF = RectF(0f, 0f, size.toFloat(), size.toFloat())
        paint.color = backgroundColor
        // The background fills the whole bitmap; only the corners stay transparent, cut by
        // cornerRadius (40 by default).
        canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, paint)

        // 4. 遍历比特矩阵，绘制圆点
        paint.color = android.graphics.Color.BLACK // 圆点颜色设为黑色，与背景形成对比
        for (x in 0 until size) {
            for (y in 0 until size) {
                // 如果该点为黑色（true），则在对应位置画一个小圆点
                if (bitMatrix.get(x, y)) {
                    // The dot sits at the pixel centre with diameter 1.5, wider than the 1-pixel
                    // step, so neighbouring dots overlap into connected shapes.
                    canvas.drawCircle(x + 0.5f, y + 0.5f, 0.75f, paint) // 调整半径以控制圆点大小
                }
            }
        }

        return bitmap
    }


    /** 多图（系统相册） */
    fun pickMultipleImages(
        activity: Activity,
        maxCount: Int,
        onResult: (ArrayList<String>?) -> Unit,
        onCancel: () -> Unit = {},
    ) {
        // The camera option is always on here.
        launch(
            activity,
            MediaType.IMAGE,
            maxCount,
            true,
            MediaPickerPathsCallback(onResult, onCancel))
    }

    /** 单个视频（系统相册） */
    fun pickSingleVideo(
        activity: Activity,
        onResult: (String?) -> Unit,
        onCancel: () -> Unit = {},
    ) {
        // The count is fixed at 1, and only the first returned path is passed on; an empty or null
        // list gives null.
        launch(
            activity,
            MediaType.VIDEO,
            1,
            true,
            MediaPickerPathsCallback({ paths -> onResult(paths?.firstOrNull()) }, onCancel))
    }

    /**
     * 通用相册选择器调用方法。
     *
     * 此方法会启动一个无UI的Fragment来处理图片选择逻辑，并通过回调返回结果。
     *
     * @param activity 调用此方法的上下文，需要是 FragmentActivity。
     * @param mediaType 指定要选择的媒体类型，例如 MediaType.IMAGE 或 MediaType.VIDEO。
     * @param maxSelectCount 最多可选择的数量，小于 1 时直接取消。
     * @param showCamera 是否允许拍摄。
     * @param callback 操作结果的回调接口。
     * @param uriResult 可选的 URI 结果回调。
     */
    fun launch(
        activity: Activity,
        mediaType: MediaType,
        maxSelectCount: Int,
        showCamera: Boolean = true,
        callback: MediaPickerCallback,
        uriResult: UriResultCallback? = null,
    ) {
        val safeActivity = activity as? FragmentActivity
        // A finishing or destroyed activity, or one whose state is already saved, cannot safely
        // take a fragment transaction, so the caller gets onCancel instead.
        if (safeActivity == null || safeActivity.isFinishing || safeActivity.isDestroyed || safeActivity.supportFragmentManager.isStateSaved) {
            Toaster.show("当前页面无法打开相册，请返回后重试")
            callback.onCancel()
            return
        }
        // maxSelectCount is the number still allowed; for example, 0 means the limit is reached
        // and the picker is cancelled.
        if (maxSelectCount < 1) {
            Toaster.show("已达到可选择数量上限")
            callback.onCancel()
            return
        }
        val supportFragmentManager = safeActivity.supportFragmentManager
        val tag = "system_media_picker"
        val existingFragment = supportFragmentManager.findFragmentByTag(tag)
        // If a picker with this tag is already attached, the new request is dropped and neither of
        // its callbacks is called.
        if (existingFragment != null) return

        val fragment = SystemMediaPickerFragment().apply {
            arguments = Bundle().apply {
                putString("type", mediaType.name)
                putInt("count", maxSelectCount)
                putBoolean("camera", showCamera)
            }
        }

        // commitNow attaches the fragment synchronously, so viewModels can be read on the next
        // line.
        supportFragmentManager.beginTransaction().add(fragment, tag).commitNow()

        fragment.viewModels<MediaPickerState>().value.also {
            it.callback = callback
            it.uriResult = uriResult
            it.initialized = true
        }
        // The picker sets MEDIA_PICKER_RESULT once a pick is done; the URIs, or else the imported
        // items, are handed to the caller here.
        supportFragmentManager.setFragmentResultListener(MEDIA_PICKER_RESULT, safeActivity) { _, _ ->
            val state = fragment.state
            // When uriResult is set, it receives the raw URIs; otherwise callback gets a copy of
            // CurrentMediaPreview.items.
            state.uriResult?.invoke(state.uris) ?: state.callback?.onResult(ArrayList(CurrentMediaPreview.items))
        }
    }

}
