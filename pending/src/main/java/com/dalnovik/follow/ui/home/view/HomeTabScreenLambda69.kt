/*
 * Packs the arguments of one of three composable calls into a single two-argument function object,
 * so the call can be made again later with a fresh Composer. Each constructor fixes classId at 0,
 * 1 or 2 and spreads its arguments over the same shared fields. invoke then switches on classId
 * and casts those fields back to the types that constructor stored. Only the first invoke argument
 * is used, as the Composer; the second is ignored.
 */
package com.dalnovik.follow.ui.home.view

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import com.dalnovik.follow.ui.travelalbum.model.TravelAlbumPreviewAsset
import com.dalnovik.follow.ui.travelalbum.view.`$r8$lambda$UR63fvwxKLEM6LmxcjXOWuRVaTs`
import com.dalnovik.follow.ui.wildreport.view.WildReportDetailRoute
import com.dalnovik.follow.ui.wildreport.viewmodel.WildReportDetailViewModel

class HomeTabScreenLambda69 : (Any?, Any?) -> Any? {
    /**
     * Set by the constructor, not the caller: 0 for the Modifier overload, 1 for the
     * TravelAlbumPreviewAsset overload and 2 for the WildReportDetailViewModel overload. invoke
     * relies on it to know how to cast value and value2.
     */
    val classId: Int
    /**
     * Holds a Modifier, a nullable TravelAlbumPreviewAsset or a () -> Unit, depending on classId,
     * so its cast in invoke only succeeds in the matching branch.
     */
    val value: Any?
    val index: Int
    /**
     * Holds a String, a (Any?) -> Unit or a nullable WildReportDetailViewModel, again chosen by
     * classId.
     */
    val value2: Any?
    val value3: () -> Unit
    val flagsB: Boolean
    val flagsA: Int
    val flags: Int

    constructor(
        modifier: Modifier,
        z: Boolean,
        str: String,
        function0: () -> Unit,
        i: Int,
        i2: Int,
        i3: Int
    ) {
        this.classId = 0
        this.value = modifier
        this.index = i
        this.value2 = str
        this.value3 = function0
        this.flagsB = z
        this.flagsA = i2
        this.flags = i3
    }

    constructor(
        travelAlbumPreviewAsset: TravelAlbumPreviewAsset?,
        z: Boolean,
        i: Int,
        i2: Int,
        function0: () -> Unit,
        function1: (Any?) -> Unit,
        i3: Int
    ) {
        this.classId = 1
        this.value = travelAlbumPreviewAsset
        this.flagsB = z
        this.index = i
        this.flagsA = i2
        this.value3 = function0
        this.value2 = function1
        this.flags = i3
    }

    constructor(
        i: Int,
        function0: () -> Unit,
        z: Boolean,
        function02: () -> Unit,
        wildReportDetailViewModel: WildReportDetailViewModel?,
        i2: Int,
        i3: Int
    ) {
        this.classId = 2
        this.index = i
        this.value3 = function0
        this.flagsB = z
        this.value = function02
        this.value2 = wildReportDetailViewModel
        this.flagsA = i2
        this.flags = i3
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(
        obj: Any?,
        obj2: Any?
    ): Any? {
        when (this.classId) {
            0 -> {
                // For classId 0, the stored flagsA gets bit 0 set before updateChangedFlags, which
                // is how Compose marks a forced recomposition of the replayed call; flags goes
                // through as stored.
                val composer = obj as Composer?
                QuickActionButton(
                    this.value as Modifier,
                    this.index,
                    this.value2 as String,
                    this.value3,
                    this.flagsB,
                    composer,
                    updateChangedFlags(this.flagsA or 1),
                    this.flags
                )
                return Unit
            }
            1 -> {
                // Unlike the other two branches, this one returns whatever the imported travel
                // album function returns and passes flags as stored, with no updateChangedFlags
                // step.
                val composer2 = obj as Composer?
                return `$r8$lambda$UR63fvwxKLEM6LmxcjXOWuRVaTs`(
                    this.value as TravelAlbumPreviewAsset?,
                    this.flagsB,
                    this.index,
                    this.flagsA,
                    this.value3,
                    this.value2 as (Any?) -> Unit,
                    composer2,
                    this.flags
                )
            }
            else -> {
                // Only the third constructor sets classId 2, so this branch never sees the other
                // field layouts; here value is cast to a () -> Unit rather than a Modifier.
                val composer3 = obj as Composer?
                WildReportDetailRoute(
                    this.index,
                    this.value3,
                    this.flagsB,
                    this.value as () -> Unit,
                    this.value2 as WildReportDetailViewModel?,
                    composer3,
                    updateChangedFlags(this.flagsA or 1),
                    this.flags
                )
                return Unit
            }
        }
    }
}
