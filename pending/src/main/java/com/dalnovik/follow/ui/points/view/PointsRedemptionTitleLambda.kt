/*
 * Holds two wrappers taking an untyped composer and flags. One forwards an index, a title and two
 * callbacks to the points amount input. The other forwards a title and two callbacks to the
 * cooperation order header.
 */
package com.dalnovik.follow.ui.points.view

import androidx.compose.runtime.Composer
import com.dalnovik.follow.ui.cooperationorder.view.cooperationOrderHeaderContent

internal class PointsRedemptionTitleLambda(
    private val index: Int,
    private val title: String,
    private val onChange: (String) -> Unit,
    private val onTitleClick: () -> Unit,
) : Function2<Any?, Any?, Any> {
		
		override fun invoke(
			p1: Any?,
			p2: Any?,
		): Any {
			// p1 must be a Composer and p2 an Int, or the casts throw at run time.
			return pointsAmountInputContent(index, title, onChange, onTitleClick, p1 as Composer, p2 as Int)
		}
	}

internal class PointsRedemptionTitleRefLambda(
	private val title: String,
	private val right: (String) -> Unit,
	private val left: () -> Unit,
	private val changed: Int,
) : Function2<Any?, Any?, Any> {
		
		// The captured change flags are passed on; the incoming ones are not used.
		override fun invoke(p1: Any?, p2: Any?): Any {
			// p2 is never read here.
			return cooperationOrderHeaderContent(title, right, left, p1 as Composer, changed)
		}
	}
