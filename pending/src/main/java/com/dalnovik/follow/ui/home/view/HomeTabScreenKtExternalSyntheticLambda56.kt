/*
 * Packs one of four Compose content callbacks into a single three-argument function object. Each
 * constructor stores five captured values and fixes `$r8$classId` to 0, 1, 2 or 3. Later, invoke
 * casts the scope, composer and change-flag arguments and hands everything to the matching screen
 * function. The same slots hold different types depending on the constructor, so each branch's
 * casts must agree with the constructor that set that id. A mismatch fails with ClassCastException
 * when the callback is invoked, not when it is built.
 */
package com.dalnovik.follow.ui.home.view

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

import com.dalnovik.follow.ui.album.view.AlbumDetailsScreenKt
import com.dalnovik.follow.ui.album.viewmodel.AlbumDetailsViewModel
import com.dalnovik.follow.ui.deregistration.DeregistrationFlowState
import com.dalnovik.follow.ui.deregistration.DeregistrationScreenKt
import com.dalnovik.follow.ui.travelalbum.model.TravelAlbumPreviewAsset
import com.dalnovik.follow.ui.travelalbum.model.TravelAlbumPreviewNode
import com.dalnovik.follow.ui.travelalbum.view.TravelAlbumPhotoPreviewDialogKt
import com.dalnovik.follow.utils.DebounceClickHandler

// Shared lambda class; $r8$classId selects which lambda body runs.
class `HomeTabScreenKt$$ExternalSyntheticLambda56` : Function3<Any?, Any?, Any?, Any?> {
    /**
     * Set only by the constructors below, to 0, 1, 2 or 3; because it is a val, an instance keeps
     * one behaviour for its whole lifetime.
     */
    @JvmField val `$r8$classId`: Int
    /**
     * f$0, f$1, f$2 and f$4 are untyped slots; for example f$2 holds a second List for id 0, a
     * State for id 1, a String for id 2 and a TravelAlbumPreviewAsset for id 3.
     */
    @JvmField val `f$0`: Any?
    @JvmField val `f$2`: Any?
    @JvmField val `f$1`: Any?
    @JvmField val `f$3`: Int
    /**
     * Holds a MutableState for id 0 and a Function0 for ids 1 to 3.
     */
    @JvmField val `f$4`: Any?

    constructor(state: DeregistrationFlowState, s: String, function1: Function1<*, *>, i: Int, function0: Function0<*>) {
        this.`$r8$classId` = 2
        this.`f$0` = state
        this.`f$2` = s
        this.`f$1` = function1
        this.`f$3` = i
        this.`f$4` = function0
    }

    /**
     * Parameter order differs from slot order here: the List goes to f$0 and the asset to f$2,
     * matching the reads in the else branch.
     */
    constructor(asset: TravelAlbumPreviewAsset, node: TravelAlbumPreviewNode, i: Int, list: List<*>, function0: Function0<*>) {
        this.`$r8$classId` = 3
        this.`f$2` = asset
        this.`f$1` = node
        this.`f$3` = i
        this.`f$0` = list
        this.`f$4` = function0
    }

    /**
     * The Int is the last parameter here but still lands in f$3, the only slot typed Int, so every
     * branch reads it without a cast.
     */
    constructor(debounceClickHandler: DebounceClickHandler, state: State<*>, albumDetailsViewModel: AlbumDetailsViewModel, function0: Function0<*>, i: Int) {
        this.`$r8$classId` = 1
        this.`f$0` = debounceClickHandler
        this.`f$2` = state
        this.`f$1` = albumDetailsViewModel
        this.`f$4` = function0
        this.`f$3` = i
    }

    constructor(list: List<*>, function1: Function1<*, *>, list2: List<*>, i: Int, mutableState: MutableState<*>) {
        this.`$r8$classId` = 0
        this.`f$0` = list
        this.`f$1` = function1
        this.`f$2` = list2
        this.`f$3` = i
        this.`f$4` = mutableState
    }

    override fun invoke(scopeArg: Any?, composerArg: Any?, changedArg: Any?): Any? {
        return when (this.`$r8$classId`) {
            0 -> {
                val scope = scopeArg as ColumnScope
                val composer = composerArg as Composer
                val intValue = changedArg as Int
                val state = this.`f$4` as MutableState<*>
                // The target takes the captured values first, then scope, composer and change
                // flags, the same order used in every branch.
                HomeTabScreenKt.`$r8$lambda$FyW_5yhr_ZSHkA_84LtcVoScirE`(this.`f$0` as List<*>, this.`f$1` as Function1<*, *>, this.`f$2` as List<*>, this.`f$3`, state, scope, composer, intValue)
            }
            1 -> {
                val scope = scopeArg as LazyGridItemScope
                val composer = composerArg as Composer
                val intValue = changedArg as Int
                val function = this.`f$4` as Function0<*>
                val i = this.`f$3`
                // f$2 is passed as the State and f$1 as the view model; swapping the slots would
                // throw at the cast.
                AlbumDetailsScreenKt.`$r8$lambda$_2WtOaFJ4G_PG2nZRU_o6_K3ZX8`(this.`f$0` as DebounceClickHandler, this.`f$2` as State<*>, this.`f$1` as AlbumDetailsViewModel, function, i, scope, composer, intValue)
            }
            2 -> {
                val scope = scopeArg as ColumnScope
                val composer = composerArg as Composer
                val intValue = changedArg as Int
                val i = this.`f$3`
                val function = this.`f$4` as Function0<*>
                DeregistrationScreenKt.`$r8$lambda$Ij8BAzoVzA_hxiBHrv7TSS_zYaA`(this.`f$0` as DeregistrationFlowState, this.`f$2` as String, this.`f$1` as Function1<*, *>, i, function, scope, composer, intValue)
            }
            else -> {
                // Reached only with id 3, since no constructor sets any other value outside 0 to
                // 2; the content here runs inside an AnimatedVisibilityScope.
                val scope = scopeArg as AnimatedVisibilityScope
                val composer = composerArg as Composer
                val intValue = changedArg as Int
                val list = this.`f$0` as List<*>
                val function = this.`f$4` as Function0<*>
                TravelAlbumPhotoPreviewDialogKt.`$r8$lambda$ifrH7MEx9ynd8ZB6SOIr8zdP9bo`(this.`f$2` as TravelAlbumPreviewAsset, this.`f$1` as TravelAlbumPreviewNode, this.`f$3`, list, function, scope, composer, intValue)
            }
        }
    }
}
