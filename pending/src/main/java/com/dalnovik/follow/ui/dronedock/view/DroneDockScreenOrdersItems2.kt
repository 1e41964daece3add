/*
 * Maps a lazy-list index to a value by fetching that element from the captured items and passing
 * it to the captured key lambda, whose class and the expected list type depend on classId. Branch
 * 2 also passes the index itself; branch 8 instead takes a Boolean, ignores it, and calls toggle
 * on a DroneDeliveryViewModel with the captured video's id. An index outside 0 until size throws
 * IndexOutOfBoundsException, and a key or items of the wrong class for the id throws
 * ClassCastException.
 */
package com.dalnovik.follow.ui.dronedock.view

import coil.disk.`DiskLruCache$$ExternalSyntheticLambda0`
import com.dalnovik.follow.network.NetworkLoggerLambda0
import com.dalnovik.follow.ui.alive.view.AliveAlbumScreenLambda9
import com.dalnovik.follow.ui.common.view.AvatarViewLambda0
import com.dalnovik.follow.ui.deregistration.DeregistrationJsonLambda0
import com.dalnovik.follow.ui.dronedock.delivery.DroneDeliveryVideo
import com.dalnovik.follow.ui.dronedock.delivery.DroneDeliveryViewModel
import com.dalnovik.follow.ui.login.view.LoginScreenLambda5
import com.dalnovik.follow.ui.login.view.RegisterScreenLambda3
import com.dalnovik.follow.ui.order.view.OrderListScreenLambda11
import com.dalnovik.follow.ui.payment.view.PayMentScreenLambda3
import com.dalnovik.follow.ui.profile.view.ProfileInfoScreenLambda4

/**
 * Shared per-index lambda for lazy lists: maps an item index to the value computed by the captured key
 * lambda; class id 8 instead toggles the selection of one delivery video.
 */
class DroneDockScreenOrdersItems2(
    val classId: Int,
    val key: Any?,
    val items: Any?,
) : Function1<Any?, Any?> {

    override fun invoke(p1: Any?): Any? {
        when (classId) {
            0 -> {
                // p1 arrives as any Number; toInt drops a fraction, so 2.9 reads index 2.
                val index = (p1 as Number).toInt()
                // Ids 0, 11 and 21 cast items to ArrayList, so a List of another implementation
                // fails here though other ids accept it.
                val element = (items as ArrayList<*>)[index]
                return (key as LoginScreenLambda5).invoke(element)
            }
            1 -> {
                val index = (p1 as Number).toInt()
                val element = (items as List<*>)[index]
                return (key as NetworkLoggerLambda0).invoke(element)
            }
            2 -> {
                val index = (p1 as Number).toInt()
                // The index is passed boxed as a nullable Int alongside the element, so for index
                // 3 the key lambda gets (3, items[3]).
                val boxedIndex: Int? = index
                val element = (items as List<*>)[index]
                return (key as AliveAlbumScreenLambda9).invoke(boxedIndex, element)
            }
            3 -> {
                val index = (p1 as Number).toInt()
                val element = (items as List<*>)[index]
                // Ids 3 to 7 run identical code with an AvatarViewLambda0 key and differ only by
                // id.
                return (key as AvatarViewLambda0).invoke(element)
            }
            4 -> {
                val index = (p1 as Number).toInt()
                val element = (items as List<*>)[index]
                return (key as AvatarViewLambda0).invoke(element)
            }
            5 -> {
                val index = (p1 as Number).toInt()
                val element = (items as List<*>)[index]
                return (key as AvatarViewLambda0).invoke(element)
            }
            6 -> {
                val index = (p1 as Number).toInt()
                val element = (items as List<*>)[index]
                return (key as AvatarViewLambda0).invoke(element)
            }
            7 -> {
                val index = (p1 as Number).toInt()
                val element = (items as List<*>)[index]
                return (key as AvatarViewLambda0).invoke(element)
            }
            8 -> {
                // The Boolean is only checked by the cast; the toggle runs the same way for true
                // and false.
                p1 as Boolean
                // Here items holds a single DroneDeliveryVideo rather than a list, and key holds
                // the view model that receives its id.
                val id = (items as DroneDeliveryVideo).id
                (key as DroneDeliveryViewModel).toggle(id)
                // Returns Unit, where every other branch returns the key lambda's result.
                return Unit
            }
            9 -> {
                val index = (p1 as Number).toInt()
                val element = (items as List<*>)[index]
                // Ids 9 to 17, 19 and 20 all use a DeregistrationJsonLambda0 key; among them only
                // 11 requires an ArrayList.
                return (key as DeregistrationJsonLambda0).invoke(element)
            }
            10 -> {
                val index = (p1 as Number).toInt()
                val element = (items as List<*>)[index]
                return (key as DeregistrationJsonLambda0).invoke(element)
            }
            11 -> {
                val index = (p1 as Number).toInt()
                val element = (items as ArrayList<*>)[index]
                return (key as DeregistrationJsonLambda0).invoke(element)
            }
            12 -> {
                val index = (p1 as Number).toInt()
                val element = (items as List<*>)[index]
                return (key as DeregistrationJsonLambda0).invoke(element)
            }
            13 -> {
                val index = (p1 as Number).toInt()
                val element = (items as List<*>)[index]
                return (key as DeregistrationJsonLambda0).invoke(element)
            }
            14 -> {
                val index = (p1 as Number).toInt()
                val element = (items as List<*>)[index]
                return (key as DeregistrationJsonLambda0).invoke(element)
            }
            15 -> {
                val index = (p1 as Number).toInt()
                val element = (items as List<*>)[index]
                return (key as DeregistrationJsonLambda0).invoke(element)
            }
            16 -> {
                val index = (p1 as Number).toInt()
                val element = (items as List<*>)[index]
                return (key as DeregistrationJsonLambda0).invoke(element)
            }
            17 -> {
                val index = (p1 as Number).toInt()
                val element = (items as List<*>)[index]
                return (key as DeregistrationJsonLambda0).invoke(element)
            }
            18 -> {
                val index = (p1 as Number).toInt()
                val element = (items as List<*>)[index]
                // Id 18 is the only branch whose key is the coil DiskLruCache lambda class.
                return (key as `DiskLruCache$$ExternalSyntheticLambda0`).invoke(element)
            }
            19 -> {
                val index = (p1 as Number).toInt()
                val element = (items as List<*>)[index]
                return (key as DeregistrationJsonLambda0).invoke(element)
            }
            20 -> {
                val index = (p1 as Number).toInt()
                val element = (items as List<*>)[index]
                return (key as DeregistrationJsonLambda0).invoke(element)
            }
            21 -> {
                val index = (p1 as Number).toInt()
                val element = (items as ArrayList<*>)[index]
                // Ids 21 to 24 share the LoginScreenLambda5 key with id 0, and 21, like 0, needs
                // an ArrayList.
                return (key as LoginScreenLambda5).invoke(element)
            }
            22 -> {
                val index = (p1 as Number).toInt()
                val element = (items as List<*>)[index]
                return (key as LoginScreenLambda5).invoke(element)
            }
            23 -> {
                val index = (p1 as Number).toInt()
                val element = (items as List<*>)[index]
                return (key as LoginScreenLambda5).invoke(element)
            }
            24 -> {
                val index = (p1 as Number).toInt()
                val element = (items as List<*>)[index]
                return (key as LoginScreenLambda5).invoke(element)
            }
            25 -> {
                val index = (p1 as Number).toInt()
                val element = (items as List<*>)[index]
                // Ids 25 to 28 use keys from other screens, with 27 and 28 sharing
                // PayMentScreenLambda3.
                return (key as RegisterScreenLambda3).invoke(element)
            }
            26 -> {
                val index = (p1 as Number).toInt()
                val element = (items as List<*>)[index]
                return (key as OrderListScreenLambda11).invoke(element)
            }
            27 -> {
                val index = (p1 as Number).toInt()
                val element = (items as List<*>)[index]
                return (key as PayMentScreenLambda3).invoke(element)
            }
            28 -> {
                val index = (p1 as Number).toInt()
                val element = (items as List<*>)[index]
                return (key as PayMentScreenLambda3).invoke(element)
            }
            else -> {
                // Any id above 28 or below 0 reaches this branch and expects a
                // ProfileInfoScreenLambda4 key.
                val index = (p1 as Number).toInt()
                val element = (items as List<*>)[index]
                return (key as ProfileInfoScreenLambda4).invoke(element)
            }
        }
    }
}
