// Hand-written in place of the view-binding class generated from res/layout/dialog_privacy_policy.xml (no generator in this build).
package com.dalnovik.follow.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.dalnovik.follow.R

/** The view binding of res/layout/dialog_privacy_policy.xml (the Android Gradle plugin would generate it). */
class DialogPrivacyPolicyBinding private constructor(
    val root: View,
    val tvLinks: TextView,
    val btnExit: Button,
    val btnAgree: Button,
) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): DialogPrivacyPolicyBinding {
            val root = inflater.inflate(R.layout.dialog_privacy_policy, parent, false)
            if (attachToParent) parent?.addView(root)
            return DialogPrivacyPolicyBinding(
                root,
                root.findViewById<TextView>(R.id.tv_links)!!,
                root.findViewById<Button>(R.id.btn_exit)!!,
                root.findViewById<Button>(R.id.btn_agree)!!,
            )
        }
    }
}
