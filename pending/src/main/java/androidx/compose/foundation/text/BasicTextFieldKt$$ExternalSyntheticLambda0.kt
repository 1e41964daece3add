/*
 * Holds the arguments for one of three calls and makes that call when invoked with a composer and
 * an int. Each of the three constructors fills the same eighteen slots in its own order and sets
 * `$r8$classId` to 0, 2 or 1. For that id, invoke reads the slots back in the same order, so a
 * constructor and its branch must change together. The booleans and the three trailing ints have
 * typed slots. Every other value is stored untyped and cast back when the call is made.
 */
package androidx.compose.foundation.text

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.text.input.InputTransformation
import androidx.compose.foundation.text.input.KeyboardActionHandler
import androidx.compose.foundation.text.input.OutputTransformation
import androidx.compose.foundation.text.input.TextFieldDecorator
import androidx.compose.foundation.text.input.TextFieldLineLimits
import androidx.compose.foundation.text.input.TextFieldState
import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.text.TextStyle

import com.dalnovik.follow.ui.album.view.AlbumListScreen
import com.dalnovik.follow.ui.travelalbum.view.`$r8$lambda$3bss9AwDMUT3Qn_WxDTP3gpwGL0`

import java.time.LocalDate

/**
 * Shared (composer, changed) callback; the class id chosen by the constructor
 * selects which captured call [invoke] performs.
 */
class `BasicTextFieldKt$$ExternalSyntheticLambda0` : Function2<Any?, Any?, Any?> {
  /**
   * Only the constructors set this: the TextFieldState constructor sets 0, the Modifier-first one
   * sets 2 and the Function0-first one sets 1. Invoke sends any value other than 0 and 1 to its
   * last branch.
   */
  @JvmField val `$r8$classId`: Int
  /**
   * The content of this untyped slot depends on the id: the text field state for 0, the first list
   * for 2 and the first function for 1. Invoke casts it back to that type.
   */
  @JvmField val `f$0`: Any?
  @JvmField val `f$1`: Any?
  @JvmField val `f$2`: Boolean
  @JvmField val `f$3`: Boolean
  @JvmField val `f$4`: Any?
  @JvmField val `f$5`: Any?
  @JvmField val `f$6`: Any?
  @JvmField val `f$7`: Any?
  @JvmField val `f$8`: Any?
  @JvmField val `f$9`: Function<*>?
  @JvmField val `f$10`: Any?
  @JvmField val `f$11`: Any?
  @JvmField val `f$12`: Any?
  @JvmField val `f$13`: Any?
  @JvmField val `f$14`: Any?
  @JvmField val `f$15`: Int
  /**
   * Ids 0 and 2 forward all three trailing int slots unchanged. Id 1 passes the first two through
   * updateChangedFlags and passes only the third as stored.
   */
  @JvmField val `f$16`: Int
  @JvmField val `f$17`: Int

  constructor(
    state: TextFieldState?,
    modifier: Modifier?,
    firstFlag: Boolean,
    secondFlag: Boolean,
    inputTransformation: InputTransformation?,
    style: TextStyle?,
    options: KeyboardOptions?,
    handler: KeyboardActionHandler?,
    limits: TextFieldLineLimits?,
    function: Function2<*, *, *>?,
    source: MutableInteractionSource?,
    brush: Brush?,
    outputTransformation: OutputTransformation?,
    decorator: TextFieldDecorator?,
    scrollState: ScrollState?,
    firstInt: Int,
    secondInt: Int,
    thirdInt: Int,
  ) {
    `$r8$classId` = 0
    `f$0` = state
    `f$1` = modifier
    `f$2` = firstFlag
    `f$3` = secondFlag
    `f$4` = inputTransformation
    `f$5` = style
    `f$6` = options
    `f$7` = handler
    `f$8` = limits
    `f$9` = function
    `f$10` = source
    `f$11` = brush
    `f$12` = outputTransformation
    `f$13` = decorator
    `f$14` = scrollState
    `f$15` = firstInt
    `f$16` = secondInt
    `f$17` = thirdInt
  }

  /**
   * This constructor puts the list in slot 0 and the modifier in slot 1, and puts the second flag
   * in slot 3 while the text goes to slot 5. The else branch of invoke reads them back in the same
   * swapped order.
   */
  constructor(
    modifier: Modifier?,
    firstFlag: Boolean,
    list: List<*>?,
    otherList: List<*>?,
    text: String?,
    secondFlag: Boolean,
    set: Set<*>?,
    function: Function0<*>?,
    function1: Function1<*, *>?,
    function2: Function1<*, *>?,
    function3: Function1<*, *>?,
    function4: Function0<*>?,
    function5: Function1<*, *>?,
    function6: Function1<*, *>?,
    function7: Function1<*, *>?,
    firstInt: Int,
    secondInt: Int,
    thirdInt: Int,
  ) {
    `$r8$classId` = 2
    `f$1` = modifier
    `f$2` = firstFlag
    `f$0` = list
    `f$4` = otherList
    `f$5` = text
    `f$3` = secondFlag
    `f$6` = set
    `f$7` = function
    `f$8` = function1
    `f$9` = function2
    `f$10` = function3
    `f$11` = function4
    `f$12` = function5
    `f$13` = function6
    `f$14` = function7
    `f$15` = firstInt
    `f$16` = secondInt
    `f$17` = thirdInt
  }

  /**
   * Here the two booleans go to slots 2 and 3 and the functions around them move to slots 4 to 7,
   * which matches the argument order that branch 1 rebuilds for AlbumListScreen.
   */
  constructor(
    function: Function0<*>?,
    text: String?,
    function1: Function1<*, *>?,
    function2: Function0<*>?,
    list: List<*>?,
    function3: Function1<*, *>?,
    firstFlag: Boolean,
    secondFlag: Boolean,
    function4: Function0<*>?,
    function5: Function0<*>?,
    function6: Function0<*>?,
    function7: Function0<*>?,
    function8: Function0<*>?,
    date: LocalDate?,
    otherDate: LocalDate?,
    firstInt: Int,
    secondInt: Int,
    thirdInt: Int,
  ) {
    `$r8$classId` = 1
    `f$0` = function
    `f$1` = text
    `f$4` = function1
    `f$5` = function2
    `f$6` = list
    `f$7` = function3
    `f$2` = firstFlag
    `f$3` = secondFlag
    `f$8` = function4
    `f$9` = function5
    `f$10` = function6
    `f$11` = function7
    `f$12` = function8
    `f$13` = date
    `f$14` = otherDate
    `f$15` = firstInt
    `f$16` = secondInt
    `f$17` = thirdInt
  }

  /**
   * Both arguments are cast before any call, so a first argument that is not a Composer or a
   * second that is not an Int throws. Every untyped slot is cast to a non-null type, so a null
   * passed to a constructor throws here and not when the object is built.
   */
  override fun invoke(p0: Any?, p1: Any?): Any? {
    when (`$r8$classId`) {
      0 -> {
        val composer = p0 as Composer
        val intValue = p1 as Int
        val i = `f$16`
        val i1 = `f$17`
        // The value from p1 goes through as the last argument, and the callee's result is returned
        // unchanged.
        return `$r8$lambda$qC5cJ8WkhBKFhZginZnXkVxlOIg`(
          `f$0` as TextFieldState, `f$1` as Modifier, `f$2`, `f$3`, `f$4` as InputTransformation,
          `f$5` as TextStyle, `f$6` as KeyboardOptions, `f$7` as KeyboardActionHandler,
          `f$8` as TextFieldLineLimits, `f$9` as Function2<*, *, *>, `f$10` as MutableInteractionSource,
          `f$11` as Brush, `f$12` as OutputTransformation, `f$13` as TextFieldDecorator,
          `f$14` as ScrollState, `f$15`, i, i1, composer, intValue)
      }
      1 -> {
        val composer = p0 as Composer
        p1 as Int
        // The first flag word has its lowest bit set before the update (for example 6 becomes 7),
        // and the second word is updated without it. The p1 value is cast but never used.
        val changedFlags = updateChangedFlags(`f$15` or 1)
        val changedFlags1 = updateChangedFlags(`f$16`)
        AlbumListScreen(
          `f$0` as Function0<*>, `f$1` as String, `f$4` as Function1<*, *>, `f$5` as Function0<*>,
          `f$6` as List<*>, `f$7` as Function1<*, *>, `f$2`, `f$3`, `f$8` as Function0<*>,
          `f$9` as Function0<*>, `f$10` as Function0<*>, `f$11` as Function0<*>, `f$12` as Function0<*>,
          `f$13` as LocalDate, `f$14` as LocalDate, composer, changedFlags, changedFlags1, `f$17`)
        // Unlike the other two branches, this one ignores anything AlbumListScreen returns and
        // returns Unit.
        return Unit
      }
      else -> {
        val composer = p0 as Composer
        p1 as Int
        val i = `f$16`
        val i1 = `f$17`
        // This branch does not pass on the p1 value. The three stored ints follow the composer in
        // their stored order.
        return `$r8$lambda$3bss9AwDMUT3Qn_WxDTP3gpwGL0`(
          `f$1` as Modifier, `f$2`, `f$0` as List<*>, `f$4` as List<*>, `f$5` as String, `f$3`,
          `f$6` as Set<*>, `f$7` as Function0<*>, `f$8` as Function1<*, *>, `f$9` as Function1<*, *>,
          `f$10` as Function1<*, *>, `f$11` as Function0<*>, `f$12` as Function1<*, *>,
          `f$13` as Function1<*, *>, `f$14` as Function1<*, *>, composer, `f$15`, i, i1)
      }
    }
  }
}
