/*
 * A zero-argument callback that runs onDismiss and then onSelect with the captured info. Both
 * classId branches make the same two calls in this order.
 */
package com.dalnovik.follow.ui.project.view

import com.dalnovik.follow.network.model.response.ScenicInfo

@Suppress("FunctionName")
class ProjectAddScreenLambda14(
    private val onDismiss: () -> Unit,
    private val onSelect: (ScenicInfo) -> Unit,
    private val info: ScenicInfo,
    private val classId: Int
) : Function0<Unit> {
    override fun invoke() {
        when(classId){
            0->{
                onDismiss()
                onSelect(info)
            }
            else ->{
                onDismiss()
                onSelect(info)
            }
        }
    }
}
