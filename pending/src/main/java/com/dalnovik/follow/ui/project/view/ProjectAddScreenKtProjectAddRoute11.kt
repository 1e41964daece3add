/*
 * Forwards a single argument to a one-argument method on a view model held as the bound receiver;
 * classId chooses both the view-model type and the method. Codes 0 and 13–20 target
 * ProjectAddViewModel, 1–12 target ProfileInfoViewModel, and 21–28 plus any other value target
 * ProjectEditViewModel. The receiver and the argument are cast in each case. The classId given at
 * construction must therefore match the receiver's actual type, or invoke throws
 * ClassCastException.
 */
package com.dalnovik.follow.ui.project.view

import com.dalnovik.follow.network.model.response.ScenicInfo
import com.dalnovik.follow.ui.profile.viewmodel.ProfileInfoViewModel
import com.dalnovik.follow.ui.project.viewmodel.ProjectAddViewModel
import com.dalnovik.follow.ui.project.viewmodel.ProjectEditViewModel
import java.time.LocalDate
import java.time.LocalTime
import kotlin.jvm.internal.FunctionReferenceImpl

// Bound view-model method reference; classId selects which method is called.
class ProjectAddScreenKtProjectAddRoute11(
    arity: Int,
    boundReceiver: Any?,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int,
    val classId: Int
) : FunctionReferenceImpl(arity, boundReceiver, owner, name, signature, flags), Function1<Any?, Any?> {

    /**
     * Each case casts the argument to the type its method expects: String, Boolean, LocalDate,
     * LocalTime, ScenicInfo, or a Number converted with toInt or toLong.
     */
    override fun invoke(o: Any?): Any? {
        when (classId) {
            0 -> (receiver as ProjectAddViewModel).updateProjectName(o as String)
            1 -> (receiver as ProfileInfoViewModel).removeDeviceList(o as String)
            // Numeric arguments are cast to Number rather than Int, so a boxed Int or Long both
            // work; for example, 2L becomes 2 through toInt.
            2 -> (receiver as ProfileInfoViewModel).updateAcceptOrderStatus((o as Number).toInt())
            3 -> (receiver as ProfileInfoViewModel).selectDate(o as LocalDate)
            4 -> (receiver as ProfileInfoViewModel).deleteSchedule((o as Number).toInt())
            5 -> (receiver as ProfileInfoViewModel).callPhone(o as String)
            6 -> (receiver as ProfileInfoViewModel).addDeviceList(o as String)
            7 -> (receiver as ProfileInfoViewModel).updateBusinessTime(o as LocalTime)
            8 -> (receiver as ProfileInfoViewModel).updateEditingNickname(o as String)
            9 -> (receiver as ProfileInfoViewModel).updateIntroduction(o as String)
            10 -> (receiver as ProfileInfoViewModel).addAttrLabel(o as String)
            11 -> (receiver as ProfileInfoViewModel).removeAttrLabel(o as String)
            12 -> (receiver as ProfileInfoViewModel).addShootLabel(o as String)
            13 -> (receiver as ProjectAddViewModel).updateDeposit(o as String)
            14 -> (receiver as ProjectAddViewModel).updateProjectStatus(o as Boolean)
            // Codes 15 and 18 make the same call, as do 24 and 27 below. Because of the toLong
            // conversion, an Int id such as 7 arrives as 7L.
            15 -> (receiver as ProjectAddViewModel).toggleSpotSelection((o as Number).toLong())
            16 -> (receiver as ProjectAddViewModel).updateProjectDescription(o as String)
            17 -> (receiver as ProjectAddViewModel).selectScenic(o as ScenicInfo)
            18 -> (receiver as ProjectAddViewModel).toggleSpotSelection((o as Number).toLong())
            19 -> (receiver as ProjectAddViewModel).updateProjectPrice(o as String)
            20 -> (receiver as ProjectAddViewModel).updateDiscountPrice(o as String)
            21 -> (receiver as ProjectEditViewModel).updateProjectName(o as String)
            22 -> (receiver as ProjectEditViewModel).updateDeposit(o as String)
            23 -> (receiver as ProjectEditViewModel).updateProjectStatus(o as Boolean)
            24 -> (receiver as ProjectEditViewModel).toggleSpotSelection((o as Number).toLong())
            25 -> (receiver as ProjectEditViewModel).updateProjectDescription(o as String)
            26 -> (receiver as ProjectEditViewModel).selectScenic(o as ScenicInfo)
            27 -> (receiver as ProjectEditViewModel).toggleSpotSelection((o as Number).toLong())
            28 -> (receiver as ProjectEditViewModel).updateProjectPrice(o as String)
            else -> (receiver as ProjectEditViewModel).updateDiscountPrice(o as String)
        }
        // Unit is returned from every branch, so any result from the view-model methods is
        // discarded.
        return Unit
    }
}
