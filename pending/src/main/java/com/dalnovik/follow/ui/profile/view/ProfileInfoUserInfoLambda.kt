/*
 * Replays UserInfoView with its fourteen captured arguments, taking the Composer from the first
 * invoke argument.
 */
package com.dalnovik.follow.ui.profile.view

import android.content.Context
import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags

class ProfileInfoUserInfoLambda(
    private val context: Context,
    private val name: String,
    private val onClick: (String) -> Unit,
    private val subtitle: String,
    private val phone: String,
    private val address: String,
    private val tags: List<String>,
    private val verified: Boolean,
    private val avatarUrl: String,
    private val onEdit: () -> Unit,
    private val onPhoneClick: (String) -> Unit,
    private val onAddressClick: (String) -> Unit,
    private val showEdit: Boolean,
    private val onDelete: () -> Unit,
    private val changed: Int,
    private val changed1: Int,
    private val defaults: Int,
) : Function2<Any?, Any?, Unit> {

    override fun invoke(p1: Any?, p2: Any?) {
        // Fourteen parameters need two changed words at ten per word, hence changed and changed1,
        // and only changed gets bit 0 ORed in. A single defaults word covers all fourteen
        // parameters, and the context field keeps its reference for as long as this object lives.
        com.dalnovik.follow.ui.profile.view.UserInfoView(
            context,
            name,
            onClick,
            subtitle,
            phone,
            address,
            tags,
            verified,
            avatarUrl,
            onEdit,
            onPhoneClick,
            onAddressClick,
            showEdit,
            onDelete,
            p1 as Composer,
            updateChangedFlags(changed or 1),
            updateChangedFlags(changed1),
            defaults,
        )
    }
}
