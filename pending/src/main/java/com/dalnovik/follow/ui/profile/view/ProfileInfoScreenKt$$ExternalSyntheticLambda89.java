/*
 * Captures a no-argument callback, a Modifier and two ints for one of four composable calls,
 * selected by $r8$classId. invoke reads the Composer from its first argument and leaves the second
 * unused.
 */
package com.dalnovik.follow.ui.profile.view;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import com.dalnovik.follow.ui.material.view.EditMaterialScreenKt;
import com.dalnovik.follow.ui.punchpoint.view.AddPunchPointScreenKt;
import com.dalnovik.follow.ui.scenicselection.scenicapplication.view.ScenicApplicationScreenKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ProfileInfoScreenKt$$ExternalSyntheticLambda89 implements Function2 {
    // Selects which lambda body this instance runs.
    public final int $r8$classId;
    public final Function0 f$0;
    public final Modifier f$1;
    public final int f$2;
    public final int f$3;

    /**
     * The last argument is the selector, and i and i2 become f$2 and f$3.
     */
    public ProfileInfoScreenKt$$ExternalSyntheticLambda89(Function0 function0, Modifier modifier, int i, int i2, int i3) {
        this.$r8$classId = i3;
        this.f$0 = function0;
        this.f$1 = modifier;
        this.f$2 = i;
        this.f$3 = i2;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        int i = this.$r8$classId;
        Function0 function0 = this.f$0;
        Modifier modifier = this.f$1;
        Composer composer = (Composer) obj;
        switch (i) {
            case 0:
                // Cases 0, 2 and 3 OR 1 into f$2 before updateChangedFlags, so 0 becomes 1 and 6
                // becomes 7. These branches return Unit themselves and pass f$3 unchanged.
                ProfileInfoScreenKt.AddDeviceView(function0, modifier, composer, RecomposeScopeImplKt.updateChangedFlags(this.f$2 | 1), this.f$3);
                return Unit.INSTANCE;
            case 1:
                // Only this branch forwards f$2 as stored and returns the callee's own result.
                return EditMaterialScreenKt.$r8$lambda$K4XPoMPsvuzJ9P_EP3Ol8j15lyw(function0, modifier, composer, this.f$2, this.f$3);
            case 2:
                AddPunchPointScreenKt.AddImageButton(function0, modifier, composer, RecomposeScopeImplKt.updateChangedFlags(this.f$2 | 1), this.f$3);
                return Unit.INSTANCE;
            default:
                // Every id other than 0, 1 or 2 reaches ScenicApplicationScreenKt's
                // AddImageButton. It shares its name with the AddPunchPointScreenKt call above but
                // belongs to another class.
                ScenicApplicationScreenKt.AddImageButton(function0, modifier, composer, RecomposeScopeImplKt.updateChangedFlags(this.f$2 | 1), this.f$3);
                return Unit.INSTANCE;
        }
    }
}
