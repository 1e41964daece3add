/*
 * Click listener that sets state to true on any click, whatever classId holds.
 */
package com.dalnovik.follow.ui.sample.view

import android.view.View
import androidx.compose.runtime.MutableState

class SampleDetailLambda19(private val classId: Int, private val state: MutableState<Boolean?>) : View.OnClickListener {

        override fun onClick(view: View) {
            when(classId) {

                0 -> state.value = true
                else -> state.value = true
            }
        }
    }
