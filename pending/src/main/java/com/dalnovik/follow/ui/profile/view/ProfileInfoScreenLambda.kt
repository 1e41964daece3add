/*
 * Captures the full argument set of ProfileInfoScreen so the screen can be called again later with
 * a Composer. invoke passes the 46 stored values positionally, then the Composer from p1, five
 * changed words and two defaults words. Only the first changed word gets bit 0 set, and all five
 * go through updateChangedFlags. The field order has to mirror ProfileInfoScreen's parameter list,
 * because swapping two fields of the same type, such as two LocalTime or two String fields, would
 * still compile.
 */
package com.dalnovik.follow.ui.profile.view

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import java.time.LocalDate
import java.time.LocalTime

// Re-runs ProfileInfoScreen with the captured arguments when its recompose scope restarts.
class ProfileInfoScreenLambda(
    private val onBack: () -> Unit,
    private val title: String,
    private val subtitle: String,
    private val phone: String,
    private val address: String,
    private val tags: List<String>,
    private val verified: Boolean,
    private val avatarUrl: String,
    private val onEdit: () -> Unit,
    private val onPhoneClick: (String) -> Unit,
    private val onAddressClick: (String) -> Unit,
    private val onTagClick: (String) -> Unit,
    private val badges: List<String>,
    private val certificates: List<String>,
    private val onAvatarClick: (String) -> Unit,
    private val onRatingClick: (String) -> Unit,
    private val onStatusClick: (String) -> Unit,
    private val onMoreClick: (String) -> Unit,
    private val openTime: LocalTime,
    private val closeTime: LocalTime,
    private val breakStart: LocalTime,
    private val breakEnd: LocalTime,
    private val workDays: Set<String>,
    private val onSave: () -> Unit,
    private val onCancel: () -> Unit,
    private val onDelete: () -> Unit,
    private val onConfirm: () -> Unit,
    private val onSelectCategory: (Int) -> Unit,
    private val categories: List<String>,
    private val onSelectRegion: (String) -> Unit,
    private val onRefresh: () -> Unit,
    private val maxCount: Int,
    private val onLimitChange: (Int) -> Unit,
    private val extras: Map<String, String>,
    private val birthday: LocalDate,
    private val onBirthdayChange: (LocalDate) -> Unit,
    private val onDatePick: () -> Unit,
    private val onGenderChange: (String) -> Unit,
    private val onLevelChange: (String) -> Unit,
    private val enabled: Boolean,
    private val onToggle: () -> Unit,
    private val images: List<String>,
    private val onAddImage: () -> Unit,
    private val onRemoveImage: () -> Unit,
    private val onPreview: () -> Unit,
    private val readOnly: Boolean,
    private val changed: Int,
    private val changed1: Int,
    private val changed2: Int,
    private val changed3: Int,
    private val changed4: Int,
    private val defaults: Int,
    private val defaults1: Int,
) : Function2<Any?, Any?, Unit> {

    // p1 must be the Composer; any other value fails the cast below.
    override fun invoke(
        p1: Any?,
        p2: Any?
    ) {
        // Compose packs change state for up to ten parameters per changed word and default bits
        // for up to 31 parameters per defaults word. So 46 parameters give ceil(46/10) = 5 changed
        // words and ceil(46/31) = 2 defaults words, and adding or removing a parameter can change
        // these counts. The 1 ORed into changed lands only in the first word, setting the lowest
        // bit, which forces the call to run.
        com.dalnovik.follow.ui.profile.view.ProfileInfoScreen(
            onBack,
            title,
            subtitle,
            phone,
            address,
            tags,
            verified,
            avatarUrl,
            onEdit,
            onPhoneClick,
            onAddressClick,
            onTagClick,
            badges,
            certificates,
            onAvatarClick,
            onRatingClick,
            onStatusClick,
            onMoreClick,
            openTime,
            closeTime,
            breakStart,
            breakEnd,
            workDays,
            onSave,
            onCancel,
            onDelete,
            onConfirm,
            onSelectCategory,
            categories,
            onSelectRegion,
            onRefresh,
            maxCount,
            onLimitChange,
            extras,
            birthday,
            onBirthdayChange,
            onDatePick,
            onGenderChange,
            onLevelChange,
            enabled,
            onToggle,
            images,
            onAddImage,
            onRemoveImage,
            onPreview,
            readOnly,
            p1 as Composer,
            updateChangedFlags(changed or 1),
            updateChangedFlags(changed1),
            updateChangedFlags(changed2),
            updateChangedFlags(changed3),
            updateChangedFlags(changed4),
            defaults,
            defaults1,
        )
    }
}
