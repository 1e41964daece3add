/*
 * Captures one untyped object and a Boolean so that a single class can stand in for many
 * no-argument callbacks in text fields and in several view models. The constructor stores both
 * values once. invoke reads classId and either passes the pair to a static helper on the target's
 * type or runs a short body inline. Each branch casts the stored object to the type it expects, so
 * the object and classId must be chosen together when the instance is built.
 */
package androidx.compose.foundation.text

import androidx.compose.foundation.text.input.internal.LegacyPlatformTextInputServiceAdapter
import com.dalnovik.follow.ui.album.viewmodel.AlbumDetailsViewModel
import com.dalnovik.follow.ui.album.viewmodel.AlbumListViewModel
import com.dalnovik.follow.ui.alive.viewmodel.AliveAlbumViewModel
import com.dalnovik.follow.ui.alive.viewmodel.AliveManageViewModel
import com.dalnovik.follow.ui.cloud.viewmodel.CloudStorageListViewModel
import com.dalnovik.follow.ui.cooperationorder.viewmodel.CooperationAcquirerViewModel
import com.dalnovik.follow.ui.dronedock.data.DroneConnection
import com.dalnovik.follow.ui.dronedock.viewmodel.DroneDockViewModel
import com.dalnovik.follow.ui.material.viewmodel.MaterialDetailsViewModel
import com.dalnovik.follow.ui.material.viewmodel.MaterialListViewModel
import com.dalnovik.follow.ui.order.viewmodel.OrderListViewModel
import com.dalnovik.follow.ui.order.viewmodel.WriteOffListViewModel
import com.dalnovik.follow.ui.sample.viewmodel.SampleListViewModel
import com.dalnovik.follow.ui.sample.viewmodel.UploadSampleViewModel
import com.dalnovik.follow.ui.task.viewmodel.TaskAddViewModel
import com.dalnovik.follow.ui.travelalbum.viewmodel.TravelAlbumDetailViewModel
import com.dalnovik.follow.ui.travelalbum.viewmodel.TravelAlbumEntryViewModel
import kotlinx.coroutines.flow.MutableSharedFlow
import org.koin.core.parameter.ParametersHolder

/**
 * Shared no-argument lambda holding an object and a flag; [classId] picks the body to run.
 */
class CoreTextFieldKtExternalSyntheticLambda12(legacyPlatformTextInputServiceAdapter: Any?, focused: Boolean, classId: Int) : Function0<Any?> {
    /**
     * Holds whichever object the chosen branch needs: a text input adapter, a MutableSharedFlow, a
     * view model or a nullable String. It is cast only inside invoke.
     */
    val `$legacyPlatformTextInputServiceAdapter`: Any?;
    val `$focused`: Boolean;
    val classId: Int;

    init {
        this.classId = classId
        this.`$legacyPlatformTextInputServiceAdapter` = legacyPlatformTextInputServiceAdapter
        this.`$focused` = focused
    }

    /**
     * Works like the primary constructor with the first two arguments swapped, so callers can pass
     * the flag first. The fields end up identical either way.
     */
    constructor(focused: Boolean, legacyPlatformTextInputServiceAdapter: Any?, classId: Int) :
        this(legacyPlatformTextInputServiceAdapter, focused, classId)

    override fun invoke(): Any? {
        // Every value outside 0 to 17, negatives included, falls through to the final branch. Most
        // branches return whatever their helper returns, while cases 8 and 14 return Unit.
        when (classId) {
            0 -> return CoreTextFieldKt.`CoreTextField$lambda$24$lambda$23`(
                `$focused`,
                `$legacyPlatformTextInputServiceAdapter` as LegacyPlatformTextInputServiceAdapter
            )

            // Case 1 receives a MutableSharedFlow, not an adapter. The star-projected cast checks
            // only the flow class, not its element type.
            1 -> return BasicTextFieldKt.`BasicTextField$lambda$27$lambda$26`(
                `$focused`,
                `$legacyPlatformTextInputServiceAdapter` as MutableSharedFlow<*>
            )

            2 -> return AlbumDetailsViewModel.`videoProcessStatus$lambda$18`(
                `$focused`,
                `$legacyPlatformTextInputServiceAdapter` as AlbumDetailsViewModel
            )

            3 -> return AlbumListViewModel.`albumVideoProcessStatus$lambda$11`(
                `$focused`,
                `$legacyPlatformTextInputServiceAdapter` as AlbumListViewModel
            )

            4 -> return AliveAlbumViewModel.`videoProcessStatus$lambda$9`(
                `$focused`,
                `$legacyPlatformTextInputServiceAdapter` as AliveAlbumViewModel
            )

            5 -> return AliveManageViewModel.`isAnyPlatformAuthorized$lambda$14`(
                `$focused`,
                `$legacyPlatformTextInputServiceAdapter` as AliveManageViewModel
            )

            6 -> return CloudStorageListViewModel.`isHasTaskProcessing$lambda$15`(
                `$focused`,
                `$legacyPlatformTextInputServiceAdapter` as CloudStorageListViewModel
            )

            7 -> return CooperationAcquirerViewModel.`isVip$lambda$54`(
                `$focused`,
                `$legacyPlatformTextInputServiceAdapter` as CooperationAcquirerViewModel
            )

            // In the inline drone-dock branch, a true flag sets the phone connection to
            // SYNCHRONIZING and a false flag sets the feed to RECONNECTING. Exactly one of the two
            // setters runs on each call.
            8 -> {
                val model = `$legacyPlatformTextInputServiceAdapter` as DroneDockViewModel
                if (`$focused`) {
                    model.setPhone(DroneConnection.SYNCHRONIZING)
                } else {
                    model.setFeed(DroneConnection.RECONNECTING)
                }
                return Unit
            }

            9 -> return MaterialDetailsViewModel.`videoProcessStatus$lambda$14`(
                `$focused`,
                `$legacyPlatformTextInputServiceAdapter` as MaterialDetailsViewModel
            )

            10 -> return MaterialListViewModel.`materialVideoProcessStatus$lambda$19`(
                `$focused`,
                `$legacyPlatformTextInputServiceAdapter` as MaterialListViewModel
            )

            11 -> return OrderListViewModel.`videoProcessStatus$lambda$16`(
                `$focused`,
                `$legacyPlatformTextInputServiceAdapter` as OrderListViewModel
            )

            12 -> return WriteOffListViewModel.`isVip$lambda$41`(
                `$focused`,
                `$legacyPlatformTextInputServiceAdapter` as WriteOffListViewModel
            )

            13 -> return SampleListViewModel.`videoProcessStatus$lambda$13`(
                `$focused`,
                `$legacyPlatformTextInputServiceAdapter` as SampleListViewModel
            )

            // projectIsLoading is cleared on every call, but hideLoading runs only when the flag
            // is true. With false, the loading field drops while whatever hideLoading controls
            // stays as it is.
            14 -> {
                val model = `$legacyPlatformTextInputServiceAdapter` as UploadSampleViewModel
                model.projectIsLoading = false
                if (`$focused`) {
                    model.hideLoading()
                }
                return Unit
            }

            15 -> return TaskAddViewModel.`isVip$lambda$58`(
                `$focused`,
                `$legacyPlatformTextInputServiceAdapter` as TaskAddViewModel
            )

            16 -> {
                // Injection parameters: the captured string, then the flag
                val parameters = arrayOf<Any?>(`$legacyPlatformTextInputServiceAdapter` as String?, `$focused`)
                // The array is copied into a mutable list for ParametersHolder. Index 0 holds the
                // possibly null String and index 1 holds the Boolean, so readers that fetch by
                // position depend on that order.
                return ParametersHolder(parameters.toMutableList())
            }

            // From here on, the helpers take the object first and the flag second, the reverse of
            // the earlier branches.
            17 -> return TravelAlbumDetailViewModel.`autoRetouchJob$lambda$54`(
                `$legacyPlatformTextInputServiceAdapter` as TravelAlbumDetailViewModel,
                `$focused`
            )

            else -> return TravelAlbumEntryViewModel.`loadAutoRetouchTaskList$lambda$6`(
                `$legacyPlatformTextInputServiceAdapter` as TravelAlbumEntryViewModel,
                `$focused`
            )
        }
    }
}
