/*
 * Passes one untyped value to a MainTabViewModel handler chosen by classId, casting it to that
 * handler's parameter type, so a value of the wrong type throws at the cast. Id 0 yields Unit; the
 * other ids return the handler's value.
 */
package com.dalnovik.follow.ui.maintab.view

import com.dalnovik.follow.network.model.response.NetworkResponse
import com.dalnovik.follow.ui.maintab.viewmodel.MainTabViewModel

// Forwards a single result to the main-tab handler selected by classId.
class MainTabCallbackFunction(private val model: MainTabViewModel, private val classId: Int) : Function1<Any?, Any?> {
   override fun invoke(result: Any?): Any? {
      when (classId) {
         0 -> {
            // A null result fails this cast because String is non-null.
            model.handleScanResult(result as String)
         }
         1 -> {
            return model.checkMultiVerifyNearestSpot(result as NetworkResponse<*>)
         }
         2 -> {
            return model.continuePayment(result as List<*>)
         }
         3 -> {
            return model.onMultiVerifyResponse(result as NetworkResponse<*>)
         }
         else -> {
            // Every id other than 0–3 lands here.
            return model.cancelMultiVerify(result as NetworkResponse<*>)
         }
      }
      return Unit
   }
}
