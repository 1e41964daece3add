/*
 * Shows a consent dialog that cannot be dismissed by the back key or an outside tap, and reports
 * the user's choice through `listener`. `onCreateView` stores the binding and `onViewCreated` uses
 * it to make two bracketed terms clickable and to wire the exit and agree buttons. Term taps pass
 * a fixed URI to the listener without opening it, while both buttons notify the listener first and
 * then dismiss. `onStart` sizes and dims the window each time the dialog becomes visible. With no
 * listener set, taps do nothing beyond dismissing.
 */
package com.dalnovik.follow.ui.dialog

import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.core.net.toUri
import androidx.fragment.app.DialogFragment
import com.dalnovik.follow.R
import com.dalnovik.follow.databinding.DialogPrivacyPolicyBinding

class PrivacyPolicyDialogFragment : DialogFragment() {

    interface Listener {
        fun onAgree()

        fun onExit()

        fun onOpenPrivacyPolicy(uri: Uri)

        fun onOpenUserAgreement(uri: Uri)
    }

    /**
     * 弹窗消息监听及跳转事件监听
     */
    var listener: Listener? = null

    /**
     * 直接使用 viewBinding
     */
    private var _binding: DialogPrivacyPolicyBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 设置弹窗样式 去除标题并禁止返回关闭弹窗
        setStyle(STYLE_NO_TITLE, 0)
        // Blocks cancellation at the fragment level; `onStart` and the key listener in
        // `onViewCreated` repeat this on the dialog itself.
        isCancelable = false
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val binding = DialogPrivacyPolicyBinding.inflate(inflater, container, false)
        // Kept so `onViewCreated` can reach the views; it is nulled in `onDestroyView`, so the
        // `!!` accesses are only valid between these two callbacks.
        _binding = binding
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.apply {
            // 设置窗口背景为透明
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

            // 设置窗口宽度为屏幕宽度的 90%
            val width = (resources.displayMetrics.widthPixels * 0.90f).toInt()
            // The params are read, changed and assigned back, because the window applies them only
            // on assignment; a 1080 px wide screen gives 972 px.
            val params = attributes
            params.width = width
            attributes = params

            // 确保背景变暗效果可用
            clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            // Clearing and then adding leaves the flag set whatever the theme supplied, so
            // `setDimAmount` takes effect.
            addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)

            // 设置背景变暗程度，值越大越暗
            setDimAmount(0.5f)
        }
        // 弹窗外部点击不会关闭弹窗
        dialog?.setCanceledOnTouchOutside(false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // 绑定点击事件到具体文案
        val tvLinks = _binding!!.tvLinks
        val linkColor = requireContext().getColor(R.color.primary)
        val text =
            "在您使用本应用之前，请您务必审慎阅读、充分理解“用户协议”和“隐私政策”各条款内容。详细资料请阅读：《用户协议》 和 《隐私政策》。"
        val spannable = SpannableStringBuilder(text)

        // 点击事件处理
        val clickedHandler: (Int) -> Unit = { id ->
            when (id) {
                0 -> {/** 用户协议被点击 */
                    listener?.onOpenUserAgreement(
                        "https://api.service.example/h5/app/user-agreement".toUri()
                    )
                }

                1 -> {/** 隐私政策被点击 */
                    listener?.onOpenPrivacyPolicy(
                        "https://api.service.example/h5/app/privacy-policy".toUri()
                    )
                }
            }
        }

        // 用户协议的位置 包括《》
        val startUserAgreement = text.indexOf("《用户协议》")
        // The end is exclusive and includes both brackets. The earlier “用户协议” uses different
        // quotes, so `indexOf` finds the bracketed form. Both bracketed terms must stay in `text`,
        // since a -1 start would reach `setSpan`.
        val endUserAgreement = startUserAgreement + "《用户协议》".length
        // 隐私政策的位置 包括《》
        val startPrivacyPolicy = text.indexOf("《隐私政策》")
        val endPrivacyPolicy = startPrivacyPolicy + "《隐私政策》".length
        // 字段和文案组
        val spans = listOf(
            startUserAgreement to endUserAgreement,
            startPrivacyPolicy to endPrivacyPolicy
        )

        // 应用点击和样式
        spans.forEachIndexed { i, (start, end) ->
            spannable.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) = clickedHandler(i)
                override fun updateDrawState(ds: TextPaint) {
                    ds.apply {
                        color = linkColor
                        isUnderlineText = false // 设置为 false 即可去除下划线
                        typeface =
                            Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
                    }
                }
            }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        tvLinks.text = spannable
        // Without this movement method, a `ClickableSpan` never receives `onClick`; the
        // transparent highlight hides the press background.
        tvLinks.movementMethod = LinkMovementMethod.getInstance()
        tvLinks.highlightColor = Color.TRANSPARENT

        _binding!!.btnExit.setOnClickListener {
            listener?.onExit()
            dismiss()
        }

        // The listener runs before `dismiss`, while the fragment is still attached.
        _binding!!.btnAgree.setOnClickListener {
            listener?.onAgree()
            dismiss()
        }

        // 拦截返回键事件
        dialog?.setOnKeyListener { _, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
                // Only the back key's `ACTION_UP` is consumed; `ACTION_DOWN` and other keys return
                // false.
                true
            } else false
        }
    }
}
