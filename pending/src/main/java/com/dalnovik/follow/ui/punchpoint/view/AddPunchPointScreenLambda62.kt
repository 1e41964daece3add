/*
 * Routes many two-argument callbacks through one class, picking the behaviour by the classId fixed
 * at construction, so an instance always runs the same branch. Some ids pass a Composer and an Int
 * changed-flags value to a stored composable body. Others show a toast after a failed load, submit
 * or delete. The rest only check the argument types and return Unit. Any id not listed, including
 * negative ones, reaches the real-name audit status body.
 */
package com.dalnovik.follow.ui.punchpoint.view

import androidx.compose.runtime.Composer
import com.amap.api.maps.model.LatLng
import com.hjq.toast.Toaster
import com.dalnovik.follow.ui.pmproject.view.`ComposableSingletons$PmProjectAddScreenKt`
import com.dalnovik.follow.ui.realnameauth.view.`ComposableSingletons$RealNameAuthAuditStatusScreenKt`

/** 多个合成 lambda 合并为一个类，按 classId 分派。 */
class AddPunchPointScreenLambda62(val classId: Int) : Function2<Any?, Any?, Any?> {
    /**
     * Every branch casts p1 and p2 before it does anything, so arguments of the wrong type throw
     * ClassCastException instead of being ignored; the value of the chosen branch is what the
     * caller gets back.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        return when (classId) {
            // Takes a map position and an optional label and does nothing with them; ids 18, 22
            // and 23 behave the same way.
            0 -> {
        p1 as LatLng
        p2 as String?
        Unit
    }
            // Ids 1 to 5 run composable bodies held by the project add screen's singletons,
            // passing the Composer and the changed-flags Int through unchanged.
            1 -> `ComposableSingletons$PmProjectAddScreenKt`.`$r8$lambda$dLzFsYI5eC8saxSDZ1KhfS0cvVM`(p1 as Composer, p2 as Int)
            2 -> `ComposableSingletons$PmProjectAddScreenKt`.`$r8$lambda$WpeaC_1x2R7XbigYvWxIn_VYs3M`(p1 as Composer, p2 as Int)
            3 -> `ComposableSingletons$PmProjectAddScreenKt`.`$r8$lambda$U9bD_ec994_axR_YsafTRbLU61s`(p1 as Composer, p2 as Int)
            4 -> `ComposableSingletons$PmProjectAddScreenKt`.`$r8$lambda$x7icBF44hYdoG93RSJtWj48sQdI`(p1 as Composer, p2 as Int)
            5 -> `ComposableSingletons$PmProjectAddScreenKt`.`$r8$lambda$Nm7gBbXCBZd0lKtUuBm2MVzLK2I`(p1 as Composer, p2 as Int)
            // Error callbacks get an optional message and an optional cause; ids 6 to 8 and 10 to
            // 12 show the message after a fixed prefix, and a null message shows as the text null.
            6 -> {
        p1 as String?
        p2 as Throwable?
        Toaster.show("获取景区列表失败: $p1")
    }
            7 -> {
        p1 as String?
        p2 as Throwable?
        Toaster.show("获取打卡点列表失败: $p1")
    }
            8 -> {
        p1 as String?
        p2 as Throwable?
        Toaster.show("获取店铺列表失败: $p1")
    }
            // This id shows the cause rather than the message; the template calls toString on the
            // Throwable, giving its class name and message, or null when there is no cause. Ids 13
            // to 17 follow the same pattern.
            9 -> {
        p1 as String?
        p2 as Throwable?
        Toaster.show("获取项目详情失败: $p2")
    }
            10 -> {
        p1 as String?
        p2 as Throwable?
        Toaster.show("获取景区列表失败: $p1")
    }
            11 -> {
        p1 as String?
        p2 as Throwable?
        Toaster.show("获取打卡点列表失败: $p1")
    }
            12 -> {
        p1 as String?
        p2 as Throwable?
        Toaster.show("获取店铺列表失败: $p1")
    }
            13 -> {
        p1 as String?
        p2 as Throwable?
        Toaster.show("获取打卡点列表失败: $p2")
    }
            14 -> {
        p1 as String?
        p2 as Throwable?
        Toaster.show("获取项目详情失败: $p2")
    }
            15 -> {
        p1 as String?
        p2 as Throwable?
        Toaster.show("获取项目详情失败: $p2")
    }
            16 -> {
        p1 as String?
        p2 as Throwable?
        Toaster.show("获取打卡点列表失败: $p2")
    }
            17 -> {
        p1 as String?
        p2 as Throwable?
        Toaster.show("获取项目列表失败: $p2")
    }
            18 -> {
        p1 as LatLng
        p2 as String?
        Unit
    }
            // Ids 19 to 21 run composable bodies from the add, detail and list punch-point
            // screens' singletons.
            19 -> `ComposableSingletons$AddPunchPointScreenKt`.`$r8$lambda$ZcaTkE8_9CqSNsEnn0_1KfwzpuI`(p1 as Composer, p2 as Int)
            20 -> `ComposableSingletons$PunchPointDetailScreenKt`.`$r8$lambda$F6ctXGx3bMlWy0Fv4B1M8AUvu90`(p1 as Composer, p2 as Int)
            21 -> `ComposableSingletons$PunchPointListScreenKt`.`$r8$lambda$qgKmrz_4tE8sBtPTPCRzbJaht3w`(p1 as Composer, p2 as Int)
            22 -> {
        p1 as LatLng
        p2 as String?
        Unit
    }
            23 -> {
        p1 as LatLng
        p2 as String?
        Unit
    }
            // From id 24 on, the cause is joined by plain concatenation with no separator after
            // the prefix, so a null cause adds the text null.
            24 -> {
        p1 as String?
        p2 as Throwable?
        Toaster.show("提交失败" + p2)
    }
            25 -> {
        p1 as String?
        p2 as Throwable?
        Toaster.show("提交失败" + p2)
    }
            26 -> {
        p1 as String?
        p2 as Throwable?
        Toaster.show("获取详情失败" + p2)
    }
            27 -> {
        p1 as String?
        p2 as Throwable?
        Toaster.show("删除失败:" + p2)
    }
            // Id 28 is the last toast branch; any id after it goes to the fallback composable.
            28 -> {
        p1 as String?
        p2 as Throwable?
        Toaster.show("获取打卡点列表失败:" + p2)
    }
            else -> `ComposableSingletons$RealNameAuthAuditStatusScreenKt`.`$r8$lambda$Jn084Nmjn6j_BErObgKFosgZ5Aw`(p1 as Composer, p2 as Int)
        }
    }
}
