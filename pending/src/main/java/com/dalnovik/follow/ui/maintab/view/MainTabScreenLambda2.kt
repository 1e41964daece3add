/*
 * Calls one of ten composables with a Composer taken from p1 and argument values captured at
 * construction; classId chooses which one. In most branches time holds the changed bitmask and
 * ssid the defaults bitmask. classId 7 reverses this: ssid carries the flags and time a count.
 * Branches 1, 5 and 8 pass their stored values through without adjustment. The file-wide Suppress
 * of visibility errors lets the file reference members that are not public, such as
 * ColumnScopeInstance.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.dalnovik.follow.ui.maintab.view

import androidx.compose.foundation.layout.ColumnScopeInstance
import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import com.dalnovik.follow.base.BaseViewModel
import com.dalnovik.follow.network.model.entity.AliveAlbumFileEntity
import com.dalnovik.follow.ui.album.view.albumDetailsContent
import com.dalnovik.follow.ui.alive.view.AlbumFileItem
import com.dalnovik.follow.ui.cloud.view.CloudFilePreviewScreen
import com.dalnovik.follow.ui.cooperationorder.view.BindAcquirerRoute
import com.dalnovik.follow.ui.cooperationorder.viewmodel.BindAcquirerViewModel
import com.dalnovik.follow.ui.invite.view.photographerInviteContent
import com.dalnovik.follow.ui.profile.view.OrderStatusCard
import com.dalnovik.follow.ui.training.view.TrainingAnswerCard
import com.dalnovik.follow.ui.travelalbum.model.TravelAlbumPreviewAsset
import com.dalnovik.follow.ui.travelalbum.view.travelAlbumPhotoPreviewDialogContent
import com.dalnovik.follow.ui.wildreport.view.WildReportSupplementRoute
import com.dalnovik.follow.ui.wildreport.viewmodel.WildReportSupplementViewModel

// One class shared by several recomposition lambdas; classId selects the body.
class MainTabScreenLambda2 : Function2<Any?, Any?, Any?> {
    /**
     * Chooses the branch. The constructors that do not take a classId fix it at 3, 7 or 8.
     */
    @JvmField val classId: Int
    /**
     * Always an Int index, passed first, or second in branches 1, 2 and 8.
     */
    @JvmField val currentTabIndex: Int
    /**
     * A generic slot. Depending on the branch it holds a callback, a String, a view model or a
     * preview asset.
     */
    @JvmField val onTabChanged: Any?
    @JvmField val currentString: Any?
    @JvmField val time: Int
    /**
     * Usually the defaults bitmask. For classIds 7 and 8 it holds the changed flags instead.
     */
    @JvmField val ssid: Int

    /**
     * A generic form. The changed flags go into time and the defaults into ssid, second into
     * onTabChanged and third into currentString.
     */
    constructor(index: Int, changed: Int, defaults: Int, second: Any?, third: Any?, classId: Int) {
        this.classId = classId
        this.currentTabIndex = index
        this.onTabChanged = second
        this.currentString = third
        this.time = changed
        this.ssid = defaults
    }

    /**
     * Fixes classId 3 and stores the text in onTabChanged and the action in currentString, which
     * is the order CloudFilePreviewScreen reads them in.
     */
    constructor(index: Int, changed: Int, defaults: Int, text: String, action: Function0<Unit>) {
        this.classId = 3
        this.currentString = action
        this.onTabChanged = text
        this.currentTabIndex = index
        this.time = changed
        this.ssid = defaults
    }

    /**
     * Fixes classId 7. The count goes into time and the changed flags into ssid, the reverse of
     * the other constructors, which is why branch 7 reads its flags from ssid.
     */
    constructor(index: Int, selected: Set<*>, count: Int, onSelect: Function1<Any?, Unit>, changed: Int) {
        this.classId = 7
        this.currentTabIndex = index
        this.currentString = selected
        this.time = count
        this.onTabChanged = onSelect
        this.ssid = changed
    }

    /**
     * Puts the view model in onTabChanged and the action in currentString, matching the route
     * branches 4 and else.
     */
    constructor(index: Int, action: Function0<Unit>, model: BaseViewModel, changed: Int, defaults: Int, classId: Int) {
        this.classId = classId
        this.currentTabIndex = index
        this.currentString = action
        this.onTabChanged = model
        this.time = changed
        this.ssid = defaults
    }

    /**
     * Fixes classId 8. The count goes into time and the changed flags into ssid, which branch 8
     * passes straight through.
     */
    constructor(asset: TravelAlbumPreviewAsset, index: Int, count: Int, action: Function0<Unit>, changed: Int) {
        this.classId = 8
        this.onTabChanged = asset
        this.currentTabIndex = index
        this.time = count
        this.currentString = action
        this.ssid = changed
    }

    /**
     * Suits branches that read a callback from onTabChanged and their main value from
     * currentString, such as 2 and 6.
     */
    constructor(target: Any?, index: Int, onSelect: Function1<Any?, Unit>, changed: Int, defaults: Int, classId: Int) {
        this.classId = classId
        this.currentString = target
        this.currentTabIndex = index
        this.onTabChanged = onSelect
        this.time = changed
        this.ssid = defaults
    }

    /**
     * The function casts are checked only against the erased Function type.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?): Any? {
        return when (classId) {
            0 -> {
                val composer = p1 as Composer
                // p2 is cast but unused. The flags come from the captured time instead.
                p2 as Int
                // time or 1 sets bit 0 of the captured flags (6 becomes 7) before
                // updateChangedFlags adjusts them. ssid is passed as the defaults mask.
                BottomTabNavigation(currentTabIndex, onTabChanged as Function1<Any?, Unit>, currentString as Function0<Unit>, composer, updateChangedFlags(time or 1), ssid)
                Unit
            }
            1 -> {
                val composer = p1 as Composer
                val changed = p2 as Int
                // Unlike most branches, this one uses the changed value from p2 and passes time
                // and ssid as ordinary arguments.
                albumDetailsContent(currentString as ColumnScopeInstance, currentTabIndex, onTabChanged as Function1<Any?, Unit>, time, ssid, composer, changed)
            }
            2 -> {
                val composer = p1 as Composer
                p2 as Int
                AlbumFileItem(currentString as AliveAlbumFileEntity, currentTabIndex, onTabChanged as Function1<Any?, Unit>, composer, updateChangedFlags(time or 1), ssid)
                Unit
            }
            3 -> {
                val composer = p1 as Composer
                p2 as Int
                CloudFilePreviewScreen(currentString as Function0<Unit>, onTabChanged as String, currentTabIndex, composer, updateChangedFlags(time or 1), ssid)
                Unit
            }
            4 -> {
                val composer = p1 as Composer
                p2 as Int
                BindAcquirerRoute(currentTabIndex, currentString as Function0<Unit>, onTabChanged as BindAcquirerViewModel, composer, updateChangedFlags(time or 1), ssid)
                Unit
            }
            5 -> {
                val composer = p1 as Composer
                p2 as Int
                // time and ssid are passed unadjusted, and the branch returns the function's own
                // result.
                photographerInviteContent(currentTabIndex, onTabChanged as String, currentString as Modifier, composer, time, ssid)
            }
            6 -> {
                val composer = p1 as Composer
                p2 as Int
                OrderStatusCard(currentTabIndex, onTabChanged as Function1<Any?, Unit>, currentString as Modifier, composer, updateChangedFlags(time or 1), ssid)
                Unit
            }
            7 -> {
                val composer = p1 as Composer
                p2 as Int
                // No defaults mask is passed here, and the changed flags come from ssid.
                TrainingAnswerCard(currentTabIndex, currentString as Set<*>, time, onTabChanged as Function1<Any?, Unit>, composer, updateChangedFlags(ssid or 1))
                Unit
            }
            8 -> {
                val composer = p1 as Composer
                p2 as Int
                // ssid is passed as-is as the changed flags, without setting bit 0.
                travelAlbumPhotoPreviewDialogContent(onTabChanged as TravelAlbumPreviewAsset, currentTabIndex, time, currentString as Function0<Unit>, composer, ssid)
            }
            else -> {
                val composer = p1 as Composer
                p2 as Int
                // This branch is reached for classId 9 and any unlisted value, so the constructor
                // must have stored a WildReportSupplementViewModel in onTabChanged.
                WildReportSupplementRoute(currentTabIndex, currentString as Function0<Unit>, onTabChanged as WildReportSupplementViewModel, composer, updateChangedFlags(time or 1), ssid)
                Unit
            }
        }
    }
}
