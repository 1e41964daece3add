/*
 * Adapts a Compose callback to Function2 for two screens. invoke casts its first argument to
 * Composer and passes it, with the stored float value and changed flags, to a static function
 * selected by classId. The second argument is ignored. A classId of 0 goes to
 * DepositOrderDetailScreenKt, and every other value, negative ones included, goes to
 * ScenicPromotionScreenKt.
 */
package com.dalnovik.follow.ui.depositorder.view;

import androidx.compose.runtime.Composer;
import com.dalnovik.follow.ui.scenicpromotion.view.ScenicPromotionScreenKt;
import kotlin.jvm.functions.Function2;

/**
 * 共享的 (Composer, Int) 回调，按 classId 分派到对应页面的可组合函数
 */
public final class DepositOrderDetailScreenKt$$ExternalSyntheticLambda3 implements Function2 {
    public final int classId;
    public final float value;
    /**
     * This is passed through unchanged as the last argument of whichever target invoke calls.
     */
    public final int changed;

    public DepositOrderDetailScreenKt$$ExternalSyntheticLambda3(float value, int changed, int classId) {
        this.classId = classId;
        this.value = value;
        this.changed = changed;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        switch (this.classId) {
            case 0:
                return DepositOrderDetailScreenKt.$r8$lambda$OnaRqry05K842fEA9JYTEhX16fo(this.value, (Composer) obj, this.changed);
            default:
                return ScenicPromotionScreenKt.$r8$lambda$mkqdAGZgGZmErd3O1DJf_IM0yLU(this.value, (Composer) obj, this.changed);
        }
    }
}
