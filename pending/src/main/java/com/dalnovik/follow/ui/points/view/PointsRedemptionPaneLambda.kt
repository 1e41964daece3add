/*
 * Groups wrappers that capture screen state and callbacks and, when invoked inside a slot such as
 * a scaffold body, box or column, pass them to a content function along with that slot's receiver,
 * composer and change flags. Only the first serves the points redemption scaffold body. The others
 * forward to remote scenic materials, drone preparation, deregistration, photographer invite and
 * wired transfer content. Four take typed parameters. The two taking Any? cast each argument to
 * the expected receiver, Composer and Int before the call.
 */
package com.dalnovik.follow.ui.points.view

import android.graphics.Bitmap
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material3.pulltorefresh.PullToRefreshState
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.unit.Density
import com.dalnovik.follow.network.model.response.InviteInfoResponse
import com.dalnovik.follow.ui.deregistration.DeregistrationFlowState
import com.dalnovik.follow.ui.deregistration.deregistrationStepContent
import com.dalnovik.follow.ui.dronedock.remote.preparation.remoteDronePreparationListContent
import com.dalnovik.follow.ui.invite.view.photographerInviteContent
import com.dalnovik.follow.ui.points.viewmodel.PointsRedemptionUiState
import com.dalnovik.follow.ui.scenicmaterials.remote.RemoteScenicMaterialsViewModel
import com.dalnovik.follow.ui.scenicmaterials.remote.remoteScenicMaterialsListContent
import com.dalnovik.follow.ui.travelalbum.model.WiredTransferPhotoItem
import com.dalnovik.follow.ui.travelalbum.view.wiredTransferPhotoContent
import kotlinx.coroutines.CoroutineScope

internal class PointsRedemptionScaffoldContentLambda(
    private val isRefreshing: Boolean,
    private val pullToRefreshState: PullToRefreshState,
    private val onRefresh: () -> Unit,
    private val state: PointsRedemptionUiState,
    private val onItemAction: (Any?) -> Unit,
    private val onLoadMore: () -> Unit,
    private val listState: LazyListState,
) : Function3<PaddingValues, Composer, Int, Any> {
	override fun invoke(values: PaddingValues, composer: Composer, changedBits: Int): Any {
        // Refresh state, UI state, the item and load-more callbacks and the list state come first,
        // then the padding values supplied by the scaffold.
        return pointsRedemptionScaffoldContent(
            isRefreshing,
            pullToRefreshState,
            onRefresh,
            state,
            onItemAction,
            onLoadMore,
            listState,
            values,
            composer,
            changedBits,
        )
    }
}

/**
 * The pager is held as State<*>, so a state of any value type passes through unchanged.
 */
internal class PointsRedemptionPaneLambda(
    private val listState: LazyListState,
    private val pager: State<*>,
    private val offset: () -> Unit,
    private val viewModel: RemoteScenicMaterialsViewModel,
    private val scope: CoroutineScope,
    private val isLoading: Boolean,
    private val isVisible: MutableState<Boolean>,
) : Function3<BoxScope, Composer, Int, Any> {
	override fun invoke(scope: BoxScope, composer: Composer, changedBits: Int): Any {
        // The BoxScope parameter shadows the captured CoroutineScope field, so this.scope passes
        // the coroutine scope and plain scope passes the box receiver; their types differ, so
        // mixing them up fails to compile.
        return remoteScenicMaterialsListContent(
            listState,
            pager,
            offset,
            viewModel,
            this.scope,
            this.isLoading,
            isVisible,
            scope,
            composer,
            changedBits,
        )
    }
}

internal class PointsRedemptionFlyingLambda(
    private val constraints: List<Any?>,
    private val density: Density,
    private val listState: LazyListState,
    private val selectedIndex: Int?,
    private val config: Boolean,
    private val onSelect: (Any?) -> Unit,
    private val itemHeightPx: MutableIntState,
) : Function3<Any?, Any?, Any?, Any> {
		/**
		 * Each argument is cast before use, so a null or mistyped receiver, composer or flags
		 * value fails at run time instead of being skipped.
		 */
		override fun invoke(
			boxWithConstraintsScope: Any?,
			composer: Any?,
			intValue: Any?,
		): Any {
			// The captured values go first in constructor order, followed by the cast receiver,
			// composer and flags.
			return remoteDronePreparationListContent(
				constraints,
				density,
				listState,
				selectedIndex,
				config,
				onSelect,
				itemHeightPx,
				boxWithConstraintsScope as BoxWithConstraintsScope,
				composer as Composer,
				intValue as Int,
			)
		}
	}

internal class PointsRedemptionTransferLambda(
    private val isLoading: Boolean,
    private val isVisible: MutableState<Boolean>,
    private val showFailure: MutableState<Boolean>,
    private val content: String,
    private val onClose: (Any?) -> Unit,
    private val state: DeregistrationFlowState,
    private val clipboard: MutableState<Boolean>,
) : Function3<Any?, Any?, Any?, Any> {
		override fun invoke(
			columnScope: Any?,
			composer: Any?,
			intValue: Any?,
		): Any {
			// intValue is cast to the non-nullable Int, so a null flags argument throws here, as
			// does a receiver that is not a ColumnScope.
			return deregistrationStepContent(
				isLoading,
				isVisible,
				showFailure,
				content,
				onClose,
				state,
				clipboard,
				columnScope as ColumnScope,
				composer as Composer,
				intValue as Int,
			)
		}
	}

internal class PhotographerInviteContentLambda(
    private val isLoading: Boolean,
    private val inviteInfo: InviteInfoResponse?,
    private val qrBitmap: Bitmap?,
    private val onFirstAction: (Any?) -> Unit,
    private val onSecondAction: (Any?) -> Unit,
    private val onThirdAction: (Any?) -> Unit,
    private val onBack: () -> Unit,
) : Function3<PaddingValues, Composer, Int, Any> {
	override fun invoke(values: PaddingValues, composer: Composer, changedBits: Int): Any {
        // The three action callbacks share the type (Any?) -> Unit, so a swapped order still
        // compiles; their order must match the callee's parameters.
        return photographerInviteContent(
            isLoading,
            inviteInfo,
            qrBitmap,
            onFirstAction,
            onSecondAction,
            onThirdAction,
            onBack,
            values,
            composer,
            changedBits,
        )
    }
}

internal class WiredCameraTransferContentLambda(
    private val onFirstClick: () -> Unit,
    private val isSelected: Boolean,
    private val onSecondClick: () -> Unit,
    private val item: WiredTransferPhotoItem,
    private val onThirdClick: () -> Unit,
    private val onFourthClick: () -> Unit,
    private val isExpanded: MutableState<Boolean>,
) : Function3<ColumnScope, Composer, Int, Any> {
	override fun invoke(scope: ColumnScope, composer: Composer, changedBits: Int): Any {
        // The four click callbacks share the type () -> Unit, so only their position tells them
        // apart; keep the order matching wiredTransferPhotoContent.
        return wiredTransferPhotoContent(
            onFirstClick,
            isSelected,
            onSecondClick,
            item,
            onThirdClick,
            onFourthClick,
            isExpanded,
            scope,
            composer,
            changedBits,
        )
    }
}
