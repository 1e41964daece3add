/*
 * Holds the captured arguments for three composables and replays them when invoked with a
 * Composer: BusinessHoursCard, cooperativeSalerCardContent and EditMapViewComponent. Each class
 * stores the callee's arguments and flag words, then passes them in the callee's parameter order,
 * with the Composer cast from the first invoke argument. The card and map classes set bit 0 of
 * their changed word before passing it through updateChangedFlags. The saler class forwards its
 * word and returns whatever its callee yields.
 */
package com.dalnovik.follow.ui.profile.view

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import com.amap.api.maps.model.LatLng
import com.dalnovik.follow.network.model.entity.CooperativeSalerEntity
import java.time.LocalTime

/**
 * The fields are passed positionally, so their order must match BusinessHoursCard's parameters;
 * eight parameters fit in one changed word and one defaults word.
 */
class ProfileInfoCardLambda(
    private val todayStart: LocalTime,
    private val todayEnd: LocalTime,
    private val breakStart: LocalTime,
    private val breakEnd: LocalTime,
    private val onNavigateToMap: () -> Unit,
    private val onContact: () -> Unit,
    private val onNavigate: () -> Unit,
    private val onOpenWebsite: () -> Unit,
    private val changed: Int,
    private val defaults: Int,
) : Function2<Any?, Any?, Unit> {
    override fun invoke(p1: Any?, p2: Any?) {
        // p1 must be the Composer, or the cast fails. ORing 1 into changed sets its lowest bit,
        // which Compose reads as forcing the call to run rather than skip, before
        // updateChangedFlags adjusts the word.
        com.dalnovik.follow.ui.profile.view.BusinessHoursCard(
            todayStart,
            todayEnd,
            breakStart,
            breakEnd,
            onNavigateToMap,
            onContact,
            onNavigate,
            onOpenWebsite,
            p1 as Composer,
            updateChangedFlags(changed or 1),
            defaults,
        )
    }
}

class CooperationSalerCardLambda(
    private val saler: CooperativeSalerEntity,
    private val keyword: String,
    private val status: String,
    private val category: Int,
    private val onKeywordChange: (String) -> Unit,
    private val onStatusChange: (String) -> Unit,
    private val onBack: () -> Unit,
    private val onQuickNav: () -> Unit,
    private val onDismiss: () -> Unit,
    private val changed: Int,
) : Function2<Any?, Any?, Any?> {

    /**
     * Unlike the other two classes, this one declares Any? as its result and returns the value
     * produced by cooperativeSalerCardContent.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        // The flags are passed on unchanged here.
        return com.dalnovik.follow.ui.cooperationorder.view.cooperativeSalerCardContent(
            saler,
            keyword,
            status,
            category,
            onKeywordChange,
            onStatusChange,
            onBack,
            onQuickNav,
            onDismiss,
            p1 as Composer,
            changed,
        )
    }
}

class EditMapViewLambda(
    private val onMapStyleSelect: (String) -> Unit,
    private val onMapZoom: (String) -> Unit,
    private val userLocation: LatLng,
    private val destinationLocation: LatLng,
    private val address: String,
    private val onDestinationChange: (String) -> Unit,
    private val onShowWeather: () -> Unit,
    private val modifier: Modifier,
    private val changed: Int,
    private val defaults: Int,
) : Function2<Any?, Any?, Unit> {
    override fun invoke(p1: Any?, p2: Any?) {
        // This is the same forwarding as BusinessHoursCard, with modifier captured like any other
        // argument; defaults tells the callee which arguments to treat as not supplied.
        com.dalnovik.follow.ui.punchpoint.view.EditMapViewComponent(
            onMapStyleSelect,
            onMapZoom,
            userLocation,
            destinationLocation,
            address,
            onDestinationChange,
            onShowWeather,
            modifier,
            p1 as Composer,
            updateChangedFlags(changed or 1),
            defaults,
        )
    }
}
