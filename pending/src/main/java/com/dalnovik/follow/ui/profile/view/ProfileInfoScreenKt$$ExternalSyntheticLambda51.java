/*
 * Packs a string, a no-argument callback, a Modifier and two ints into a two-argument function
 * whose first argument is the Composer. invoke picks one of three composable calls by $r8$classId
 * and forwards the captured values to each in the same order.
 */
package com.dalnovik.follow.ui.profile.view;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import com.dalnovik.follow.ui.dronedock.remote.home.RemoteDronePaymentScreenKt;
import com.dalnovik.follow.ui.scenicpromotion.view.ScenicPromotionScreenKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ProfileInfoScreenKt$$ExternalSyntheticLambda51 implements Function2 {
    // Selects which lambda body this instance runs.
    public final int $r8$classId;
    public final String f$0;
    public final Function0 f$1;
    public final Modifier f$2;
    public final int f$3;
    public final int f$4;

    /**
     * Arguments arrive in a different order from the fields; the last int becomes $r8$classId and
     * is not stored anywhere else.
     */
    public ProfileInfoScreenKt$$ExternalSyntheticLambda51(Modifier modifier, int i, String str, Function0 function0, int i2, int i3) {
        this.$r8$classId = i3;
        this.f$0 = str;
        this.f$1 = function0;
        this.f$2 = modifier;
        this.f$3 = i;
        this.f$4 = i2;
    }

    /**
     * The second argument is never read.
     */
    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        int i = this.$r8$classId;
        String str = this.f$0;
        Function0 function0 = this.f$1;
        Modifier modifier = this.f$2;
        Composer composer = (Composer) obj;
        switch (i) {
            case 0:
                // ORs 1 into the captured flags before updateChangedFlags, so f$3 = 4 becomes 5;
                // f$4 passes through unchanged.
                ProfileInfoScreenKt.DeviceItemView(str, function0, modifier, composer, RecomposeScopeImplKt.updateChangedFlags(this.f$3 | 1), this.f$4);
                return Unit.INSTANCE;
            case 1:
                return RemoteDronePaymentScreenKt.$r8$lambda$F6Gs3HzUrvbfS6FYzpveG5VTgO0(str, function0, modifier, composer, this.f$3, this.f$4);
            // Any id other than 0 or 1 lands here, so an unexpected id still runs the
            // ScenicPromotionScreenKt body.
            default:
                return ScenicPromotionScreenKt.$r8$lambda$hfMQbsFHEn1jHnVY12wH_mdv9Dk(str, function0, modifier, composer, this.f$3, this.f$4);
        }
    }
}
