/*
 * Holds one nullable string and a selector, and turns them into a two-argument function that
 * forwards a Composer and an Int, plus the string, to one of twenty-six functions spread across
 * feature packages. The selector classId is set once by the constructor. invoke casts its
 * arguments first and then switches on the selector. The string field is passed as the last
 * argument in every branch, so each target receives it unchanged, null included.
 */
package com.dalnovik.follow.ui.home.view

import androidx.compose.runtime.Composer

import com.dalnovik.follow.ui.accountswitch.view.`$r8$lambda$W4zhNumpl5Ro5W4dIRmHtcs5xU8`
import com.dalnovik.follow.ui.common.view.`$r8$lambda$Lgsh9fj_PkMnSFlkFOU7GHiXcj0`
import com.dalnovik.follow.ui.deregistration.`$r8$lambda$iNIL7wAdPQzIcXAo1AMxNQzz34w`
import com.dalnovik.follow.ui.dronedock.delivery.`$r8$lambda$1_nmboZsa07zQk_E063Aul502fI`
import com.dalnovik.follow.ui.dronedock.media.`$r8$lambda$H9IkyMv8FrwxjcX98iFLzVfKQTo`
import com.dalnovik.follow.ui.dronedock.remote.delivery.`$r8$lambda$JMKsonJ7RIwPkF3OSlz7cbF1MXI`
import com.dalnovik.follow.ui.dronedock.view.`$r8$lambda$Sj_HOSqNiZyVHCX2NyISNvfdE7c`
import com.dalnovik.follow.ui.dronedock.view.`$r8$lambda$EN9DScQOx_I7CG1AVIMsWKUsWnc`
import com.dalnovik.follow.ui.material.view.`$r8$lambda$CB867J0Ul_o6vWUliOW5pCs_KKM`
import com.dalnovik.follow.ui.material.view.`$r8$lambda$OKG5f1SE2x6EgigQ8KUdgpUFXl4`
import com.dalnovik.follow.ui.operatingarea.view.`$r8$lambda$_8padud_98KuV1HZT_8z_EWYAE4`
import com.dalnovik.follow.ui.payment.view.`$r8$lambda$U5HkXaePrxUikloIvWVm735si4Q`
import com.dalnovik.follow.ui.payment.view.`$r8$lambda$h6_JUID_ZTDt1oLCoSXBaF3u7Ds`
import com.dalnovik.follow.ui.payment.view.`$r8$lambda$3hyZLhVDKZBpOC9pttXPMzTQ8VE`
import com.dalnovik.follow.ui.payment.view.`$r8$lambda$mkh1VNmUyRJVoWP7tFkxDyLLx7I`
import com.dalnovik.follow.ui.permissionapply.view.`$r8$lambda$zaFHPPf5XQljtQsTZ6mk7wLuU0g`
import com.dalnovik.follow.ui.pilotcert.view.`$r8$lambda$aIgZf6UfK5BDTcq9X1fUMluNL5I`
import com.dalnovik.follow.ui.pmproject.view.`$r8$lambda$4WrTEwsN8CZLWdykuVyn3iY5_OA`
import com.dalnovik.follow.ui.punchpoint.view.`$r8$lambda$MBgORT_K6GILzGpexAdajIJSqT4`
import com.dalnovik.follow.ui.sample.view.`$r8$lambda$Uv6u3G37K2x2U_9_LcC_zvsg4RM`
import com.dalnovik.follow.ui.scenicqueue.view.`$r8$lambda$Oc08zawBSTrK_9c6lm8U7e1jnH4`
import com.dalnovik.follow.ui.scenicselection.scenicapplication.view.`$r8$lambda$V9z4LXYeOrPVQLsV1oEy5Ibt5KY`
import com.dalnovik.follow.ui.transfer.view.`$r8$lambda$R7eVfgKk2IDrXcdMkl85MuthKs4`
import com.dalnovik.follow.ui.travelalbum.view.`$r8$lambda$kkiIvjSToLC2IEZyC2aNH8y6xFQ`
import com.dalnovik.follow.ui.withdrawal.view.`$r8$lambda$zUTQh6sAGBhyv97ZRFA0YKDhWEw`

class HomeTabScreenLambda9 : (Any?, Any?) -> Any? {
    /**
     * Values 0 to 24 map to explicit cases; any other value, negative or above 24, reaches the
     * withdrawal view function in the else branch.
     */
    val classId: Int
    /**
     * May be null; invoke never inspects it, so what happens on null is up to each target
     * function.
     */
    val str: String?

    constructor(
        str2: String?,
        i: Int
    ) {
        // The constructor takes the string first and the selector second, the reverse of
        // HomeTabScreenLambda8. Because String? and Int differ in type, a swapped call fails to
        // compile.
        this.classId = i
        this.str = str2
    }

    override fun invoke(
        obj: Any?,
        obj2: Any?
    ): Any? {
        // Both casts run before the when, so a null or non-Int second argument throws for every
        // classId; the Composer itself may be null.
        val composer = obj as Composer?
        val intValue = obj2 as Int
        when (this.classId) {
            0 -> {
                // Arguments go in the order Composer, Int, then the string, unlike
                // HomeTabScreenLambda8, where the captured state comes first.
                return `$r8$lambda$CROKB5tdOUX60uvCjj4Ctu2adIw`(
                    composer,
                    intValue,
                    this.str
                )
            }
            1 -> {
                // Example: HomeTabScreenLambda9("id", 1).invoke(composer, 0) calls the account
                // switch view function with composer, 0 and "id", and returns its result as Any?.
                return `$r8$lambda$W4zhNumpl5Ro5W4dIRmHtcs5xU8`(
                    composer,
                    intValue,
                    this.str
                )
            }
            2 -> {
                return `$r8$lambda$Lgsh9fj_PkMnSFlkFOU7GHiXcj0`(
                    composer,
                    intValue,
                    this.str
                )
            }
            3 -> {
                return `$r8$lambda$iNIL7wAdPQzIcXAo1AMxNQzz34w`(
                    composer,
                    intValue,
                    this.str
                )
            }
            4 -> {
                // Cases 4 to 8 go to dronedock packages: delivery, media, remote delivery and two
                // view functions.
                return `$r8$lambda$1_nmboZsa07zQk_E063Aul502fI`(
                    composer,
                    intValue,
                    this.str
                )
            }
            5 -> {
                return `$r8$lambda$H9IkyMv8FrwxjcX98iFLzVfKQTo`(
                    composer,
                    intValue,
                    this.str
                )
            }
            6 -> {
                return `$r8$lambda$JMKsonJ7RIwPkF3OSlz7cbF1MXI`(
                    composer,
                    intValue,
                    this.str
                )
            }
            7 -> {
                return `$r8$lambda$Sj_HOSqNiZyVHCX2NyISNvfdE7c`(
                    composer,
                    intValue,
                    this.str
                )
            }
            8 -> {
                return `$r8$lambda$EN9DScQOx_I7CG1AVIMsWKUsWnc`(
                    composer,
                    intValue,
                    this.str
                )
            }
            9 -> {
                // Cases 9 and 10 target material view functions, and cases 12 to 15 target payment
                // view functions.
                return `$r8$lambda$CB867J0Ul_o6vWUliOW5pCs_KKM`(
                    composer,
                    intValue,
                    this.str
                )
            }
            10 -> {
                return `$r8$lambda$OKG5f1SE2x6EgigQ8KUdgpUFXl4`(
                    composer,
                    intValue,
                    this.str
                )
            }
            11 -> {
                return `$r8$lambda$_8padud_98KuV1HZT_8z_EWYAE4`(
                    composer,
                    intValue,
                    this.str
                )
            }
            12 -> {
                return `$r8$lambda$U5HkXaePrxUikloIvWVm735si4Q`(
                    composer,
                    intValue,
                    this.str
                )
            }
            13 -> {
                return `$r8$lambda$h6_JUID_ZTDt1oLCoSXBaF3u7Ds`(
                    composer,
                    intValue,
                    this.str
                )
            }
            14 -> {
                return `$r8$lambda$3hyZLhVDKZBpOC9pttXPMzTQ8VE`(
                    composer,
                    intValue,
                    this.str
                )
            }
            15 -> {
                return `$r8$lambda$mkh1VNmUyRJVoWP7tFkxDyLLx7I`(
                    composer,
                    intValue,
                    this.str
                )
            }
            16 -> {
                // Cases 16 to 24 each go to a different feature package, from permission apply
                // through to travel album.
                return `$r8$lambda$zaFHPPf5XQljtQsTZ6mk7wLuU0g`(
                    composer,
                    intValue,
                    this.str
                )
            }
            17 -> {
                return `$r8$lambda$aIgZf6UfK5BDTcq9X1fUMluNL5I`(
                    composer,
                    intValue,
                    this.str
                )
            }
            18 -> {
                return `$r8$lambda$4WrTEwsN8CZLWdykuVyn3iY5_OA`(
                    composer,
                    intValue,
                    this.str
                )
            }
            19 -> {
                return `$r8$lambda$MBgORT_K6GILzGpexAdajIJSqT4`(
                    composer,
                    intValue,
                    this.str
                )
            }
            20 -> {
                return `$r8$lambda$Uv6u3G37K2x2U_9_LcC_zvsg4RM`(
                    composer,
                    intValue,
                    this.str
                )
            }
            21 -> {
                return `$r8$lambda$Oc08zawBSTrK_9c6lm8U7e1jnH4`(
                    composer,
                    intValue,
                    this.str
                )
            }
            22 -> {
                return `$r8$lambda$V9z4LXYeOrPVQLsV1oEy5Ibt5KY`(
                    composer,
                    intValue,
                    this.str
                )
            }
            23 -> {
                return `$r8$lambda$R7eVfgKk2IDrXcdMkl85MuthKs4`(
                    composer,
                    intValue,
                    this.str
                )
            }
            24 -> {
                return `$r8$lambda$kkiIvjSToLC2IEZyC2aNH8y6xFQ`(
                    composer,
                    intValue,
                    this.str
                )
            }
            else -> {
                // Catch-all for every classId not matched above: the withdrawal function runs for
                // 25 and for any out-of-range value.
                return `$r8$lambda$zUTQh6sAGBhyv97ZRFA0YKDhWEw`(
                    composer,
                    intValue,
                    this.str
                )
            }
        }
    }
}
