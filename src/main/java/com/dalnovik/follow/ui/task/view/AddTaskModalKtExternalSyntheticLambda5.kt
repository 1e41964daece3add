/*
 * Guards an action behind a non-empty list check: invoke runs the action when the list has items
 * and otherwise shows a toast whose text depends on classId.
 */
package com.dalnovik.follow.ui.task.view

import com.hjq.toast.Toaster

/**
 * Runs [action] only when [list] is not empty; otherwise shows a hint toast chosen by [classId].
 */
class AddTaskModalKtExternalSyntheticLambda5(
    @JvmField val list: List<*>,
    @JvmField val action: Function0<*>,
    @JvmField val classId: Int
) : Function0<Any?> {

    override fun invoke(): Any? {
        // classId 1 shows its own hint, while 0 and every other value show the same one; the list
        // is read each time invoke runs, not when the callback is built.
        when (classId) {
            0 -> {
                if (list.isEmpty()) {
                    Toaster.show("请先提醒客户下订单！")
                } else {
                    action.invoke()
                }
            }
            1 -> {
                if (list.isEmpty()) {
                    Toaster.show("请先创建素材相册！")
                } else {
                    action.invoke()
                }
            }
            else -> {
                if (list.isEmpty()) {
                    Toaster.show("请先提醒客户下订单！")
                } else {
                    action.invoke()
                }
            }
        }
        return Unit
    }
}
