/*
 * Holds every argument of one composable call so Compose can run that call again with the same
 * inputs. The call is AliveManageScreen for classId 0 or StatisticsScreen for classId 1. Fields
 * are typed Any? and shared by both screens, so each constructor stores its arguments in a fixed
 * slot order and invoke casts them back to the types that screen expects. The three Int masks are
 * carried along and handed to the screen together with the composer on every run.
 */
package com.dalnovik.follow.ui.alive.view

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import com.dalnovik.follow.network.model.entity.AliveEntity
import com.dalnovik.follow.network.model.response.StatisticsResponse
import com.dalnovik.follow.ui.statistics.view.StatisticsScreen

class AliveManageScreenLambda12 private constructor(
    val onFirst: Any?,
    val onSecond: Any?,
    val list: List<*>,
    val flagA: Boolean,
    val flagB: Boolean,
    val onThird: Any?,
    val onFourth: Any?,
    val onFifth: Any?,
    val onSixth: Any?,
    val onSeventh: Any?,
    val onEighth: Any?,
    val changed: Int,
    val changed1: Int,
    val changed2: Int,
    val classId: Int,
) : (Composer, Int) -> Unit {
    /**
     * Slots map one to one onto AliveManageScreen's parameters, so invoke reads them back in the
     * same order.
     */
    constructor(
        onFirst: () -> Unit,
        onSecond: () -> Unit,
        list: List<AliveEntity>,
        flagA: Boolean,
        flagB: Boolean,
        onThird: () -> Unit,
        onFourth: () -> Unit,
        onFifth: (AliveEntity) -> Unit,
        onSixth: (AliveEntity) -> Unit,
        onSeventh: (AliveEntity) -> Unit,
        onEighth: (AliveEntity) -> Unit,
        changed: Int,
        changed1: Int,
        changed2: Int,
    ) : this(
        onFirst,
        onSecond,
        list,
        flagA,
        flagB,
        onThird,
        onFourth,
        onFifth,
        onSixth,
        onSeventh,
        onEighth,
        changed = changed,
        changed1 = changed1,
        changed2 = changed2,
        classId = 0,
    )

    /**
     * Arguments are stored out of order. The StatisticsResponse goes into onFourth, the three
     * Strings into onSixth, onSeventh and onEighth, the three no-argument actions into onFirst,
     * onSecond and onThird, the callback into onFifth, the Booleans into flagA and flagB, and the
     * list into list.
     */
    constructor(
        onFirst: StatisticsResponse,
        onSecond: String,
        onThird: String,
        onFourth: (Nothing) -> Unit,
        onFifth: List<*>,
        onSixth: String,
        onSeventh: () -> Unit,
        onEighth: () -> Unit,
        onNinth: () -> Unit,
        onTenth: Boolean,
        onEleventh: Boolean,
        onTwelfth: Int,
        onThirteenth: Int,
        onFourteenth: Int,
    ) : this(
        onSeventh,
        onEighth,
        onFifth,
        onTenth,
        onEleventh,
        onNinth,
        onFirst,
        onFourth,
        onSecond,
        onThird,
        onSixth,
        changed = onTwelfth,
        changed1 = onThirteenth,
        changed2 = onFourteenth,
        classId = 1,
    )

    // Recomposition restart: re-invokes the screen selected by classId with the captured arguments.
    override fun invoke(composer: Composer, cm: Int) {
        when (classId) {
            0 -> {
                // Bit 0 of changed is set before updateChangedFlags, so a mask of 6 goes in as 7.
                // changed1 goes through updateChangedFlags without that bit, and changed2 is
                // passed exactly as stored.
                AliveManageScreen(
                    onFirst as () -> Unit,
                    onSecond as () -> Unit,
                    list as List<AliveEntity>,
                    flagA,
                    flagB,
                    onThird as () -> Unit,
                    onFourth as () -> Unit,
                    onFifth as (AliveEntity) -> Unit,
                    onSixth as (AliveEntity) -> Unit,
                    onSeventh as (AliveEntity) -> Unit,
                    onEighth as (AliveEntity) -> Unit,
                    composer,
                    updateChangedFlags(changed or 0b1),
                    updateChangedFlags(changed1),
                    changed2,
                )
            }

            else -> {
                // Reading onFourth, onSixth, onSeventh, onFifth, list, onEighth, then onFirst
                // through onThird undoes the second constructor's shuffle, so StatisticsScreen
                // receives its arguments in the order they were given.
                StatisticsScreen(
                    onFourth as StatisticsResponse,
                    onSixth as String,
                    onSeventh as String,
                    onFifth as (Any?) -> Unit,
                    list as List<Nothing>,
                    onEighth as String,
                    onFirst as () -> Unit,
                    onSecond as () -> Unit,
                    onThird as () -> Unit,
                    flagA,
                    flagB,
                    composer,
                    updateChangedFlags(changed or 0b1),
                    updateChangedFlags(changed1),
                    changed2,
                )
            }
        }
    }
}
