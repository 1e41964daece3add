/*
 * Adapts eight composable bodies to a single Function3 class; each body takes a captured list and
 * a one-argument callback plus a layout scope, a Composer and a changed-flags int. invoke unpacks
 * its arguments, casts the first to FlowRowScope or ColumnScope to suit the chosen body, and
 * returns whatever that body returns.
 */
package com.dalnovik.follow.ui.profile.view;

import androidx.compose.foundation.layout.ColumnScope;
import androidx.compose.foundation.layout.FlowRowScope;
import androidx.compose.runtime.Composer;

import com.dalnovik.follow.ui.material.view.EditMaterialScreenKt;
import com.dalnovik.follow.ui.material.view.UploadMaterialScreenKt;
import com.dalnovik.follow.ui.permissionapply.view.PermissionApplyScreenKt;
import com.dalnovik.follow.ui.scenicqueue.view.ScenicQueueSettingsScreenKt;
import com.dalnovik.follow.ui.scenicselection.scenicsettlement.view.SettlementScreenKt;

import java.util.List;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;

public final class ProfileInfoScreenKt$$ExternalSyntheticLambda78 implements Function3 {
    // Selects which lambda body this instance runs.
    public final int $r8$classId;
    public final List f$0;
    public final Function1 f$1;

    /**
     * The middle int becomes $r8$classId. Values 0 to 6 pick a named case, and any other value
     * falls to the default.
     */
    public ProfileInfoScreenKt$$ExternalSyntheticLambda78(List list, int i, Function1 function1) {
        this.$r8$classId = i;
        this.f$0 = list;
        this.f$1 = function1;
    }

    @Override // kotlin.jvm.functions.Function3
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        int i = this.$r8$classId;
        Function1 function1 = this.f$1;
        List list = this.f$0;
        // Cases 0, 3, 4, 6 and the default expect a FlowRowScope, while cases 1, 2 and 5 expect a
        // ColumnScope. Passing the other scope type fails with ClassCastException at the cast.
        switch (i) {
            case 0:
                // The third argument is unboxed from Integer, so a null there throws
                // NullPointerException. The flags reach the body as given, with nothing ORed in.
                return ProfileInfoScreenKt.$r8$lambda$2zcp9LkZDEj3yXpfdlfTpSjapOw(list, function1, (FlowRowScope) obj, (Composer) obj2, ((Integer) obj3).intValue());
            case 1:
                return EditMaterialScreenKt.$r8$lambda$5hPcoyNggJt6Ch44Oz25LZopcnY(list, function1, (ColumnScope) obj, (Composer) obj2, ((Integer) obj3).intValue());
            case 2:
                return UploadMaterialScreenKt.$r8$lambda$mz8op3pm98BQsZxkGNaQ7mcHwQ0(list, function1, (ColumnScope) obj, (Composer) obj2, ((Integer) obj3).intValue());
            case 3:
                return PermissionApplyScreenKt.$r8$lambda$tgvsP1qPlZE6_RKxiIsO8HLPdiY(list, function1, (FlowRowScope) obj, (Composer) obj2, ((Integer) obj3).intValue());
            case 4:
                return ProfileInfoScreenKt.$r8$lambda$MVbj_Y8D_CeMyqq2qzqsks15n30(list, function1, (FlowRowScope) obj, (Composer) obj2, ((Integer) obj3).intValue());
            case 5:
                return ScenicQueueSettingsScreenKt.$r8$lambda$sxWNXgFDmKKq99i70g2DzsGEksI(list, function1, (ColumnScope) obj, (Composer) obj2, ((Integer) obj3).intValue());
            case 6:
                return SettlementScreenKt.$r8$lambda$Ke4d2ntvQDUXO0MdXl8EXe1r1XA(list, function1, (FlowRowScope) obj, (Composer) obj2, ((Integer) obj3).intValue());
            // Id 6 and every id outside 0 to 6 both reach SettlementScreenKt, but they call two
            // different functions there.
            default:
                return SettlementScreenKt.$r8$lambda$bpDx4V_gssQXv_xdqq440XDtwjc(list, function1, (FlowRowScope) obj, (Composer) obj2, ((Integer) obj3).intValue());
        }
    }
}
