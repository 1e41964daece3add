/*
 * One class carries the arguments of three screen bodies in fifteen generic slots. Each of the
 * three public constructors fixes classId and packs its own parameters into those slots in its own
 * layout. invoke then casts the slots back and calls the matching content function with the scope,
 * Composer and change flags. A constructor's slot layout and its invoke branch must be changed
 * together, or a cast fails at composition with ClassCastException. For classId 1 and 2 the slot
 * names don't describe the data they hold.
 */
package com.dalnovik.follow.ui.album.view

import android.content.Context

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.material3.pulltorefresh.PullToRefreshState
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState

import com.dalnovik.follow.ui.profile.view.profileInfoItemContent
import com.dalnovik.follow.ui.punchpoint.view.punchPointListScaffoldContent
import com.dalnovik.follow.ui.punchpoint.viewmodel.PunchPointFilterType

import java.time.LocalDate

/**
 * Shared content lambda for the album list (0), profile info (1) and punch point list (2) screens.
 * The slots are reused by all three; their names follow the album screen's use.
 */
class ScreenContentLambda private constructor(
    val classId: Int,
    val isRefreshing: Boolean,
    val pullToRefreshState: Any?,
    val refreshAlbums: Function0<Unit>,
    val onBackClick: Function0<Unit>,
    val selectedAlbumIds: Any?,
    val onAlbumSelected: Function1<*, Unit>,
    val onManageFilesClick: Any?,
    val onCreateAlbum: Any?,
    val selectStartDate: Any?,
    val selectEndDate: Any?,
    val gridState: Any?,
    val albums: List<*>,
    val onAlbumLongClick: Function1<*, Unit>,
    val inSelectionMode: Boolean,
) : Function3<Any, Composer, Int, Any> {

    /**
     * Sets classId 1. Context goes into pullToRefreshState, firstText into selectedAlbumIds, the
     * other texts into onManageFilesClick, onCreateAlbum, selectStartDate and selectEndDate, and
     * thirdCallback into gridState. Branch 1 of invoke passes these back in exactly this parameter
     * order.
     */
    constructor(
        context: Context,
        firstText: String,
        firstCallback: Function1<*, Unit>,
        secondText: String,
        thirdText: String,
        fourthText: String,
        items: List<*>,
        firstFlag: Boolean,
        fifthText: String,
        firstAction: Function0<Unit>,
        secondCallback: Function1<*, Unit>,
        thirdCallback: Function1<*, Unit>,
        secondFlag: Boolean,
        secondAction: Function0<Unit>,
    ) : this(
        1, firstFlag, context, firstAction, secondAction, firstText, firstCallback, secondText, thirdText,
        fourthText, fifthText, thirdCallback, items, secondCallback, secondFlag,
    )

    /**
     * Sets classId 2. listState goes into selectedAlbumIds, filterType into onManageFilesClick,
     * mutableState into onCreateAlbum, pointMap into selectStartDate, and secondCallback and
     * thirdCallback into selectEndDate and gridState. Branch 2 of invoke restores them in this
     * constructor's parameter order.
     */
    constructor(
        isRefreshing: Boolean,
        pullToRefreshState: PullToRefreshState,
        onRefresh: Function0<Unit>,
        filterType: PunchPointFilterType,
        onFilterTypeChange: Function1<*, Unit>,
        mutableState: MutableState<*>,
        points: List<*>,
        onBackClick: Function0<Unit>,
        listState: LazyListState,
        pointMap: Map<*, *>,
        firstCallback: Function1<*, Unit>,
        secondCallback: Function1<*, Unit>,
        thirdCallback: Function1<*, Unit>,
        trailingFlag: Boolean,
    ) : this(
        2, isRefreshing, pullToRefreshState, onRefresh, onBackClick, listState, onFilterTypeChange, filterType,
        mutableState, pointMap, secondCallback, thirdCallback, points, firstCallback, trailingFlag,
    )

    /**
     * Sets classId 0, and every value lands in the slot of the same name. Only this branch's casts
     * restore the declared types exactly.
     */
    constructor(
        isRefreshing: Boolean,
        pullToRefreshState: PullToRefreshState,
        refreshAlbums: Function0<Unit>,
        onBackClick: Function0<Unit>,
        selectedAlbumIds: String,
        onAlbumSelected: Function1<*, Unit>,
        onManageFilesClick: Function0<Unit>,
        onCreateAlbum: Function0<Unit>,
        selectStartDate: LocalDate?,
        selectEndDate: LocalDate?,
        gridState: LazyGridState,
        albums: List<*>,
        onAlbumLongClick: Function1<*, Unit>,
        inSelectionMode: Boolean,
    ) : this(
        0, isRefreshing, pullToRefreshState, refreshAlbums, onBackClick, selectedAlbumIds, onAlbumSelected,
        onManageFilesClick, onCreateAlbum, selectStartDate, selectEndDate, gridState, albums, onAlbumLongClick,
        inSelectionMode,
    )

    /**
     * Casts to function and generic types cannot be checked past the raw type under erasure, hence
     * the suppression. A wrong element type would only fail later, at use.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: Any, composer: Composer, changed: Int): Any {
        // The primary constructor is private, so classId is only ever 0, 1 or 2, and else handles
        // only 2.
        return when (classId) {
            // scope must be PaddingValues here, so this instance has to be called as a scaffold
            // body, not as a list item.
            0 -> albumListScaffoldContent(
                isRefreshing, pullToRefreshState as PullToRefreshState, refreshAlbums, onBackClick,
                selectedAlbumIds as String, onAlbumSelected, onManageFilesClick as Function0<Unit>,
                onCreateAlbum as Function0<Unit>, selectStartDate as LocalDate?, selectEndDate as LocalDate?,
                gridState as LazyGridState, albums, onAlbumLongClick, inSelectionMode,
                scope as PaddingValues, composer, changed,
            )
            // scope is cast to LazyItemScope, so the profile variant must be invoked as a lazy
            // list item. The Context comes back out of the pullToRefreshState slot.
            1 -> profileInfoItemContent(
                pullToRefreshState as Context, selectedAlbumIds as String, onAlbumSelected,
                onManageFilesClick as String, onCreateAlbum as String, selectStartDate as String, albums,
                isRefreshing, selectEndDate as String, refreshAlbums, onAlbumLongClick,
                gridState as Function1<*, Unit>, inSelectionMode, onBackClick,
                scope as LazyItemScope, composer, changed,
            )
            else -> punchPointListScaffoldContent(
                isRefreshing, pullToRefreshState as PullToRefreshState, refreshAlbums,
                onManageFilesClick as PunchPointFilterType, onAlbumSelected, onCreateAlbum as MutableState<*>,
                albums, onBackClick, selectedAlbumIds as LazyListState, selectStartDate as Map<*, *>,
                onAlbumLongClick, selectEndDate as Function1<*, Unit>, gridState as Function1<*, Unit>,
                inSelectionMode, scope as PaddingValues, composer, changed,
            )
        }
    }
}
